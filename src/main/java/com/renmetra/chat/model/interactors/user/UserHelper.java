/*
 * Fronts an IUserInteractor: user lookups, registration and login are forwarded to it, while the
 * current contact is held here. setMyContact stores the contact and writes its object id under
 * "objectId" in the default shared preferences. getMyContact returns only what setMyContact
 * stored, so it is null until that has run in this process.
 */
package com.renmetra.chat.model.interactors.user;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.User;

public class UserHelper {

    private static final String LOG_TAG_USER_HELPER = ".chat.userheper";
    private IUserInteractor _userInteractor;
    private User _user;
    private Contact _myContact;

    public UserHelper(IUserInteractor userInteractor) {
        _userInteractor = userInteractor;
    }

    public User getUser() {
        return _userInteractor.getUser();
    }

    public void setUser(User user) {
        ;
    }

    public boolean isUserExist() {
        boolean isUserExist = _userInteractor.isUserExist();
        Log.d(LOG_TAG_USER_HELPER, "Is user exist: " + isUserExist);
        return isUserExist;
    }

    public void registerUser(User user, String nickName, IUserCallback callback) {
        _userInteractor.registerUser(user, nickName, callback);
    }

    public void loginUser(User user, IUserCallback loginCallback) {
        _userInteractor.login(user, loginCallback);
    }

    public Contact getMyContact() {
        return _myContact;
    }

    public void setMyContact(Contact myContact) {
        SharedPreferences prefsTool = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getContext());
        // commit() writes synchronously before returning; myContact must be non-null, because its
        // object id is read first.
        prefsTool.edit().putString("objectId" , myContact.getObjectId()).commit();
        _myContact = myContact;
    }

    public String getCurrentUserId() {
        return _userInteractor.getCurrentUserId();
    }
}
