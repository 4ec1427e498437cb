/*
 * Keeps one static UserHelper, created with a UserInteractor on the first getInstance call unless
 * setInstance supplied one.
 */
package com.renmetra.chat.model.interactors.user;

public class UserManager {

    private static UserHelper _userHelper;


    public static UserHelper getInstance() {
       if (_userHelper == null) {
           _userHelper = new UserHelper(new UserInteractor());
       }
        return _userHelper;
    }

    public static void setInstance(UserHelper userHelper) {
        _userHelper = userHelper;
    }
}
