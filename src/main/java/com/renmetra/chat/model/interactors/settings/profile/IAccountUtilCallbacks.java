package com.renmetra.chat.model.interactors.settings.profile;

/**
 * Results of account operations. onError carries no details.
 */
public interface IAccountUtilCallbacks {

    void onAccountDeleted();
    void onPasswordChanged();
    void onPasswordReseted();
    void onLoggedOut();
    void onError();

}
