/*
 * Receives registration, login and logout outcomes, with errors passed as text.
 */
package com.renmetra.chat.model.interactors.user;

public interface IUserCallback {
    void registerComplete();
    void onError(String message);
    void loggedIn();
    void loggedOut();
}
