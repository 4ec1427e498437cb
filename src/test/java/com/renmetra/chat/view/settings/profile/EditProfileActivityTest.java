/*
 * Drives the edit-profile screen under Robolectric against a live backend, checking both the views
 * and what the backend stores. Each test starts from a freshly registered user named Ann, whose
 * phone and contact setUp keeps, and tearDown resets app state afterwards. Helpers fill fields and
 * click menu items and dialog buttons, then wait for toasts, snackbars, a finishing activity or
 * backend rows. The avatar tests act as the gallery, camera and crop apps by answering each
 * started request with PNG files, and they must answer in order: the pick or capture first, then
 * the crop.
 */
package com.renmetra.chat.view.settings.profile;

import static com.renmetra.chat.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.interactors.settings.profile.AccountUtilInteractor;
import com.renmetra.chat.presenter.settings.profile.AccountUtilPresenter;
import com.renmetra.chat.view.signupscreen.SignInUpActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivityMode;
import com.renmetra.chat.view.splashscreen.SplashScreenActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest
{
    private String _phone;
    private Contact _contact;
    private EditProfileActivity _activity;

    @Before
    public void setUp() throws Exception
    {
        // registerUser returns the phone used as the username and leaves Ann signed in, so
        // myContact on the next line finds her contact.
        _phone = registerUser("Ann");
        _contact = myContact();
        // setup runs create, start and resume, so the fields are already filled from Ann's profile
        // when the tests read them.
        _activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception
    {
        resetAppState();
    }

    @Test
    public void saveStoresProfileOnBackendAndCloses() throws Exception
    {
        // The phone is shown read-only, a new user's e-mail field starts empty, and the username
        // field stays hidden.
        assertEquals("Ann", field(R.id.edit_profile_displayname_edittext).getText().toString());
        assertEquals(_phone, field(R.id.edit_profile_phonenumber_edittext).getText().toString());
        assertFalse(field(R.id.edit_profile_phonenumber_edittext).isEnabled());
        assertEquals("", field(R.id.edit_profile_email_edittext).getText().toString());
        assertFalse(_activity.findViewById(R.id.edit_profile_username_edittext).isShown());

        field(R.id.edit_profile_displayname_edittext).setText("Anna");
        String email = saveEmail();

        // Both the Contact row and the user row must hold the new e-mail, so one save writes two
        // backend objects.
        JSONObject contact = readBackendObject("classes/Contact/" + _contact.getObjectId());
        assertEquals("Anna", contact.getString("nickName"));
        assertEquals(email, contact.getString("email"));
        assertEquals(email, readBackendObject("users/" + ParseUser.getCurrentUser().getObjectId()).getString("email"));
    }

    @Test
    public void failedSaveShowsErrorSnackbarWhoseActionSavesAgain() throws Exception
    {
        // This e-mail makes the save fail, so the activity stays open and shows the error
        // snackbar.
        field(R.id.edit_profile_email_edittext).setText("no-address");
        shadowOf(_activity).clickMenuItem(R.id.action_save_profile);
        awaitText(_activity, _activity.getString(R.string.profile_save_error));
        assertFalse(_activity.isFinishing());

        String email = "ann" + _phone + "@example.com";
        field(R.id.edit_profile_email_edittext).setText(email);
        // The snackbar's action saves again with the field's current text, now a valid address,
        // and this time the screen finishes.
        _activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        await(_activity::isFinishing);
        assertEquals(email, readBackendObject("users/" + ParseUser.getCurrentUser().getObjectId()).getString("email"));
    }

    @Test
    public void avatarFromGalleryOrCameraIsCroppedUploadedAndShownAndDeleteRemovesIt() throws Exception
    {
        ImageView avatar = (ImageView) _activity.findViewById(R.id.avatar_imageview);
        ShadowActivity shadow = shadowOf(_activity);

        // Option 0 is the gallery; the started intent carries the pick intent inside its
        // EXTRA_INTENT extra.
        chooseAvatarOption(0);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        Intent pick = gallery.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picked image is 8 pixels wide and the crop output 2, so a shown and stored width of
        // 2 proves the cropped file was uploaded, not the picked one.
        Uri picked = Uri.fromFile(writePng(new File(_activity.getCacheDir(), "picked.png"), 8));
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        crop(picked, 2, true);
        assertAvatarShownAndStored(avatar, 2);

        // Installs MediaProvider under MediaStore's authority before the camera option, whose
        // output Uri goes through it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        chooseAvatarOption(1);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT names where the camera must write; the PNG is written at that path and the
        // result carries no data.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photoFile = writePng(new File(photo.getPath()), 8);
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        // The crop width 3 differs from the gallery's 2, so the check sees the new avatar and not
        // the old one.
        crop(Uri.fromFile(photoFile), 3, true);
        assertAvatarShownAndStored(avatar, 3);

        // Option 2 deletes the avatar: the view loses its bitmap and the Contact row loses its
        // avatar field.
        chooseAvatarOption(2);
        assertFalse(avatar.getDrawable() instanceof BitmapDrawable);
        await(() -> !readBackendObject("classes/Contact/" + _contact.getObjectId()).has("avatar"));
    }

    @Test
    public void cropAnsweringWithoutIntentGivesItsOutputFileAsAvatar() throws Exception
    {
        chooseAvatarOption(0);
        Intent gallery = shadowOf(_activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.fromFile(writePng(new File(_activity.getCacheDir(), "picked.png"), 8));
        shadowOf(_activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // false answers the crop with no result intent, so the screen must take the image from the
        // EXTRA_OUTPUT Uri it sent.
        crop(picked, 4, false);
        assertAvatarShownAndStored((ImageView) _activity.findViewById(R.id.avatar_imageview), 4);
    }

    @Test
    public void missingGalleryCameraOrCropAppShowsAvatarError() throws Exception
    {
        chooseAvatarOption(0);
        Intent gallery = shadowOf(_activity).getNextStartedActivityForResult().intent;
        // From here Robolectric resolves each started intent against installed apps, and none
        // match, so starting the crop, gallery or camera request fails.
        shadowOf(BaseApplication.getInstance()).checkActivities(true);
        // The picked content Uri leads to the crop request, which now cannot start and shows the
        // avatar error.
        shadowOf(_activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        awaitText(_activity, _activity.getString(R.string.avatar_error));
        // Options 0 and 1, gallery and camera, must fail the same way and leave no started request
        // behind.
        for (int option = 0; option < 2; option++)
        {
            // The old snackbar must be gone first, or its error text would satisfy the next
            // awaitText at once.
            dismissSnackbar();
            chooseAvatarOption(option);
            awaitText(_activity, _activity.getString(R.string.avatar_error));
        }
        assertNull(shadowOf(_activity).getNextStartedActivityForResult());
    }

    @Test
    public void changePasswordChecksBothFieldsThenChangesItOnBackend() throws Exception
    {
        shadowOf(_activity).clickMenuItem(R.id.action_change_password);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        TextInputLayout password = (TextInputLayout) dialog.findViewById(R.id.change_password_new_password_edittext);
        TextInputLayout confirmation = (TextInputLayout) dialog.findViewById(R.id.change_password_confirm_password_edittext);
        String required = _activity.getString(R.string.field_required_error);
        // The screen appends the limit to the message: 6 for too short and 20 for too long.
        String tooShort = _activity.getString(R.string.password_too_short_error) + " 6";
        String tooLong = _activity.getString(R.string.input_too_long_error) + " 20";

        // A confirmation of one space gets the required error just as an empty password does.
        submit(dialog, "", " ");
        assertErrors(password, required, confirmation, required);
        submit(dialog, "abc", "abc");
        assertErrors(password, tooShort, confirmation, tooShort);
        // 21 characters, one over the limit of 20.
        submit(dialog, "abcdefghijklmnopqrstu", "abcdefghijklmnopqrstu");
        assertErrors(password, tooLong, confirmation, tooLong);
        // Both have a valid length but differ, so only the confirmation shows the mismatch and the
        // dialog stays open.
        submit(dialog, "secret22", "secret23");
        assertFalse(password.isErrorEnabled());
        assertEquals(_activity.getString(R.string.dialog_change_password_not_match), confirmation.getError().toString());
        assertTrue(dialog.isShowing());

        submit(dialog, "secret22", "secret22");
        assertFalse(dialog.isShowing());
        await(() -> _activity.getString(R.string.toast_password_changed).equals(ShadowToast.getTextOfLatestToast()));
        // After the change the backend must reject the old PASSWORD and accept the new one.
        try
        {
            logIn(_phone, PASSWORD);
            fail("logged in with the old password");
        }
        catch (ParseException expected)
        {
        }
        logIn(_phone, "secret22");
    }

    @Test
    public void confirmedResetSendsMailAndFailureShowsToast() throws Exception
    {
        EditProfileFragment fragment = (EditProfileFragment) _activity.getSupportFragmentManager().findFragmentById(R.id.edit_profile_fragment_container);
        // A presenter built on the screen's own fragment lets the test call
        // onResetPasswordSelected with either flag directly.
        AccountUtilPresenter presenter = new AccountUtilPresenter(fragment, new AccountUtilInteractor());

        // With false a confirmation dialog comes first; before any e-mail is saved, confirming it
        // ends in the failure toast.
        presenter.onResetPasswordSelected(false);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> _activity.getString(R.string.toast_operation_failed).equals(ShadowToast.getTextOfLatestToast()));

        String email = saveEmail();
        // With true the reset goes out with no dialog, and the saved address receives the mail.
        presenter.onResetPasswordSelected(true);
        await(() -> _activity.getString(R.string.toast_password_reseted).equals(ShadowToast.getTextOfLatestToast()));
        // The backend's test mail log must list a message sent to the saved address.
        await(() -> readBackend("/test/mails").contains("\"to\":\"" + email + "\""));
    }

    @Test
    public void deleteAccountAfterConfirmationRemovesItAndRestartsAtLogin() throws Exception
    {
        String userId = ParseUser.getCurrentUser().getObjectId();
        // Deleting needs the dialog's confirmation; afterwards neither the Contact row nor the
        // user row exists.
        shadowOf(_activity).clickMenuItem(R.id.action_delete_account);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertRestartsAtLogin();
        assertNull(readBackendObject("classes/Contact/" + _contact.getObjectId()));
        assertNull(readBackendObject("users/" + userId));
    }

    @Test
    public void logoutRestartsAtLogin() throws Exception
    {
        shadowOf(_activity).clickMenuItem(R.id.action_logout);
        assertRestartsAtLogin();
        assertNull(ParseUser.getCurrentUser());
    }

    /**
     * The device's media provider, as far as starting the camera needs it: Android has the file
     * named by a file Uri in EXTRA_OUTPUT scanned and hands the camera the media Uri it gets back,
     * here one whose path is the file's.
     */
    public static class MediaProvider extends ContentProvider
    {
        @Override
        public Bundle call(String method, String file, Bundle extras)
        {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme("content").authority(MediaStore.AUTHORITY).path(file).build());
            return scanned;
        }
        /**
         * onCreate returns true so the provider loads; the other methods return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private android.widget.EditText field(int id)
    {
        // Each field id names a TextInputLayout; the text lives in its inner EditText.
        return ((TextInputLayout) _activity.findViewById(id)).getEditText();
    }

    /** Saves a fresh e-mail through the screen and waits for the success toast; returns it. */
    private String saveEmail() throws Exception
    {
        // Built from the phone, the address differs for each registered user.
        String email = "ann" + _phone + "@example.com";
        field(R.id.edit_profile_email_edittext).setText(email);
        shadowOf(_activity).clickMenuItem(R.id.action_save_profile);
        // A successful save closes the screen, so finishing marks the save as done before the
        // toast is checked.
        await(_activity::isFinishing);
        assertEquals(_activity.getString(R.string.profile_save_success), ShadowToast.getTextOfLatestToast());
        return email;
    }

    private void chooseAvatarOption(int index)
    {
        _activity.findViewById(R.id.avatar_card_view).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The avatar menu has three entries: 0 gallery, 1 camera, 2 delete.
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        dialog.getListView().performItemClick(null, index, index);
        // Idling runs the click's posted work, so the started request is recorded before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the screen to show the uploaded image, then checks the backend holds it as the contact's avatar. */
    private void assertAvatarShownAndStored(ImageView avatar, int size) throws Exception
    {
        // Polls until the shown bitmap has the expected width, which marks the new image as
        // loaded.
        await(() -> avatar.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == size);
        String url = readBackendObject("classes/Contact/" + _contact.getObjectId()).getJSONObject("avatar").getString("url");
        // The stored file is downloaded so its width is checked too, not only the one on screen.
        assertEquals(size, ImageIO.read(new URL(url)).getWidth());
    }

    /** Answers the crop request for the image as the crop app would: a square PNG at its output, with or without its Uri. */
    private void crop(Uri image, int size, boolean returnsUri) throws Exception
    {
        Intent crop = shadowOf(_activity).getNextStartedActivityForResult().intent;
        // The crop request must target the picked or captured image and name an output Uri, where
        // the PNG of the given size is written.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(image, crop.getData());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePng(new File(output.getPath()), size);
        shadowOf(_activity).receiveResult(crop, Activity.RESULT_OK, returnsUri ? new Intent().setData(output) : null);
    }

    private static File writePng(File file, int size) throws Exception
    {
        // A blank RGB image is enough, as only its width is checked.
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    private void dismissSnackbar() throws Exception
    {
        // Advancing the clock 5 seconds lets the snackbar time out before it is checked gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> _activity.findViewById(android.support.design.R.id.snackbar_text) == null);
    }

    private static void submit(MaterialDialog dialog, String password, String confirmation)
    {
        ((TextInputLayout) dialog.findViewById(R.id.change_password_new_password_edittext)).getEditText().setText(password);
        ((TextInputLayout) dialog.findViewById(R.id.change_password_confirm_password_edittext)).getEditText().setText(confirmation);
        // Both fields are set before the click, so each submit validates the pair together.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void assertErrors(TextInputLayout password, String passwordError, TextInputLayout confirmation, String confirmationError)
    {
        assertEquals(passwordError, password.getError().toString());
        assertEquals(confirmationError, confirmation.getError().toString());
    }

    private void assertRestartsAtLogin() throws Exception
    {
        // Expect a restart at the splash screen, then the splash must send the signed-out user on
        // to login.
        Intent restart = awaitNextActivity(_activity);
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        // The flags must be exactly CLEAR_TASK and NEW_TASK, so the restart drops the old task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, restart).setup().get();
        Intent next = awaitNextActivity(splash);
        assertEquals(SignInUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SignInUpActivityMode.LOGIN, next.getSerializableExtra(SignInUpActivity.ARG_ACTIVITY_MODE));
    }
}
