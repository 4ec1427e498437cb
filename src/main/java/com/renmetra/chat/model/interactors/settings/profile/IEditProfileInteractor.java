package com.renmetra.chat.model.interactors.settings.profile;

import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.User;

/**
 * Saves the current user together with their own contact.
 */
public interface IEditProfileInteractor {

    void saveUser(User user, Contact contact, IEditProfileCallback editProfileCallback);

}
