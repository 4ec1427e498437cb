/*
 * Declares the calls the contact list view makes on its presenter: initial and refreshed loads,
 * adding and importing contacts, item clicks and search filtering.
 */
package com.renmetra.chat.presenter.mainscreen.tabs.contactlistpage;

import com.renmetra.chat.model.Events.FilterEvent;

public interface IContactListPresenter {

    void getContactsFromLocal();

    void updateContactList();

    void addContact(String contactIdentyfier);

    void onItemClick(int position);

    void importContactsFromPhoneClicked();

    void addContactActionClicked();

    void onFilterEvent(FilterEvent event);
}
