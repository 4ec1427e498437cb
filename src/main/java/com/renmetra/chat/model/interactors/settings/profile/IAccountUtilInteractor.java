/*
 * Each operation reports its outcome once through the IAccountUtilCallbacks passed with it;
 * AccountUtilInteractor implements them on the user UserManager holds.
 */
package com.renmetra.chat.model.interactors.settings.profile;

/**
 * Account operations on the current user.
 */
public interface IAccountUtilInteractor {

    void deleteAccount(IAccountUtilCallbacks accountUtilCallbacks);
    void changePassword(String newPassword, IAccountUtilCallbacks accountUtilCallbacks);
    void resetPassword(IAccountUtilCallbacks accountUtilCallbacks);
    void logout(IAccountUtilCallbacks accountUtilCallbacks);

}
