package com.renmetra.chat.utilities.photopicker;

import android.net.Uri;

/**
 * Callback interface for interaction with {@link PhotoPicker} class.
 */
public interface IPhotoCallback {

    /**
     * Called after image is successfully loaded.
     *
     * @param uri - Loaded image Uri
     */
    void onPhotoLoaded(Uri uri);

    /**
     * Used for case when user requests for image delete called.
     */
    void deletePhoto();

    /**
     * Called in case of any error in image process handling.
     */
    void onError();
}
