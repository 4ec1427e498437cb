/*
 * Declares edit profile screen events: view setup, save, avatar picking, upload and removal.
 */
package com.renmetra.chat.presenter.settings.profile;

import android.net.Uri;

public interface IEditProfilePresenter {

    void onViewCreated();

    void onSaveClicked();

    void onAvatarClicked();

    void onPhotoLoaded(Uri uri);

    void deletePhoto();
}
