/*
 * Registers, logs in and logs out users against Parse. Registration signs the given User up, then
 * creates a registered Contact with the nickname, saves it and hands it to UserManager, links the
 * device installation to the new user and reports registerComplete. Login first finds the username
 * for an email when only an email is given, then logs in by username; success reports loggedIn and
 * links the installation. The callback, user and nickname from the latest register or login call
 * live in fields that every Parse callback reads, so a newer call redirects the results of an
 * older one.
 */
package com.renmetra.chat.model.interactors.user;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.User;

public class UserInteractor implements IUserInteractor {

    private static final String LOG_TAG_USER_INTERACTOR = ".chat.userInteractor";

    /**
     * Null until registerUser or login runs; the sign-up, login and lookup callbacks use it
     * without a null check.
     */
    private IUserCallback _callback;
    private User _user;
    private String _nickName;
    private Contact _myContact;

    /**
     * registerUser clears both flags and sign-up sets them; finishRegistration reports only when
     * both are true.
     */
    private boolean _signinUp;
    private boolean _installationBinding;


    private SignUpCallback _signUpCallback = new SignUpCallback() {
        @Override
        public void done(ParseException e) {
            if(e == null) {
                _signinUp = true;
                // A successful sign-up makes this user the current Parse user, which
                // bindInstallation reads. Both flags are true by the time finishRegistration runs,
                // so registerComplete fires at once, without waiting for the background saves.
                createContact();
                bindInstallation();
                finishRegistration();
            } else{
                _callback.onError(e.getMessage());
                Log.d(LOG_TAG_USER_INTERACTOR, "Error while signing Up: " + e.getMessage());
            }
        }
    };

    private LogInCallback _loginCallback = new LogInCallback() {
        @Override
        public void done(ParseUser user, ParseException e) {
            if (e == null) {

                if (ParseUser.getCurrentUser() == null) {

                    getCurrentUser();

                } else {
                    informAboutLogin();
                }

            } else {

                Log.d(LOG_TAG_USER_INTERACTOR, "Error while login: " + e.getMessage());
                _callback.onError(e.getMessage());

            }
        }
    };

    private GetCallback<ParseUser> _findUserNameLoginCallback = new GetCallback<ParseUser>() {
        @Override
        public void done(ParseUser parseUser, ParseException e) {
            if (e == null) {
                // The username found for the email is paired with the password from the User
                // passed to login.
                loginWithUserName(parseUser.getUsername(), _user.getPassword());

            } else {

                _callback.onError(e.getMessage());
                Log.d(LOG_TAG_USER_INTERACTOR, "Error while searching userName for email: " + e.getMessage());
            }
        }
    };

    /**
     * Cached query results and pinned contacts are cleared before loggedOut fires. Without a
     * register or login call in this process there is no callback to report to.
     */
    private LogOutCallback _logoutCallback = new LogOutCallback() {
        @Override
        public void done(ParseException e) {
            if (e == null) {
                ParseQuery.clearAllCachedResults();
                Contact.unpinAllInBackground();
                if (_callback != null) {
                    _callback.loggedOut();
                }
            } else {
                if (_callback != null) {
                    _callback.onError(e.getMessage());
                }
                Log.d(LOG_TAG_USER_INTERACTOR, "Error while logout: " + e.getMessage());
            }
        }
    };

    private SaveCallback _mycontactCallback = new SaveCallback() {
        @Override
        public void done(ParseException e) {
            if (e == null) {
                // Runs only after the first background save succeeded; saveEventually then queues
                // another save of the same contact, which Parse retries when offline.
                _myContact.saveEventually();
            }

        }
    };


    /**
     * loggedIn fires before the installation is linked, and the installation save is not awaited.
     */
    private void informAboutLogin() {
        _callback.loggedIn();
        bindInstallation();
    }

    private void getCurrentUser() {
        ParseUser currentUser = ParseUser.getCurrentUser();
        currentUser.fetchInBackground();
        informAboutLogin();
    }

    private void createContact() {
        _myContact = new Contact(_user);
        _myContact.setNickname(_nickName);
        _myContact.setIsRegistred(true);
        _myContact.saveInBackground(_mycontactCallback);
        UserManager.getInstance().setMyContact(_myContact);
    }

    private void loginWithUserName(String username, String password) {
        ParseUser.logInInBackground(username, password, _loginCallback);
    }

    private void bindInstallation() {
        String className = ParseUser.getCurrentUser().getClassName();
        String id = ParseUser.getCurrentUser().getObjectId();
        // Stores a pointer to the current user, built from its class name and object id, under
        // "getUserId" on this device's installation. The flag below is set without waiting for the
        // save.
        ParseInstallation.getCurrentInstallation().put("getUserId", ParseUser.createWithoutData(className, id));
        ParseInstallation.getCurrentInstallation().saveInBackground();
        _installationBinding = true;

    }

    private void finishRegistration() {
        if (_signinUp == true && _installationBinding == true) {
            _callback.registerComplete();
        }
    }

    private void findUserNameForEmail(String email) {
        ParseUser temporaryUser = new ParseUser();
        // The first user whose email matches is used; if none matches, getFirstInBackground
        // reports an error, which goes to onError.
        ParseQuery<ParseUser> query = temporaryUser.getQuery();
        query.whereEqualTo("email", email);
        query.getFirstInBackground(_findUserNameLoginCallback);
    }

    @Override
    public boolean isUserExist() {
        return ParseUser.getCurrentUser() == null ? false : true;
    }

    @Override
    public User getUser() {
        // The cast needs the current Parse user to be a User instance, or ClassCastException is
        // thrown; null passes through as null.
        return (User) ParseUser.getCurrentUser();
    }

    @Override
    public String getCurrentUserId() {
        // Needs a logged-in user; with none, getCurrentUser() returns null and this line throws.
        return ParseUser.getCurrentUser().getObjectId();
    }

    @Override
    public Contact getMyContact() {
        // Only createContact sets this, so after a login without a registration in this instance
        // it stays null.
        return _myContact;
    }


    @Override
    public void registerUser(User userToRegister, String nickName, IUserCallback callback) {
        _user = userToRegister;
        _callback = callback;
        _signinUp = false;
        _installationBinding = false;
        _nickName = nickName;
        userToRegister.signUpInBackground(_signUpCallback);
    }

    @Override
    public void login(User user, IUserCallback loginCallback) {
        _callback = loginCallback;
        _user = user;
        // Exactly one of username and email must be set: with both or neither, no branch runs and
        // the callback is never called.
        if (user.getUserName() == null && user.getEmail() != null) {
            findUserNameForEmail(user.getEmail());

        } else if( user.getUserName() != null && user.getEmail() == null ) {
            loginWithUserName(user.getUserName(), user.getPassword());
        }
    }

    @Override
    public void logout() {
        // loggedOut or onError goes to the callback from the last register or login call, if any.
        ParseUser.logOutInBackground(_logoutCallback);
    }

}
