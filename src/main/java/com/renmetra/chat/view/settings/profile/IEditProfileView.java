/*
 * Contract through which the profile presenter drives the screen. It pushes field values, whether
 * each field can be edited, and the avatar, and it reads the current text back. It can also open
 * the photo picker, show errors and toasts, and close the screen.
 */
package com.renmetra.chat.view.settings.profile;

import com.renmetra.chat.presenter.settings.profile.IEditProfilePresenter;

public interface IEditProfileView {
    void setPresenter(IEditProfilePresenter presenter);

    void closeScreen();

    void showError(String message);

    void showToast(String message);

    void showPhotoPicker();

    void setDisplayName(String displayName);

    String getDisplayName();

    void setPhoneNumber(String phoneNumber);

    String getPhoneNumber();

    void setEmail(String email);

    String getEmail();

    void setUserName(String username);

    String getUserName();

    void setPhoneNumberEnabled(boolean enabled);

    void setEmailEnabled(boolean enabled);

    void setUserNameEnabled(boolean enabled);

    void setUserNameVisibility(int visibility);

    void setAvatar(String url);
}
