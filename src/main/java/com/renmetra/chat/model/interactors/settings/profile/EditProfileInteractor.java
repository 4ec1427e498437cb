package com.renmetra.chat.model.interactors.settings.profile;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.User;

import java.util.Arrays;

/**
 * Saves the user and the contact in one background batch and reports once.
 */
public class EditProfileInteractor implements IEditProfileInteractor {

    public EditProfileInteractor() {}

    /**
     * The contact's email is copied to the user, since password reset mails go to the user's
     * email. An empty email is not copied.
     */
    @Override
    public void saveUser(User user, Contact contact, final IEditProfileCallback editProfileCallback) {
        String email = contact.getEmail();
        if (email != null && !email.trim().isEmpty()) {
            user.setEmail(email);
        }
        ParseObject.saveAllInBackground(Arrays.asList(user, contact), new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    editProfileCallback.onUserSaved();
                } else {
                    e.printStackTrace();
                    editProfileCallback.onError();
                }
            }
        });
    }
}
