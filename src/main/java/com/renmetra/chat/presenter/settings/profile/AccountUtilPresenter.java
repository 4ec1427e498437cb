/*
 * Handles account actions from profile settings: delete, change password, reset password and
 * logout. Delete and reset each take two calls: with isConfirmed false the view shows a
 * confirmation or form, and with true the interactor performs the action. All actions report
 * through one callback object, so any failure shows the same message, and delete and logout both
 * end by restarting the app. A password change is checked locally first and is sent only when both
 * fields pass.
 */
package com.renmetra.chat.presenter.settings.profile;

import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.interactors.settings.profile.IAccountUtilCallbacks;
import com.renmetra.chat.model.interactors.settings.profile.IAccountUtilInteractor;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.view.settings.profile.IAccountUtilView;

public class AccountUtilPresenter implements IAccountUtilPresenter {

    IAccountUtilView _accountUtilView;
    IAccountUtilInteractor _accountUtilInteractor;

    /**
     * Shared by every interactor call below. onError carries no detail, so the message cannot say
     * which action failed.
     */
    IAccountUtilCallbacks _accountUtilCallbacks  = new IAccountUtilCallbacks() {
        @Override
        public void onAccountDeleted() {
            // Clears locally pinned contacts before restarting, so the deleted account's data is
            // not shown again. (No query result cache to clear: ParseQuery.clearAllCachedResults
            // throws while the local datastore is enabled.)
            Contact.unpinAllInBackground();
            // The unpin runs in the background, so the restart does not wait for it to finish.
            _accountUtilView.restartApp();
        }

        @Override
        public void onPasswordChanged() {
            _accountUtilView.showAccountUtilMessage(R.string.toast_password_changed);
        }

        @Override
        public void onPasswordReseted() {
            _accountUtilView.showAccountUtilMessage(R.string.toast_password_reseted);
        }

        @Override
        public void onLoggedOut() {
            _accountUtilView.restartApp();
        }

        @Override
        public void onError() {
            _accountUtilView.showAccountUtilMessage(R.string.toast_operation_failed);
        }
    };

    public AccountUtilPresenter(IAccountUtilView accountUtilView, IAccountUtilInteractor accountUtilInteractor) {
        _accountUtilView = accountUtilView;
        _accountUtilInteractor = accountUtilInteractor;
    }

    @Override
    public void onDeleteAccountSelected(boolean isConfirmed) {
        // Only a call with true deletes; false just asks the view for confirmation.
        if(isConfirmed) {
            _accountUtilInteractor.deleteAccount(_accountUtilCallbacks);
        } else {
            _accountUtilView.showDeleteAccountConfirmationDialog();
        }
    }

    @Override
    public void onChangePasswordSelected() {
        _accountUtilView.showChangePasswordForm();
    }

    @Override
    public void onRequestChangePassword(String newPassword, String newPasswordConfirmation) {
        if(validatePassword(newPassword, newPasswordConfirmation)) {
            // The form closes as soon as the request is sent; success or failure arrives later as
            // a message.
            _accountUtilInteractor.changePassword(newPassword, _accountUtilCallbacks);
            _accountUtilView.closeChangePasswordForm();
        }
    }

    @Override
    public void onResetPasswordSelected(boolean isConfirmed) {
        // Same two-step pattern as delete: true sends the reset, false shows the form.
        if(isConfirmed) {
            _accountUtilInteractor.resetPassword(_accountUtilCallbacks);
        } else {
            _accountUtilView.showResetPasswordForm();
        }

    }

    @Override
    public void onLogout() {
        // On success the app restarts, as after deletion.
        _accountUtilInteractor.logout(_accountUtilCallbacks);
    }

    /**
     * Both fields are always checked, so each can show its own error in one pass. The blank test
     * trims, but the length tests count raw characters: five spaces are rejected as empty, while "
     * abc " counts as 5.
     */
    private boolean validatePassword(String newPassword, String newPasswordConfirmation) {
        boolean result = true;
        // For the new password the checks are exclusive, in the order empty, too long, too short.
        // Only a password passing all three clears the prompt error.
        if (newPassword == null || newPassword.trim().isEmpty()) {
            result = false;
            _accountUtilView.showPasswordError(R.string.field_required_error);
        } else if (newPassword.length() > Constants.PASSWORD_LENGTH_LIMIT) {
            result = false;
            _accountUtilView.showPasswordLengthError(R.string.input_too_long_error, Constants.PASSWORD_LENGTH_LIMIT);
        } else if (newPassword.length() < Constants.PASSWORD_MIN_LENGTH) {
            result = false;
            _accountUtilView.showPasswordLengthError(R.string.password_too_short_error, Constants.PASSWORD_MIN_LENGTH);
        } else {
            _accountUtilView.cleanPromptError();
        }

        // The mismatch test runs whenever the confirmation is non-blank, independent of the length
        // checks. Two unequal entries of allowed length, such as secret1 and secret2, give only
        // the mismatch error and a false result. A null new password also counts as a mismatch.
        if (newPasswordConfirmation == null || newPasswordConfirmation.trim().isEmpty()) {
            result = false;
            _accountUtilView.showPasswordConfirmationError(R.string.field_required_error);
        } else {
            if (newPasswordConfirmation.length() > Constants.PASSWORD_LENGTH_LIMIT) {
                result = false;
                _accountUtilView.showPasswordConfirmationLengthError(R.string.input_too_long_error, Constants.PASSWORD_LENGTH_LIMIT);
            } if (newPasswordConfirmation.length() < Constants.PASSWORD_MIN_LENGTH) {
                result = false;
                _accountUtilView.showPasswordConfirmationLengthError(R.string.password_too_short_error, Constants.PASSWORD_MIN_LENGTH);
            } if (newPassword == null || !(newPassword.equals(newPasswordConfirmation))) {
                result = false;
                _accountUtilView.showPasswordNotMatchError(R.string.dialog_change_password_not_match);
            }
        }

        return result;
    }
}
