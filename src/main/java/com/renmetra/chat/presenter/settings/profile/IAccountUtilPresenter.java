/*
 * Declares account actions sent by the settings view; the isConfirmed flags split delete and reset
 * into a prompt step and an action step.
 */
package com.renmetra.chat.presenter.settings.profile;

public interface IAccountUtilPresenter {

    void onDeleteAccountSelected(boolean isConfirmed);

    void onChangePasswordSelected();

    void onRequestChangePassword(String newPassword, String newPasswordConfirmation);

    void onResetPasswordSelected(boolean isConfirmed);

    void onLogout();
}
