/*
 * Replaces or clears the current user's avatar. Saving reads the image behind a content Uri into
 * bytes, uploads them as a file named from the contact's object id, attaches that file to the
 * contact from UserManager and saves the contact in the background, reporting through
 * IAvatarCallback. Deleting drops the contact's "avatar" field.
 */
package com.renmetra.chat.model.interactors.settings.profile.avatar;

import android.net.Uri;

import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.SaveCallback;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.Utilities;

import java.io.IOException;
import java.io.InputStream;

public class AvatarInteractor implements IAvatarInteractor {

    public AvatarInteractor() {}

    @Override
    public void saveAvatar(Uri uri, IAvatarCallback avatarCallback) {

        try {
            Contact contact = UserManager.getInstance().getMyContact();

            byte[] data;
            // The stream is closed even when reading fails; an IOException from opening or reading
            // reaches the outer catch and onError.
            try (InputStream istream = BaseApplication.getInstance().getContentResolver().openInputStream(uri)) {
                data = Utilities.getBytes(istream);
            }
            final ParseFile avatarFile = new ParseFile(contact.getObjectId() + "_avatar.jpg", data);
            // save() is synchronous, so the calling thread waits for the upload, and the contact
            // is only changed once the upload has succeeded.
            avatarFile.save();

            contact.setAvatarFile(avatarFile);

            contact.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                        if (e == null) {
                            avatarCallback.onAvatarSaved();
                        } else {
                            e.printStackTrace();
                            avatarCallback.onError();
                        }
                }
            });

        } catch (IOException | ParseException ex) {
            ex.printStackTrace();
            avatarCallback.onError();
        }

    }

    @Override
    public void deleteAvatar(IAvatarCallback avatarCallback) {
        Contact contact = UserManager.getInstance().getMyContact();
        contact.remove("avatar");
        contact.saveInBackground();
        // Reported at once; the background save above has no callback, so its outcome never
        // reaches avatarCallback.
        avatarCallback.onAvatarDeleted();
    }
}
