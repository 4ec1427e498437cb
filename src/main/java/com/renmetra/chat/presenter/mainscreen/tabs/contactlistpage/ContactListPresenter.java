/*
 * Drives the contact list tab by asking the contacts interactor for contacts and turning its
 * callbacks into view calls. Loading, refreshing and phone import all report through
 * _getContactsCallback. Adding a contact reports through _addContactCallback, and a successful add
 * triggers a fresh load. Phone import runs in two steps: the device contacts arrive first, then
 * their numbers are looked up through the API, and the matched list replaces the shown one. Item
 * clicks index into the last delivered list, so a list must have loaded before onItemClick is
 * called.
 */
package com.renmetra.chat.presenter.mainscreen.tabs.contactlistpage;

import com.renmetra.chat.model.Events.FilterEvent;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.interactors.contacts.IContactCallback;
import com.renmetra.chat.model.interactors.contacts.IContactsInteractor;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.view.mainscreen.tabs.contactlistpage.IContactListView;

import java.util.ArrayList;
import java.util.List;

public class ContactListPresenter implements IContactListPresenter {

    private IContactListView _contactListView;
    private IContactsInteractor _contactsInteractor;
    /**
     * Last list delivered to onContactLoaded(List). It is the same object handed to
     * showListInRecycler, so click positions line up with the rows shown.
     */
    private List<Contact> _contactList;
    /**
     * Device contacts from the last import, kept as received before the API lookup.
     */
    private List<Contact> _phoneContactList;

    /**
     * Passed to getReadyContacts, getContacts, getContactsFromPhone and findPhoneContactsInApi, so
     * each of those flows ends in the same list handling below.
     */
    private IContactCallback _getContactsCallback = new IContactCallback() {
        @Override
        public void onError(String errorMessage) {
            _contactListView.showApiError(errorMessage);
        }

        @Override
        public void onSuccess() {
            // Success triggers a full reload through getContacts, whose result comes back to this
            // same callback.
            updateContactList();
        }

        @Override
        public void onContactLoaded(Contact contact) {
            //Do nothing at this moment
        }

        @Override
        public void onContactLoaded(List<Contact> contactList) {
            // Stored before display so that later clicks resolve against the list the recycler now
            // holds.
            _contactList = contactList;
            _contactListView.showListInRecycler(contactList);
            // With no contacts, the user is sent to the contacts page and shown onboarding.
            if (contactList.isEmpty()) {
                _contactListView.requestPageSwitchToContacts();
                _contactListView.showOnBoardingDialog();
            }
            // Runs on every list delivery, empty or not, which closes the indicator shown by
            // importContactsFromPhoneClicked.
            _contactListView.hideImportIndicator();
        }

        @Override
        public void onPhoneContactsLoaded(List<Contact> contactList){
            // First import step: the device contacts are kept and their numbers sent to the API.
            // The matched list returns through onContactLoaded(List).
            _phoneContactList = contactList;
            findContactsInApi(contactList);
        }

        @Override
        public void onPhoneNotFound() {

        }
    };

    private IContactCallback _phoneContactListCallback = new IContactCallback() {
        @Override
        public void onError(String errorMessage) {
            _contactListView.showApiError(errorMessage);
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onContactLoaded(Contact contact) {
            //Do nothing at this moment
        }

        @Override
        public void onContactLoaded(List<Contact> contactList) {
            //Do nothing at this moment
        }

        @Override
        public void onPhoneContactsLoaded(List<Contact> contactList) {
            //Do nothing at this moment
        }

        @Override
        public void onPhoneNotFound() {

        }
    };

    /**
     * Given only to addNewContactForUser. Success reloads the whole list, and onPhoneNotFound
     * shows the not-registered dialog.
     */
    private IContactCallback _addContactCallback = new IContactCallback() {
        @Override
        public void onError(String errorMessage) {
            _contactListView.showApiError(errorMessage);
        }

        @Override
        public void onSuccess() {
            updateContactList();
        }

        @Override
        public void onContactLoaded(Contact contact) {
            //Do nothing at this moment
        }

        @Override
        public void onContactLoaded(List<Contact> contactList) {
            //Do nothing at this moment
        }

        @Override
        public void onPhoneContactsLoaded(List<Contact> contactList) {
            //Do nothing at this moment
        }

        @Override
        public void onPhoneNotFound() {
            _contactListView.showUserNotRegisteredDialog();
        }
    };

    public ContactListPresenter (IContactListView contactListView, IContactsInteractor contactsInteractor) {
        _contactListView = contactListView;
        _contactsInteractor = contactsInteractor;
    }

    @Override
    public void getContactsFromLocal() {
        _contactsInteractor.getReadyContacts(_getContactsCallback);
    }

    @Override
    public void updateContactList() {
        _contactsInteractor.getContacts(_getContactsCallback);
    }

    @Override
    public void addContact(String contactIdentyfier) {
        // The request is sent and the dialog dismissed at once, without waiting for the result.
        // Errors and the not-registered case surface later through _addContactCallback.
        validateContactIdentifier(contactIdentyfier);
        _contactListView.dismissAddContactDialog();
    }

    @Override
    public void onItemClick(int position) {
        // Precondition: a list has loaded, since _contactList is null before that, and position is
        // within its size.
        Contact contact = _contactList.get(position);
        if (contact.isRegistred()) {
            _contactListView.openNewRoomScreen(contact);
        } else {
            // With AUTH_TYPE at PHONE_NUMBER, unregistered contacts always get the SMS invite with
            // their stored phone number.
            switch (TemplateConfiguration.AUTH_TYPE) {
                case Constants.AuthType.EMAIL:
                    _contactListView.showInviteByEmailScreen();
                    break;
                case Constants.AuthType.PHONE_NUMBER:
                    String phone = contact.getPhonenumber();
                    _contactListView.showInviteBySmsScreen(phone);
                    break;
                // Any other auth type gives a click on an unregistered contact no action.
                default:
                    break;
            }
        }
    }

    @Override
    public void importContactsFromPhoneClicked() {
        // The indicator stays up until a list reaches onContactLoaded(List).
        _contactListView.showIndicator();
        _contactsInteractor.getContactsFromPhone(_getContactsCallback);
    }

    @Override
    public void addContactActionClicked() {
        _contactListView.showAddContactDialog();
    }

    @Override
    public void onFilterEvent(FilterEvent event) {
        // CLEAR sends an empty query to the view; other event types are ignored.
        switch (event.getEventType()) {
            case QUERY:
                _contactListView.filterList(event.getQuery());
                break;
            case CLEAR:
                _contactListView.filterList("");
                break;
        }
    }

    private void validateContactIdentifier(String contactIdentyfier) {
        // Forwards the identifier unchanged to addNewContactForUser; the outcome arrives on
        // _addContactCallback.
        _contactsInteractor.addNewContactForUser(contactIdentyfier, _addContactCallback);
    }

    private void findContactsInApi(List<Contact> phoneContactList) {
        // One number per phone contact, in the same order, with no filtering or de-duplication:
        // three contacts give a three-entry list even if two share a number.
        List<String> numberList= new ArrayList<String>();
        for (Contact contact : phoneContactList) {
            numberList.add(contact.getPhonenumber());
        }
        _contactsInteractor.findPhoneContactsInApi(numberList, _getContactsCallback);
    }

}
