/*
 * Checks the settings list and the notification settings under Robolectric. The first test reads
 * the two rows of the settings RecyclerView, their labels, icons and divider, and clicks each row
 * to see which screen starts. The second sets a sound through the ringtone picker and a vibration
 * through its dialog, then reads both back from the default shared preferences. Parse state is
 * reset after each test.
 */
package com.renmetra.chat.view.settings.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.ParseTestSupport;
import com.renmetra.chat.R;
import com.renmetra.chat.view.settings.notifications.NotificationsSettingsActivity;
import com.renmetra.chat.view.settings.profile.EditProfileActivity;
import com.renmetra.listscreen.utils.DividerItemDecoration;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest
{
    @After
    public void tearDown()
    {
        ParseTestSupport.reset();
    }

    @Test
    public void listsProfileAndNotificationsAndEachRowOpensItsScreen()
    {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the list lay out, so its two children exist.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.settings_recycler_view);
        assertEquals(1, list.getItemDecorationCount());
        assertTrue(list.getItemDecorationAt(0) instanceof DividerItemDecoration);
        assertEquals(2, list.getChildCount());
        Rect divider = new Rect();
        // getItemOffsets writes the space around the first row into divider; a positive bottom
        // means rows are set apart.
        list.getItemDecorationAt(0).getItemOffsets(divider, list.getChildAt(0), list, new RecyclerView.State());
        assertTrue(divider.bottom > 0);

        int[][] rows = {{R.string.settings_profile, R.drawable.ic_profile}, {R.string.settings_notifications, R.drawable.ic_notifications}};
        Class<?>[] screens = {EditProfileActivity.class, NotificationsSettingsActivity.class};
        for (int i = 0; i < rows.length; i++)
        {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.item_settings_textview);
            ImageView icon = (ImageView) list.getChildAt(i).findViewById(R.id.item_settings_icon);
            assertEquals(settings.getString(rows[i][0]), label.getText().toString());
            // A shared constant state means the icon was loaded from that drawable resource.
            assertSame(settings.getDrawable(rows[i][1]).getConstantState(), icon.getDrawable().getConstantState());
            list.getChildAt(i).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only its
            // own row's launch.
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void notificationSoundAndVibrationAreKeptWherePushReceiverReadsThem()
    {
        NotificationsSettingsActivity activity = Robolectric.buildActivity(NotificationsSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.notifications_settings_container);
        ListView preferences = (ListView) fragment.getView().findViewById(android.R.id.list);

        // Row 0 is the sound preference, row 1 the vibration preference.
        preferences.performItemClick(null, 0, 0);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // The picked Uri is what must end up stored under the sound key.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));

        preferences.performItemClick(null, 1, 1);
        AlertDialog vibration = ShadowAlertDialog.getLatestAlertDialog();
        // The user taps once the dialog is on screen; the tap's choice is kept when it closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Index 3 is stored as the value "4", so the stored value is not the index.
        vibration.getListView().performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vibration.isShowing());

        assertEquals(sound.toString(), PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(R.string.preferences_notification_sound_key), ""));
        assertEquals("4", PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(R.string.preferences_notification_vibration_key), ""));
    }
}
