/*
 * Contact operations that report asynchronously through the IContactCallback passed with each
 * call. They cover reloading the merged list, adding a contact by identifier, fetching one contact
 * or the own contact, importing phone contacts and matching their numbers on the backend.
 */
package com.renmetra.chat.model.interactors.contacts;

import java.util.List;

public interface IContactsInteractor {

    void getReadyContacts(IContactCallback getContactFromDatastoreCallback);
    void addNewContactForUser(String userId, IContactCallback addContactCallback);
    void getContacts(IContactCallback getContactsCallback);
    void getContactForId(String contactId, IContactCallback getContactCallback);
    void getMyContact(IContactCallback myContactCallback);
    void getMyContactFromLocalStorage(IContactCallback myContactCallback);
    void getContactsFromPhone(IContactCallback importAllContactsCallback);
    void findPhoneContactsInApi(List<String> phoneContactIds, IContactCallback contactCallback);
}
