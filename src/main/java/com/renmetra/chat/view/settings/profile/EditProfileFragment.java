/*
 * Edit-profile screen that acts as the view for two presenters: one handles profile fields, the
 * avatar and saving, and the other handles account actions such as password changes, account
 * deletion and logout. Taps, menu items and dialog buttons are forwarded to these presenters,
 * which call back to fill fields, show errors and open dialogs. Both presenters must be set before
 * the view is created, because onViewCreated calls the profile presenter. Avatar picking goes
 * through PhotoPicker; its results come back through onActivityResult and reach the presenter via
 * _photoCallback.
 */
package com.renmetra.chat.view.settings.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.presenter.settings.profile.IAccountUtilPresenter;
import com.renmetra.chat.presenter.settings.profile.IEditProfilePresenter;
import com.renmetra.chat.utilities.StringUtils;
import com.renmetra.chat.utilities.photopicker.IPhotoCallback;
import com.renmetra.chat.utilities.photopicker.PhotoPicker;
import com.renmetra.chat.view.splashscreen.SplashScreenActivity;

public class EditProfileFragment extends Fragment implements IEditProfileView, IAccountUtilView {
    /**
     * Set through setPresenter(IEditProfilePresenter); it handles field loading, saving and the
     * avatar.
     */
    private IEditProfilePresenter _presenter;
    /**
     * Set through setPresenter(IAccountUtilPresenter); it handles the account menu actions and the
     * password dialog.
     */
    private IAccountUtilPresenter _accountUtilPresenter;

    private TextInputLayout _displayNameInputLayout;
    private TextInputLayout _phoneNumberInputLayout;
    private TextInputLayout _emailInputLayout;
    private TextInputLayout _usernameInputLayout;
    private ImageView _avatar;
    /**
     * Set only by showChangePasswordForm; the password error methods, cleanPromptError and
     * closeChangePasswordForm all read inputs from it, so the form must have been shown first.
     */
    private MaterialDialog _changePasswordForm;
    private View _view;

    private View.OnClickListener _avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            _presenter.onAvatarClicked();
        }
    };

    /**
     * Receives PhotoPicker outcomes: a picked image's URI, a request to delete the photo, or a
     * failure. Each one is passed on to the presenter or shown as an error.
     */
    private IPhotoCallback _photoCallback = new IPhotoCallback() {

        @Override
        public void onPhotoLoaded(Uri imagePath) {
            _presenter.onPhotoLoaded(imagePath);
        }

        @Override
        public void deletePhoto() {
            _presenter.deletePhoto();
        }

        @Override
        public void onError() {
            showError(getActivity().getString(R.string.avatar_error));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        return _view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the presenter's onViewCreated may call the field
        // setters, and those use the views stored here.
        initView(view);
        _presenter.onViewCreated();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
        MenuItem resetPassword = menu.findItem(R.id.action_reset_password);
        // The reset-password item is hidden whenever the menu is built, although
        // onOptionsItemSelected still handles its id.
        resetPassword.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.action_save_profile:
                _presenter.onSaveClicked();
                break;
            case R.id.action_delete_account:
                // Called with false from the menu; the confirmation dialog's positive button makes
                // the same call with true.
                _accountUtilPresenter.onDeleteAccountSelected(false);
                break;
            case R.id.action_change_password:
                _accountUtilPresenter.onChangePasswordSelected();
                break;
            case R.id.action_reset_password:
                _accountUtilPresenter.onResetPasswordSelected(false);
                break;
            case R.id.action_logout:
                _accountUtilPresenter.onLogout();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes used by PhotoPicker
        if (requestCode == PhotoPicker.REQUEST_CAMERA ||
                requestCode == PhotoPicker.REQUEST_GALLERY ||
                requestCode == PhotoPicker.REQUEST_CROP) {
            // Only the three PhotoPicker request codes are handed to PhotoPicker, which reports
            // through _photoCallback; any other result goes to the superclass.
            PhotoPicker.onActivityResult(this, _photoCallback, requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initView(View view){
        _displayNameInputLayout = (TextInputLayout) view.findViewById(R.id.edit_profile_displayname_edittext);
        _phoneNumberInputLayout = (TextInputLayout) view.findViewById(R.id.edit_profile_phonenumber_edittext);
        _emailInputLayout = (TextInputLayout) view.findViewById(R.id.edit_profile_email_edittext);
        _usernameInputLayout = (TextInputLayout) view.findViewById(R.id.edit_profile_username_edittext);
        _avatar = (ImageView) view.findViewById(R.id.avatar_imageview);
        // The listener is set on the whole avatar card, so a tap anywhere on the card asks the
        // presenter for the photo picker.
        view.findViewById(R.id.avatar_card_view).setOnClickListener(_avatarClickListener);
    }

    @Override
    public void setPresenter(IEditProfilePresenter presenter) {
        _presenter = presenter;
    }

    @Override
    public void closeScreen() {
        getActivity().finish();
    }

    @Override
    public void showError(String message) {
        // Needs the fragment's view to exist, since getView supplies the Snackbar's anchor. Its
        // action calls onSaveClicked again whatever error is shown.
        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT)
                .setAction(R.string.profile_save_try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        _presenter.onSaveClicked();
                    }
                })
                .show();
    }

    @Override
    public void showToast(String message) {
        // Skipped when the fragment has no activity, because getActivity then returns null and the
        // Toast would have no context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showDeleteAccountConfirmationDialog() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.action_delete_account)
                .positiveText(R.string.dialog_delete_account_positive)
                .negativeText(R.string.dialog_negative)
                .content(R.string.dialog_delete_account_content)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        _accountUtilPresenter.onDeleteAccountSelected(true);
                    }
                })
                .show();
    }

    @Override
    public void showChangePasswordForm() {
        _changePasswordForm = new MaterialDialog.Builder(getActivity())
                .title(R.string.action_change_password)
                .positiveText(R.string.dialog_change_password_positive)
                .negativeText(R.string.dialog_negative)
                .customView(R.layout.dialog_change_password, true)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        TextInputLayout newPasswordInput = (TextInputLayout) dialog.findViewById(R.id.change_password_new_password_edittext);
                        TextInputLayout confirmPasswordInput = (TextInputLayout) dialog.findViewById(R.id.change_password_confirm_password_edittext);
                        // Passes the raw text of both inputs; checks on length and matching are
                        // left to the presenter, which reports back through the show*Error
                        // methods.
                        _accountUtilPresenter.onRequestChangePassword(newPasswordInput.getEditText().getText().toString(), confirmPasswordInput.getEditText().getText().toString());
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        // Cancelled by hand, because autoDismiss(false) stops the buttons from
                        // closing the dialog.
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void closeChangePasswordForm() {
        _changePasswordForm.cancel();
    }

    @Override
    public void showResetPasswordForm() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.action_reset_password)
                .positiveText(R.string.dialog_reset_password_positive)
                .negativeText(R.string.dialog_negative)
                .content(R.string.dialog_reset_password_content)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        _accountUtilPresenter.onResetPasswordSelected(true);
                    }
                })
                .show();
    }

    @Override
    public void restartApp() {
        //Restart application
        Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the current task's activities and starts the
        // splash screen as the root of a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void setPresenter(IAccountUtilPresenter accountUtilPresenter) {
        _accountUtilPresenter = accountUtilPresenter;
    }

    @Override
    public void showAccountUtilMessage(int messageId) {
        // The message is a string resource id. It is shown with BaseApplication.getContext()
        // instead of the fragment's activity, and for the long duration.
        Toast.makeText(BaseApplication.getContext(), messageId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showPasswordError(int errorMessageId) {
        TextInputLayout newPasswordInput = (TextInputLayout) _changePasswordForm.findViewById(R.id.change_password_new_password_edittext);
        newPasswordInput.setError(getString(errorMessageId));
    }

    @Override
    public void showPasswordLengthError(int errorMessageId, int lengthLimit) {
        TextInputLayout newPasswordInput = (TextInputLayout) _changePasswordForm.findViewById(R.id.change_password_new_password_edittext);
        // The lower limit is added after the message text, so limit 8 shows the message followed
        // by 8.
        String message = StringUtils.concatWithSpace(getString(errorMessageId), Integer.toString(lengthLimit));
        newPasswordInput.setError(message);

    }

    @Override
    public void showPasswordConfirmationError(int errorMessageId) {
        TextInputLayout confirmPasswordInput = (TextInputLayout) _changePasswordForm.findViewById(R.id.change_password_confirm_password_edittext);
        confirmPasswordInput.setError(getString(errorMessageId));
    }

    @Override
    public void showPasswordConfirmationLengthError(int errorMessageId, int lengthLimit) {
        TextInputLayout confirmPasswordInput = (TextInputLayout) _changePasswordForm.findViewById(R.id.change_password_confirm_password_edittext);
        String message = StringUtils.concatWithSpace(getString(errorMessageId), Integer.toString(lengthLimit));
        confirmPasswordInput.setError(message);
    }

    @Override
    public void showPasswordNotMatchError(int errorMessageId) {
        TextInputLayout confirmPasswordInput = (TextInputLayout) _changePasswordForm.findViewById(R.id.change_password_confirm_password_edittext);
        confirmPasswordInput.setError(getString(errorMessageId));
    }

    @Override
    public void cleanPromptError() {
        TextInputLayout newPasswordInput = (TextInputLayout) _changePasswordForm.findViewById(R.id.change_password_new_password_edittext);
        // Clears the error text and turns error display off, for the new-password input only; the
        // confirmation input keeps any error it has.
        newPasswordInput.setError("");
        newPasswordInput.setErrorEnabled(false);
    }

    @Override
    public void showPhotoPicker() {
        // The picker's results come back through onActivityResult and then _photoCallback.
        PhotoPicker.showCameraAndGalleryPicker(this, _photoCallback);
    }

    @Override
    public void setDisplayName(String displayName) {
        _displayNameInputLayout.getEditText().setText(displayName);
    }

    @Override
    public String getDisplayName() {
        // The getters return the current text of each input as a String, which is empty when the
        // field is empty.
        return _displayNameInputLayout.getEditText().getText().toString();
    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        _phoneNumberInputLayout.getEditText().setText(phoneNumber);
    }

    @Override
    public String getPhoneNumber() {
        return _phoneNumberInputLayout.getEditText().getText().toString();
    }

    @Override
    public void setEmail(String email) {
        _emailInputLayout.getEditText().setText(email);
    }

    @Override
    public String getEmail() {
        return _emailInputLayout.getEditText().getText().toString();
    }

    @Override
    public void setUserName(String username) {
        _usernameInputLayout.getEditText().setText(username);
    }

    @Override
    public String getUserName() {
        return _usernameInputLayout.getEditText().getText().toString();
    }

    @Override
    public void setPhoneNumberEnabled(boolean enabled) {
        // The enable setters change only the EditText, so the field stays visible but can't be
        // edited; setUserNameVisibility hides the whole input layout instead and takes a View
        // visibility constant.
        _phoneNumberInputLayout.getEditText().setEnabled(enabled);
    }

    @Override
    public void setEmailEnabled(boolean enabled) {
        _emailInputLayout.getEditText().setEnabled(enabled);
    }

    @Override
    public void setUserNameEnabled(boolean enabled) {
        _usernameInputLayout.getEditText().setEnabled(enabled);
    }

    @Override
    public void setUserNameVisibility(int visibility) {
        _usernameInputLayout.setVisibility(visibility);
    }

    @Override
    public void setAvatar(String imageUrl) {
        // A null or blank URL shows the placeholder. Unlike the room row, this load has no error
        // drawable and no round transformation, and a blank URL does not cancel a pending request.
        if (imageUrl != null && !imageUrl.trim().isEmpty()) {
            Picasso.with(getActivity())
                    .load(imageUrl).placeholder(R.drawable.ic_avatar_placeholder).into(_avatar);
        } else {
            _avatar.setImageResource(R.drawable.ic_avatar_placeholder);
        }
    }
}
