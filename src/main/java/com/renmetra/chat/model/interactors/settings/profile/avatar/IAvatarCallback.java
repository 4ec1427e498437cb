/*
 * Receives the outcome of avatar save and delete requests.
 */
package com.renmetra.chat.model.interactors.settings.profile.avatar;

public interface IAvatarCallback {

    void onAvatarSaved();
    void onAvatarDeleted();
    void onError();

}
