/*
 * Callbacks the account presenter uses to drive the screen. It shows messages and password errors
 * by string resource id, opens and closes the password and delete dialogs, and restarts the app.
 * The password error methods write into the change-password form's inputs.
 */
package com.renmetra.chat.view.settings.profile;

import com.renmetra.chat.presenter.settings.profile.IAccountUtilPresenter;

public interface IAccountUtilView {
    void setPresenter(IAccountUtilPresenter presenter);

    void showAccountUtilMessage(int messageId);

    void showPasswordError(int errorMessageId);

    void showPasswordLengthError(int errorMessageId, int lengthLimit);

    void showPasswordConfirmationError(int errorMessageId);

    void showPasswordConfirmationLengthError(int errorMessageId, int lengthLimit);

    void showPasswordNotMatchError(int errorMessageId);

    void cleanPromptError();

    void restartApp();

    void showChangePasswordForm();

    void showResetPasswordForm();

    void showDeleteAccountConfirmationDialog();

    void closeChangePasswordForm();
}
