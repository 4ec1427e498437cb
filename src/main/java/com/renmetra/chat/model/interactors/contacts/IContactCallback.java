/*
 * Receives contact results: one contact, a list, save success, error messages, no match when
 * adding, and imported phone contacts.
 */
package com.renmetra.chat.model.interactors.contacts;

import com.renmetra.chat.model.data.Contact;

import java.util.List;

public interface IContactCallback {

    void onContactLoaded(Contact contact);

    void onContactLoaded(List<Contact> contact);

    void onSuccess();

    void onError(String message);

    void onPhoneNotFound();

    void onPhoneContactsLoaded(List<Contact> contacts);
}
