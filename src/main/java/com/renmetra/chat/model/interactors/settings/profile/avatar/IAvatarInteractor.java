/*
 * Contract for saving an avatar from a content Uri or deleting it, reporting through
 * IAvatarCallback.
 */
package com.renmetra.chat.model.interactors.settings.profile.avatar;

import android.net.Uri;

public interface IAvatarInteractor {

    void saveAvatar(Uri uri, IAvatarCallback avatarCallback);
    void deleteAvatar(IAvatarCallback avatarCallback);

}
