package com.renmetra.chat.model.interactors.settings.profile;

import com.parse.DeleteCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;
import com.parse.SaveCallback;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.Utilities;

/**
 * Account operations on the current user held by UserManager. Each reports once to the callbacks
 * passed with it.
 */
public class AccountUtilInteractor implements IAccountUtilInteractor {

    public AccountUtilInteractor() {}

    /**
     * The contact goes first, while the user may still write it; then the user; then the device
     * logs out. A failed logout after the deletion still counts as deleted.
     */
    @Override
    public void deleteAccount(final IAccountUtilCallbacks accountUtilCallbacks) {
        final User user = UserManager.getInstance().getUser();
        Contact contact = UserManager.getInstance().getMyContact();
        contact.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    user.deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                ParseUser.logOutInBackground(new LogOutCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        UserManager.setInstance(null);
                                        accountUtilCallbacks.onAccountDeleted();
                                    }
                                });
                            } else {
                                e.printStackTrace();
                                accountUtilCallbacks.onError();
                            }
                        }
                    });
                } else {
                    e.printStackTrace();
                    accountUtilCallbacks.onError();
                }
            }
        });
    }

    /**
     * The password is hashed the same way as at login.
     */
    @Override
    public void changePassword(String newPassword, final IAccountUtilCallbacks accountUtilCallbacks) {
        User user = UserManager.getInstance().getUser();
        user.setPassword(Utilities.getSHA512(newPassword));
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    accountUtilCallbacks.onPasswordChanged();
                } else {
                    e.printStackTrace();
                    accountUtilCallbacks.onError();
                }
            }
        });
    }

    @Override
    public void resetPassword(final IAccountUtilCallbacks accountUtilCallbacks) {
        String email = UserManager.getInstance().getUser().getEmail();
        ParseUser.requestPasswordResetInBackground(email, new RequestPasswordResetCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    accountUtilCallbacks.onPasswordReseted();
                } else {
                    e.printStackTrace();
                    accountUtilCallbacks.onError();
                }
            }
        });
    }

    /**
     * Pinned contacts and the shared UserHelper (with its contact) are dropped, so the next login
     * starts clean. (ParseQuery.clearAllCachedResults throws while the local datastore is enabled.)
     */
    @Override
    public void logout(final IAccountUtilCallbacks accountUtilCallbacks) {
        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    Contact.unpinAllInBackground();
                    UserManager.setInstance(null);
                    accountUtilCallbacks.onLoggedOut();
                } else {
                    e.printStackTrace();
                    accountUtilCallbacks.onError();
                }
            }
        });
    }
}
