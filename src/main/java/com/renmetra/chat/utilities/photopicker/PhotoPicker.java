package com.renmetra.chat.utilities.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;

import java.io.File;
import java.io.IOException;

/**
 * Util for handling the logic of user profile photo loading/editing.
 */
public class PhotoPicker {

    /**
     * Request codes tell results apart in onActivityResult. They must not clash with other request
     * codes used by the hosting screen.
     */
    public static final int REQUEST_GALLERY = 1592;
    public static final int REQUEST_CAMERA = 1593;
    public static final int REQUEST_CROP = 1594;
    /**
     * The crop output is 512 x 512 pixels at aspect 1:1, which gives a square avatar.
     */
    private static final int PHOTO_SIZE = 512;
    private static final int PHOTO_ASPECT = 1;
    /**
     * Prefix for temporary files. removeCachedFiles deletes every file in Pictures whose name
     * contains this text.
     */
    private final static String FILE_NAME_TEMPLATE =
            "avatar_photo_tmp";
    private static final String EXTRA_CROP_OUTPUT_X = "outputX";
    private static final String EXTRA_CROP_OUTPUT_Y = "outputY";
    private static final String EXTRA_CROP_ASPECT_Y = "aspectY";
    private static final String EXTRA_CROP_ASPECT_X = "aspectX";
    private static final String EXTRA_CROP_RETURNED_DATA = "return-data";
    private static final String EXTRA_CROP = "crop";
    /**
     * The last file created for camera capture or crop output. The REQUEST_CAMERA branch of
     * onActivityResult reads it, so it must still hold the capture file when that result arrives.
     * getCropIntent overwrites it only afterwards. The REQUEST_CROP branch reads it when the crop
     * result carries no Uri.
     */
    private static File file;

    /**
     * Show the dialog with options to take/load the image.
     *
     * @param activity      - Activity to show dialog.
     * @param photoCallback - Callback for interaction.
     */
    public static void showCameraAndGalleryPicker(final Activity activity, final IPhotoCallback
            photoCallback) {
        MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int which,
                    CharSequence charSequence) {
                // Indices follow the item order in getDialogBuilder: 0 is gallery, 1 is camera, 2
                // is delete.
                switch (which) {
                    case 0:
                        PhotoPicker.showGalleryPicker(activity, photoCallback);
                        break;
                    case 1:
                        PhotoPicker.showCameraPicker(activity, photoCallback);
                        break;
                    case 2:
                        photoCallback.deletePhoto();
                        break;
                }
            }
        };

        MaterialDialog.Builder builder = getDialogBuilder(listCallback, activity);
        builder.show();
    }

    /**
     * Show the dialog with options to take/load the image.
     *
     * @param fragment      - Fragment to show dialog.
     * @param photoCallback - Callback for interaction.
     */
    public static void showCameraAndGalleryPicker(final Fragment fragment, final IPhotoCallback
            photoCallback) {
        MaterialDialog.ListCallback listCallback = new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog materialDialog, View view, int which,
                    CharSequence charSequence) {
                switch (which) {
                    case 0:
                        PhotoPicker.showGalleryPicker(fragment, photoCallback);
                        break;
                    case 1:
                        PhotoPicker.showCameraPicker(fragment, photoCallback);
                        break;
                    case 2:
                        photoCallback.deletePhoto();
                        break;
                }
            }
        };

        MaterialDialog.Builder builder = getDialogBuilder(listCallback, fragment.getActivity());

        builder.show();
    }

    /**
     * Create {@link MaterialDialog.Builder} with provided callback instance.
     *
     * @param listCallback {@link MaterialDialog.ListCallback} callback.
     * @param context      Context for the dialog and its strings.
     * @return new {@link MaterialDialog.Builder} instance.
     */
    private static MaterialDialog.Builder getDialogBuilder(MaterialDialog.ListCallback
            listCallback, Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // Item order here defines the indices handled by both onSelection switches, so reordering
        // means changing both.
        builder.title(R.string.avatar_dialog_title).
                items(new String[]{context.getString(R.string.avatar_dialog_gallery),
                        context.getString(R.string.avatar_dialog_camera),
                        context.getString(R.string.avatar_dialog_delete)
                })
                .itemsCallback(listCallback)
                .negativeText(R.string.avatar_dialog_cancel);
        return builder;
    }

    /**
     * Open the camera to take the photo.
     *
     * @param activity      - Activity to call.
     * @param photoCallback - Callback for interaction.
     */
    public static void showCameraPicker(Activity activity, IPhotoCallback photoCallback) {
        try {
            // Results go to the activity's onActivityResult. The onActivityResult here takes a
            // Fragment and starts the crop through it.
            Intent intent = getCameraIntent(photoCallback);
            if (intent != null) {
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            }
        } catch (ActivityNotFoundException exc) {
	exc.printStackTrace();
            photoCallback.onError();
        }
    }

    /**
     * Open the camera to take the photo.
     *
     * @param fragment      - Fragment to call.
     * @param photoCallback - Callback for interaction.
     */
    public static void showCameraPicker(Fragment fragment, IPhotoCallback photoCallback) {
        try {
            Intent intent = getCameraIntent(photoCallback);
            if (intent != null) {
                fragment.startActivityForResult(intent, REQUEST_CAMERA);
            }
        } catch (ActivityNotFoundException exc) {
	exc.printStackTrace();
            photoCallback.onError();
        }
    }

    /**
     * Open the gallery to load the photo.
     *
     * @param activity      - Activity to call.
     * @param photoCallback - Callback for interaction.
     */
    public static void showGalleryPicker(Activity activity, IPhotoCallback photoCallback) {
        try {
            activity.startActivityForResult(getGalleryIntent(), REQUEST_GALLERY);
        } catch (ActivityNotFoundException exc) {
	exc.printStackTrace();
            photoCallback.onError();
        }
    }

    /**
     * Open the gallery to load the photo.
     *
     * @param fragment      - Fragment to call.
     * @param photoCallback - Callback for interaction.
     */
    public static void showGalleryPicker(Fragment fragment, IPhotoCallback photoCallback) {
        try {
            fragment.startActivityForResult(getGalleryIntent(), REQUEST_GALLERY);
        } catch (ActivityNotFoundException exc) {
	exc.printStackTrace();
            photoCallback.onError();
        }
    }

    /**
     * Open image cropping option.
     *
     * @param fragment      - Fragment to call.
     * @param uri           - Uri of picture to crop.
     * @param photoCallback - Callback for interaction.
     */
    private static void cropImage(Fragment fragment, Uri uri, IPhotoCallback photoCallback) {
        // If no app handles the crop action, the caller gets onError. The uncropped image is not
        // used.
        try {
            Intent intent = getCropIntent(uri, photoCallback);
            if (intent != null) {
                fragment.startActivityForResult(intent, REQUEST_CROP);
            }
        } catch (ActivityNotFoundException exc) {
	exc.printStackTrace();
            photoCallback.onError();
        }
    }

    /**
     * Image selection {@link Intent} creation.
     *
     * @return image selection intent.
     */
    private static Intent getGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return Intent.createChooser(intent, BaseApplication.getContext().getString(R.string
                .avatar_photo_dialog_name));
    }

    /**
     * Camera capture {@link Intent} creation.
     *
     * @return camera capture intent, or null if no capture file could be created.
     */
    private static Intent getCameraIntent(IPhotoCallback photoCallback) {
        // Each camera request clears old temp files and creates a new one. The camera writes to it
        // through EXTRA_OUTPUT, so the result intent does not need to carry the image.
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        file = createImageFile(true, photoCallback);
        // Without a file the callback already got onError, and nothing is started.
        if (file == null) {
            return null;
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return captureIntent;
    }

    /**
     * Image cropping {@link Intent} creation.
     *
     * @return image crop intent, or null if no output file could be created.
     */
    private static Intent getCropIntent(Uri croppedImageUri, IPhotoCallback photoCallback) {
        // The crop action is a literal string. When nothing handles it, ActivityNotFoundException
        // is caught in cropImage.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(croppedImageUri, "image/*");

        intent.putExtra(EXTRA_CROP, "true");
        intent.putExtra(EXTRA_CROP_ASPECT_X, PHOTO_ASPECT);
        intent.putExtra(EXTRA_CROP_ASPECT_Y, PHOTO_ASPECT);
        intent.putExtra(EXTRA_CROP_OUTPUT_X, PHOTO_SIZE);
        intent.putExtra(EXTRA_CROP_OUTPUT_Y, PHOTO_SIZE);
        // Both return-data and EXTRA_OUTPUT are set. The REQUEST_CROP branch reads data.getData(),
        // or this output file when the result carries no Uri.
        intent.putExtra(EXTRA_CROP_RETURNED_DATA, true);
        // clearCache is false so the camera capture, which is the crop input and shares the
        // prefix, is not deleted before cropping.
        file = createImageFile(false, photoCallback);
        if (file == null) {
            return null;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * Should be called in onActivityResult call.
     *
     * @param fragment      - Fragment.
     * @param photoCallback - Photo callback.
     * @param requestCode   - Request code
     * @param resultCode    - Result code
     * @param data          - Intent data.
     */
    public static void onActivityResult(Fragment fragment, IPhotoCallback photoCallback,
            int
                    requestCode, int resultCode, Intent data) {
        // Requests chain from gallery or camera to crop, then to onPhotoLoaded. Any result code
        // other than RESULT_OK, such as a cancel, calls no callback.
        // After a process restart while another app had the request, the static file is empty;
        // the request's file is then the newest temp file.
        if (file == null) {
            file = getLastCachedFile();
        }
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            PhotoPicker.cropImage(fragment, selectedImageUri, photoCallback);
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // The camera result carries no Uri because EXTRA_OUTPUT was set. The image is in the
            // static file.
            PhotoPicker.cropImage(fragment, Uri.fromFile(file), photoCallback);
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            // A crop app that only writes the output file returns no Uri, or no intent at all.
            Uri selectedImageUri = data != null && data.getData() != null ? data.getData()
                    : Uri.fromFile(file);
            photoCallback.onPhotoLoaded(selectedImageUri);
        }
    }

    /**
     * Create file for camera capture purposes
     *
     * @param clearCache - if true - non removed cache files will be removed.
     * @return created file, or null if it could not be created.
     */
    private static File createImageFile(boolean clearCache, IPhotoCallback photoCallback) {
        if (clearCache) {
            removeCachedFiles();
        }

        // createTempFile inserts a generated number between prefix and suffix, e.g.
        // "avatar_photo_tmp" + digits + ".jpg". Names stay unique but still match the prefix
        // during cleanup.
        String imageFileName = FILE_NAME_TEMPLATE;
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        File image = null;
        try {
            image = File.createTempFile(
                    imageFileName,
                            ".jpg",
                    storageDir
            );
        } catch (IOException exc) {
	exc.printStackTrace();
            // On failure the callback gets onError and null is returned.
            photoCallback.onError();
        }

        return image;
    }

    /**
     * Find the newest temp file.
     *
     * @return the newest temp file, or null if there is none.
     */
    private static File getLastCachedFile() {
        File lastFile = null;
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = storageDir != null ? storageDir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.getName().contains(FILE_NAME_TEMPLATE)
                        && (lastFile == null || file.lastModified() > lastFile.lastModified())) {
                    lastFile = file;
                }
            }
        }
        return lastFile;
    }

    /**
     * Remove all the cache files founded.
     */
    private static void removeCachedFiles() {
        File storageDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // listFiles returns null for a missing or unreadable directory, so it is checked before
        // iterating.
        if (storageDir != null && storageDir.listFiles() != null) {
            for (File file : storageDir.listFiles()) {
                // contains rather than startsWith, so the prefix matches anywhere in the name.
                if (file.getName().contains(FILE_NAME_TEMPLATE)) {
                    file.delete();
                }
            }
        }
    }

}
