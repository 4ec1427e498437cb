/*
 * Contract for the current user's state and contact, plus registration, login and logout; register
 * and login results arrive through IUserCallback.
 */
package com.renmetra.chat.model.interactors.user;

import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.User;

public interface IUserInteractor {

    boolean isUserExist();
    User getUser();
    String getCurrentUserId();
    Contact getMyContact();

    void registerUser(User user, String nickName, IUserCallback callback);
    void login(User user, IUserCallback loginCallback);
    void logout();

}
