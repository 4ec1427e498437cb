/*
 * Loads, imports and adds chat contacts by combining the Parse backend, the Parse local datastore
 * and the Android phone contacts provider. Each public method stores the caller's IContactCallback
 * in _callback and starts a chain of steps whose callbacks call later steps and finally report
 * there, so a newer call takes over the callback of one still running. A reload clears the lists,
 * reads pinned contacts into _phoneContactList, queries the registered contacts listed in the
 * user's "contactList", then merges both. An import reads phone contacts, and
 * findPhoneContactsInApi then matches their numbers on the backend, pins the unmatched ones and
 * adds the matched ones to the user.
 */
package com.renmetra.chat.model.interactors.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.utilities.ParseObjectUtilities;
import com.renmetra.chat.utilities.TemplateConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsInteractor implements IContactsInteractor {

    /**
     * Target of every result of the request in progress; replaced by each public method.
     */
    private IContactCallback _callback;
    /**
     * User whose "contactList" is read and saved; addContactToUserList relies on it being set
     * before the lookup finishes.
     */
    private ParseUser _currentUser;
    private List<Contact> _registeredContactList;
    /**
     * Phone-only contacts, set by importPhoneContacts, by the local datastore read and by
     * removeDuplicates; margeLists appends them after backend results.
     */
    private List<Contact> _phoneContactList;
    /**
     * Keys of the phone contacts, expected in the same order as _phoneContactList, since
     * removeDuplicates removes the same index from both.
     */
    private List<String> _phoneContactListIdsToMarge;

    public static final String LOG_TAG_CONTACT_INTERACTOR = ".chat.contactinteractor";

    /**
     * Last step of each save of the user's contact list: success or the error message goes to
     * _callback.
     */
    private SaveCallback _saveNewContactListCallback = new SaveCallback() {

        @Override
        public void done(ParseException e) {

            if (e == null) {

                _callback.onSuccess();
            } else {

                Log.d(LOG_TAG_CONTACT_INTERACTOR, "Error while saving new contacts: " + e.getMessage());
                _callback.onError(e.getMessage());
            }
        }
    };
    /**
     * A lookup with no match arrives as an OBJECT_NOT_FOUND error and is reported as
     * onPhoneNotFound; a match is added to the user's list.
     */
    private GetCallback<Contact> _addContactCallback = new GetCallback<Contact>() {

        @Override
        public void done(Contact contactToAdd, ParseException e) {

            if (e == null) {

                addContactToUserList(contactToAdd);

            } else {

                if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {

                    _callback.onPhoneNotFound();
                } else {

                    Log.d(LOG_TAG_CONTACT_INTERACTOR, "Error while searching contacts: " + e.getMessage());
                    _callback.onError(e.getMessage());
                }
            }
        }
    };
    /**
     * Also called directly with (null, null) when the user has no contact ids; margeLists then
     * starts from an empty list, so the pinned phone contacts are still reported.
     */
    private FindCallback<Contact> _findContactListCallback = new FindCallback<Contact>() {

        @Override
        public void done(List<Contact> contactList, ParseException e) {

            if (e == null) {

                List<Contact> newList = removeMyContactIfExist(contactList);
                _callback.onContactLoaded(margeLists(newList));

            } else {

                Log.d(LOG_TAG_CONTACT_INTERACTOR, "Error while retrieving contacts: " + e.getMessage());
                _callback.onError(e.getMessage());
            }

        }

    };

    /**
     * Removes the own contact in place, matched with equals, and returns the same list object, or
     * null when given null.
     */
    private List<Contact> removeMyContactIfExist(List<Contact> list) {

        List<Contact> newList = list;
        Contact myContact = UserManager.getInstance().getMyContact();

        if (myContact != null && newList != null) {

            if (newList.contains(myContact)) {

                newList.remove(myContact);
            }
        }

        return newList;
    }

    /**
     * A missing id arrives as an error and is passed to onError.
     */
    private GetCallback<Contact> _getContactForId = new GetCallback<Contact>() {

        @Override
        public void done(Contact contact, ParseException e) {

            if (e == null) {

                _callback.onContactLoaded(contact);
            } else {

                Log.d(LOG_TAG_CONTACT_INTERACTOR, "Error while getting contact: " + e.getMessage());
                _callback.onError(e.getMessage());
            }
        }
    };

    /**
     * Unpins the found own contact before reporting it, which keeps it out of the pinned contacts
     * that reloads read.
     */
    private GetCallback<Contact> _findMyContact = new GetCallback<Contact>() {

        @Override
        public void done(final Contact myContact, ParseException e) {

            if (e == null) {

                myContact.unpinInBackground();
                _callback.onContactLoaded(myContact);

            } else {

                _callback.onError(e.getMessage());
            }
        }
    };

    /**
     * Result of findPhoneContactsInApi; the final onSuccess or onError comes from the user save in
     * saveExistingContactsFromPhone.
     */
    private FindCallback<Contact> _findPhoneNumberContactsCallback = new FindCallback<Contact>() {

        @Override
        public void done(List<Contact> contactList, ParseException e) {

            if (e == null) {

                // Runs before pinning, so contacts found on the backend are not pinned as
                // phone-only ones.
                removeDuplicates(contactList, _phoneContactList);

                if (_phoneContactList != null && !_phoneContactList.isEmpty()) {

                    saveInLocalDatastore(_phoneContactList);
                }

                saveExistingContactsFromPhone(contactList);
            } else {

                _callback.onError(e.getMessage());
            }
        }
    };

    /**
     * _phoneContactList is replaced only by a non-empty result; errors and empty results are
     * ignored and the backend step runs anyway.
     */
    private FindCallback<Contact> _findRegisteredLocalContactsCallback = new FindCallback<Contact>() {

        @Override
        public void done(List<Contact> contactList, ParseException e) {

            if (e == null && !contactList.isEmpty()) {

                _phoneContactList = contactList;
            }

            getRegisteredContactsFromApi();
        }
    };

    /**
     * Same reload as getContacts.
     */
    @Override
    public void getReadyContacts(IContactCallback getContactFromDatastoreCallback) {

        _callback = getContactFromDatastoreCallback;

        reloadAllContacts();
    }

    /**
     * Picks the lookup field from the configured auth type; any other value starts no query and
     * _callback is never called.
     */
    @Override
    public void addNewContactForUser(String contactId, IContactCallback addContactCallback) {

        _callback = addContactCallback;
        _currentUser = ParseUser.getCurrentUser();

        switch (TemplateConfiguration.AUTH_TYPE) {

            case Constants.AuthType.EMAIL:

                findWithEmail(contactId);
                break;

            case Constants.AuthType.USER_NAME:

                findWithUsername(contactId);
                break;

            case Constants.AuthType.PHONE_NUMBER:

                findWithPhoneNumber(contactId);
                break;
        }
    }

    @Override
    public void getContacts(IContactCallback getContactsCallback) {

        _callback = getContactsCallback;

        reloadAllContacts();
    }

    /**
     * Reports the contact whose objectId matches.
     */
    @Override
    public void getContactForId(String contactId, IContactCallback getContactCallback) {

        _callback = getContactCallback;

        ParseQuery<Contact> contactQuery = Contact.getQuery();
        contactQuery.whereEqualTo("objectId", contactId);
        contactQuery.orderByAscending("nickName");
        contactQuery.getFirstInBackground(_getContactForId);
    }

    /**
     * Finds the contact whose userProfile points at the current user, on the backend.
     */
    @Override
    public void getMyContact(IContactCallback myContactCallback) {

        _callback = myContactCallback;

        ParseUser user = ParseUser.getCurrentUser();
        ParseQuery<Contact> myContactQuery = Contact.getQuery();
        myContactQuery.whereEqualTo("userProfile", ParseObjectUtilities.getObjectPointer(user));
        myContactQuery.getFirstInBackground(_findMyContact);
    }

    /**
     * Same query as getMyContact, answered from the local datastore only.
     */
    @Override
    public void getMyContactFromLocalStorage(IContactCallback myContactCallback) {

        _callback = myContactCallback;

        ParseUser user = ParseUser.getCurrentUser();
        ParseQuery<Contact> myContactQuery = Contact.getQuery();
        myContactQuery.whereEqualTo("userProfile", ParseObjectUtilities.getObjectPointer(user));
        myContactQuery.fromLocalDatastore().getFirstInBackground(_findMyContact);
    }

    /**
     * Reading the phone contacts runs on the calling thread and reports through
     * onPhoneContactsLoaded before returning; the unpinning runs in the background.
     */
    @Override
    public void getContactsFromPhone(IContactCallback getAllContactsCallback) {

        _callback = getAllContactsCallback;

        resetPinnedList();
        importPhoneContacts();
    }

    /**
     * The caller's list is kept as the key list, not copied, and removeDuplicates removes entries
     * from it; it must be in the same order as _phoneContactList from the preceding import.
     */
    @Override
    public void findPhoneContactsInApi(List<String> contactIds, IContactCallback findContactsCallback) {

        _callback = findContactsCallback;

        _phoneContactListIdsToMarge = contactIds;

        ParseQuery<Contact> query = Contact.getQuery();
        query.orderByAscending("nickName");
        query.whereContainedIn("phoneNumber", contactIds);

        query.findInBackground(_findPhoneNumberContactsCallback);
    }

    /**
     * Reads every pinned contact, ordered by nickname.
     */
    private void getLocalPhoneContactsFromLocalDataStore() {

        ParseQuery<Contact> query = Contact.getQuery();
        query.orderByAscending("nickName");
        query.fromLocalDatastore();
        query.findInBackground(_findRegisteredLocalContactsCallback);
    }

    /**
     * Lists are cleared first so the pinned read and the merge start fresh.
     */
    private void reloadAllContacts() {

        resetListsBeforeMarge();
        getLocalPhoneContactsFromLocalDataStore();
    }

    /**
     * Requires UserManager's own contact to be loaded, since its user pointer is read directly.
     */
    private void findWithPhoneNumber(String number) {

        ParseQuery<Contact> query = Contact.getQuery();
        Contact contact = UserManager.getInstance().getMyContact();
        query.whereEqualTo("phoneNumber", number);

        // not add me as a contact
        query.whereNotEqualTo("userProfile", contact.getUserPointer());

        query.orderByAscending("nickName");
        query.getFirstInBackground(_addContactCallback);
    }

    /**
     * Unpins in the background; the call does not wait for it.
     */
    private void resetPinnedList() {

        Contact.unpinAllInBackground();
    }

    /**
     * Only the PHONE_NUMBER auth type collects contacts; with the others the reported list is
     * empty. For example, entries "Ann" 111, "Bob" 111 and ".tmp" 222 give only Ann, since a
     * repeated number and a name starting with "." are skipped.
     */
    private void importPhoneContacts() {

        initPhoneContactIdsList();
        resetPinnedList();
        List<Contact> phoneContacts = new ArrayList<>();
        ContentResolver contentResolver = BaseApplication.getContext().getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        Contact contactPayload;
        String contact_id;

        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {

                contact_id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER holds a count as text, so "0" skips the entry.
                int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));

                if (hasPhoneNumber > 0) {

                    System.out.println("name : " + name + ", ID : " + contact_id);

                    switch (TemplateConfiguration.AUTH_TYPE) {

                        case Constants.AuthType.PHONE_NUMBER:
                            contactPayload = getPhoneContact(contentResolver, contact_id);
                            contactPayload.setNickname(name);
                            // Checks against numbers already taken in this import, so the first
                            // entry with a number wins.
                            boolean has = verifyObjectDuplication(contactPayload);

                            if (!has && !contactPayload.getNickname().startsWith(".")) {

                                phoneContacts.add(contactPayload);
                                // Keeps the key list in step with phoneContacts, index for index.
                                _phoneContactListIdsToMarge.add(contactPayload.getPhonenumber());
                            }
                            break;
                    }
                }
            }
        }
        cursor.close();

        // The same list object goes to the field and the callback, so later clearing of the field
        // also empties the caller's list.
        _phoneContactList = phoneContacts;

        _callback.onPhoneContactsLoaded(phoneContacts);
    }

    /**
     * Tells whether the contact's key is already among the collected keys.
     */
    private boolean verifyObjectDuplication(Contact contact) {

        boolean duplication = false;

        String key = "";

        switch (TemplateConfiguration.AUTH_TYPE) {

            case Constants.AuthType.PHONE_NUMBER:
                key = contact.getPhonenumber();
                break;
        }

        if (_phoneContactListIdsToMarge.contains(key)) {

            duplication = true;
        }

        return duplication;
    }

    /**
     * Each number row replaces the contact, so only the last number is kept, with spaces removed;
     * "12 34 56" becomes "123456". With no rows the contact has no number.
     */
    private Contact getPhoneContact(ContentResolver cr, String id) {

        Contact contactPayload = new Contact();

        Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

        while (phoneCursor.moveToNext()) {

            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            System.out.println(" : " + phoneNumber.trim());

            contactPayload = new Contact();
            contactPayload.setPhonenumber(phoneNumber.replace(" ", "").trim());
        }
        phoneCursor.close();
        return contactPayload;
    }

    private void findContactsFromList(List<Contact> contactList) {

        resetListsBeforeMarge();

        ParseQuery<Contact> contactQuery = Contact.getQuery();
        contactQuery.whereContainedIn("objectId", contactList);

        contactQuery.orderByAscending("nickName");
        contactQuery.findInBackground(_findContactListCallback);
    }

    private Map<String, Integer> checkListOfDuplicated(List<Contact> phoneContactList) {

        Map<String, Integer> duplicatedObjectIdMap = new HashMap<>();
        int index = 0;

        if (_phoneContactListIdsToMarge == null) {

            _phoneContactListIdsToMarge = new ArrayList<>();
        }

        for (Contact contact : phoneContactList) {

            _phoneContactListIdsToMarge.add(contact.getPhonenumber());
            duplicatedObjectIdMap.put(contact.getPhonenumber(), index);
            index++;
        }

        return duplicatedObjectIdMap;
    }

    /**
     * Queries only contacts marked registered whose ids are in the user's "contactList"; a missing
     * or empty list skips the query.
     */
    private void getRegisteredContactsFromApi() {

        _currentUser = ParseUser.getCurrentUser();
        List<String> myContactIds = _currentUser.getList("contactList");

        if (myContactIds != null && !myContactIds.isEmpty()) {

            ParseQuery<Contact> query = Contact.getQuery();
            query.whereEqualTo("isRegistered", true);
            query.whereContainedIn("objectId", myContactIds);
            query.orderByAscending("nickName");
            query.findInBackground(_findContactListCallback);
        } else {

            _findContactListCallback.done(null, null);
        }
    }

    /**
     * Appends phone contacts after the backend ones into the passed list, so
     * removeDuplicatesToMarge keeps the backend contact when numbers collide.
     */
    private List<Contact> margeLists(List<Contact> contactList) {

        List<Contact> newList = contactList;

        if (newList == null) {

            newList = new ArrayList<>();
        }

        if (_phoneContactList != null && !_phoneContactList.isEmpty()) {

            newList.addAll(_phoneContactList);
        }

        return removeDuplicatesToMarge(newList);
    }

    /**
     * Keeps the first contact for each phone number and drops the current user's own contact by
     * id. Contacts without an id pass the id test. For example, [registered X 111, phone Y 111,
     * phone Z 222] gives [X, Z]. While the own contact is not loaded yet, none is dropped by id.
     */
    private List<Contact> removeDuplicatesToMarge(List<Contact> oldContactList) {

        List<Contact> newContactList = new ArrayList<>();
        List<String> nameContainer = new ArrayList<>();

        String key;
        Contact myContact = UserManager.getInstance().getMyContact();

        for (Contact contact : oldContactList) {

            key = contact.getPhonenumber();

            if (!nameContainer.contains(key) && (contact.getId() == null || myContact == null || !contact.getId().equals(myContact.getId()))) {

                nameContainer.add(key);
                newContactList.add(contact);
            }
        }

        return newContactList;
    }

    /**
     * For each backend contact, looks up the position of its key in _phoneContactListIdsToMarge
     * and removes the entry at that position from both lists, so that they stay in the same order.
     * The result becomes _phoneContactList.
     */
    private void removeDuplicates(List<Contact> contactList, List<Contact> listToRemove) {

        String key;

        for (Contact contact : contactList) {

            int entryIndex = -1;
            if (_phoneContactListIdsToMarge != null) {

                switch (TemplateConfiguration.AUTH_TYPE) {

                    case Constants.AuthType.EMAIL:

                        key = contact.getEmail();
                        entryIndex = _phoneContactListIdsToMarge.indexOf(key);
                        break;

                    case Constants.AuthType.USER_NAME:

                        key = contact.getUsername();
                        entryIndex = _phoneContactListIdsToMarge.indexOf(key);
                        break;

                    case Constants.AuthType.PHONE_NUMBER:

                        key = contact.getPhonenumber();
                        entryIndex = _phoneContactListIdsToMarge.indexOf(key);
                        break;
                }

                // For example, keys [a, b, c] and a backend match on b give index 1, leaving [a,
                // c] and the matching two contacts.
                if (entryIndex > -1) {

                    listToRemove.remove(entryIndex);
                    _phoneContactListIdsToMarge.remove(entryIndex);
                }
            }
        }

        _phoneContactList = listToRemove;
    }

    /**
     * Adds each backend contact whose id is not yet in contactList (or all of them when the user
     * has none yet) and marks it registered. The user is saved and the save callback reports.
     */
    private void saveExistingContactsFromPhone(List<Contact> phoneContactList) {

        _currentUser = UserManager.getInstance().getUser();
        List<String> myContactIds = _currentUser.getList("contactList");

        for (Contact contact : phoneContactList) {

            if (contact.getId() != null && (myContactIds == null || !myContactIds.contains(contact.getId()))) {

                _currentUser.add("contactList", contact.getObjectId());
                contact.setIsRegistred(true);
            }
        }

        // Saves even when nothing was added, so the callback still hears onSuccess or onError.
        _currentUser.saveInBackground(_saveNewContactListCallback);
    }

    /**
     * Pins in the background; the call does not wait for it.
     */
    private void saveInLocalDatastore(List<Contact> contactList) {

        Contact.pinAllInBackground(contactList);
    }

    /**
     * Clears in place, which also empties any list previously handed to a callback as the same
     * object.
     */
    private void resetListsBeforeMarge() {

        if (_registeredContactList != null) {

            _registeredContactList.clear();
        }

        if (_phoneContactList != null) {

            _phoneContactList.clear();
        }
    }

    /**
     * Clears in place, which also empties a list handed in through findPhoneContactsInApi.
     */
    private void initPhoneContactIdsList() {

        if (_phoneContactListIdsToMarge == null) {

            _phoneContactListIdsToMarge = new ArrayList<>();
        }

        _phoneContactListIdsToMarge.clear();
    }

    /**
     * When the id is already listed, nothing is saved and _callback is not called.
     */
    private void addContactToUserList(Contact contact) {

        List<String> myContactIds = _currentUser.getList("contactList");

        if (myContactIds == null || (myContactIds != null && !myContactIds.contains(contact.getObjectId()))) {

            _currentUser.add("contactList", contact.getObjectId());
            _currentUser.saveInBackground(_saveNewContactListCallback);
        }
    }

    /**
     * Matches by email and excludes the user's own profile.
     */
    private void findWithEmail(String email) {

        Contact contact = UserManager.getInstance().getMyContact();
        ParseQuery<Contact> query = Contact.getQuery();
        query.whereEqualTo("email", email);

        // not add me as a contact
        query.whereNotEqualTo("userProfile", ParseObjectUtilities.getObjectPointer(contact));

        query.orderByAscending("nickName");
        query.getFirstInBackground(_addContactCallback);
    }

    /**
     * Matches by userName and excludes the user's own profile.
     */
    private void findWithUsername(String username) {

        Contact contact = UserManager.getInstance().getMyContact();
        ParseQuery<Contact> query = Contact.getQuery();
        query.whereEqualTo("userName", username);

        // not add me as a contact
        query.whereNotEqualTo("userProfile", ParseObjectUtilities.getObjectPointer(contact));

        query.orderByAscending("nickName");
        query.getFirstInBackground(_addContactCallback);
    }
}
