package com.renmetra.chat.model.interactors.settings.profile;

/**
 * Result of a profile save. onError carries no details.
 */
public interface IEditProfileCallback {

    void onUserSaved();
    void onError();

}
