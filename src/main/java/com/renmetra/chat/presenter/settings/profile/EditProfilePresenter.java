/*
 * Runs the edit profile screen over the current user's User and Contact objects taken from
 * UserManager. onViewCreated fills the fields from those objects, then locks or hides the field
 * tied to the sign-in type. Saving copies the view's values onto the same shared objects and sends
 * them to the profile interactor. A flag blocks further saves until a result arrives, and a
 * failure reverts the objects. Avatar changes go through a separate interactor and callback and
 * only update the avatar shown.
 */
package com.renmetra.chat.presenter.settings.profile;

import android.net.Uri;
import android.view.View;

import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.settings.profile.IEditProfileCallback;
import com.renmetra.chat.model.interactors.settings.profile.IEditProfileInteractor;
import com.renmetra.chat.model.interactors.settings.profile.avatar.IAvatarCallback;
import com.renmetra.chat.model.interactors.settings.profile.avatar.IAvatarInteractor;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.view.settings.profile.IEditProfileView;

public class EditProfilePresenter implements IEditProfilePresenter {

    private IEditProfileView _editProfileView;
    private IEditProfileInteractor _editProfileInteractor;
    private IAvatarInteractor _avatarInteractor;
    /**
     * True from a save request until either profile callback runs; while true, save clicks are
     * ignored.
     */
    private boolean _waitingForResponse = false;

    private IEditProfileCallback _editProfileCallback = new IEditProfileCallback() {
        @Override
        public void onUserSaved() {
            _waitingForResponse = false;
            _editProfileView.showToast(BaseApplication.getContext().getString(R.string.profile_save_success));
            _editProfileView.closeScreen();
        }

        @Override
        public void onError() {
            _waitingForResponse = false;
            // The unsaved edits are dropped from the shared objects; a retry reads the view again.
            UserManager.getInstance().getUser().revert();
            UserManager.getInstance().getMyContact().revert();
            _editProfileView.showError(BaseApplication.getContext().getString(R.string.profile_save_error));
        }
    };

    private IAvatarCallback _avatarCallback = new IAvatarCallback() {
        @Override
        public void onAvatarSaved() {
            // Shows whatever avatar the current contact holds once the save is reported, not the
            // picked Uri.
            Contact contact = UserManager.getInstance().getMyContact();
            _editProfileView.setAvatar(contact.getAvatar());
        }

        @Override
        public void onAvatarDeleted() {
            // null clears the avatar in the view.
            _editProfileView.setAvatar(null);
        }

        @Override
        public void onError() {
            // Avatar failures reuse the profile save error text.
            _editProfileView.showError(BaseApplication.getContext().getString(R.string.profile_save_error));
        }
    };

    public EditProfilePresenter(IEditProfileView editProfileView,
                                IEditProfileInteractor editProfileInteractor,
                                IAvatarInteractor avatarInteractor)
    {
        _editProfileView = editProfileView;
        _editProfileInteractor = editProfileInteractor;
        _avatarInteractor = avatarInteractor;
    }

    @Override
    public void onViewCreated() {
        // Fields are filled before some are disabled, so locked fields still show the stored
        // values.
        fillViewData();
        setViewDisabledFields();
    }

    @Override
    public void onSaveClicked() {
        // A second click before a callback runs does nothing, which prevents duplicate save
        // requests.
        if (!_waitingForResponse) {
            _waitingForResponse = true;
            User user = UserManager.getInstance().getUser();
            Contact contact = UserManager.getInstance().getMyContact();
            // Edits go onto the shared UserManager objects before the save result is known; a
            // failed save reverts them.
            contact.setNickname(_editProfileView.getDisplayName());
            contact.setPhonenumber(_editProfileView.getPhoneNumber());
            contact.setEmail(_editProfileView.getEmail());
            // Every field is copied, including the one disabled for the sign-in type.
            user.setUserName(_editProfileView.getUserName());

            _editProfileInteractor.saveUser(user, contact, _editProfileCallback);
        }
    }

    @Override
    public void onAvatarClicked() {
        _editProfileView.showPhotoPicker();
    }

    @Override
    public void onPhotoLoaded(Uri uri) {
        // Avatar requests are not guarded by _waitingForResponse and can run alongside a profile
        // save.
        _avatarInteractor.saveAvatar(uri, _avatarCallback);
    }

    @Override
    public void deletePhoto() {
        _avatarInteractor.deleteAvatar(_avatarCallback);
    }

    private void fillViewData() {
        User user = UserManager.getInstance().getUser();
        Contact contact = UserManager.getInstance().getMyContact();

        _editProfileView.setDisplayName(contact.getNickname());
        _editProfileView.setPhoneNumber(contact.getPhonenumber());
        _editProfileView.setEmail(contact.getEmail());
        _editProfileView.setUserName(user.getUserName());
        _editProfileView.setAvatar(contact.getAvatar());
    }

    private void setViewDisabledFields() {
        // With AUTH_TYPE at PHONE_NUMBER, the phone number is read-only and the username is hidden.
        switch (TemplateConfiguration.AUTH_TYPE) {
            // Email sign-in makes the email read-only and hides the username; username sign-in
            // makes the username read-only and keeps it shown.
            case Constants.AuthType.EMAIL:
                _editProfileView.setEmailEnabled(false);
                _editProfileView.setUserNameVisibility(View.GONE);
                break;
            case Constants.AuthType.USER_NAME:
                _editProfileView.setUserNameEnabled(false);
                break;
            case Constants.AuthType.PHONE_NUMBER:
                _editProfileView.setPhoneNumberEnabled(false);
                _editProfileView.setUserNameVisibility(View.GONE);
                break;
            default:
                // Other auth types leave every field editable.
                break;
        }
    }
}
