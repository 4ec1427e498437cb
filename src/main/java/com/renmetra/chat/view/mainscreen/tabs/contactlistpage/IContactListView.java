/*
 * Defines the callbacks that the contact-list presenter uses to drive its screen: filling the
 * list, showing dialogs and indicators, filtering, and opening chat, invite or contacts pages.
 */
package com.renmetra.chat.view.mainscreen.tabs.contactlistpage;

import com.renmetra.chat.model.data.Contact;

import java.util.List;

public interface IContactListView {
    void showApiError(String message);

    void showListInRecycler(List<Contact> contactList);

    void openNewRoomScreen(Contact contact);

    /**
     * The phone is used as both the SMS address and the text placed into invitations.
     */
    void showInviteBySmsScreen(String phone);

    void showInviteByEmailScreen();

    void showIndicator();

    void hideImportIndicator();

    void showAddContactDialog();

    void dismissAddContactDialog();

    void filterList(String query);

    void showUserNotRegisteredDialog();

    void showOnBoardingDialog();


    void requestPageSwitchToContacts();
}
