/*
 * Sends the broadcast that Parse delivers for a push, carrying a Gson-serialized PushDataModel of
 * a new message, and inspects what the app's receiver posts under PushReceiver.NOTIFICATION_ID.
 * receive builds the payload, sends it and idles the main looper so the receiver runs before the
 * caller's assertions. assertOpensRoom checks the title and that the top intent of the
 * notification's stack opens ChatActivity on the given room. The first test keeps the main screen
 * in the foreground, so it also checks the room list reload and the sound and vibration taken from
 * the preferences. The second test puts the screen in the background and then clears the
 * data-initialized flag, so the notification opens the splash screen and the room is kept as
 * pending.
 */
package com.renmetra.chat.utilities.pushreceiver;

import static com.renmetra.chat.AppTestSupport.*;
import static com.renmetra.chat.view.mainscreen.MainScreenTestSupport.startMainScreen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.data.push.PushDataModel;
import com.renmetra.chat.model.data.push.PushMessage;
import com.renmetra.chat.model.data.push.PushType;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.mainscreen.chatscreen.ChatActivity;
import com.renmetra.chat.view.splashscreen.SplashScreenActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest
{
    private final Context _app = RuntimeEnvironment.getApplication();
    private final NotificationManager _manager = (NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow reads back the notifications posted through the same manager that the receiver
     * uses.
     */
    private final ShadowNotificationManager _notifications = shadowOf(_manager);

    @After
    public void tearDown() throws Exception
    {
        // Leaves the next test logged out, with no pending room and a fresh event bus.
        resetAppState();
    }

    @Test
    public void messageForAnotherRoomReloadsRoomListAndNotifiesWithUserSettings() throws Exception
    {
        // Bob's contact is kept before the second registration, which leaves alice as the
        // logged-in user.
        registerUser("bob");
        Contact bob = myContact();
        registerUser("alice");
        // The notification checked below must carry this sound URI and the vibration pattern that
        // the stored setting gives.
        PreferenceManager.getDefaultSharedPreferences(_app).edit()
                .putString(_app.getString(R.string.preferences_notification_sound_key), "content://media/internal/audio/media/7")
                .putString(_app.getString(R.string.preferences_notification_vibration_key), "3").commit();
        MainActivity main = startMainScreen(true).get();
        final RecyclerView rooms = ((SuperRecyclerView) main.findViewById(R.id.room_recycler)).getRecyclerView();
        // The adapter is only set after the room list has loaded, so the zero count that follows
        // is a loaded empty list rather than a missing adapter.
        await(new Callable<Boolean>() { public Boolean call() { return rooms.getAdapter() != null; } });
        assertEquals(0, rooms.getAdapter().getItemCount());
        // The room is created after the list has loaded, so it shows up only if the push triggers
        // a reload.
        Room room = createRoom(bob);

        receive(bob.getObjectId(), room.getObjectId());
        // The reload finishes asynchronously, so the count is polled rather than read right after
        // the broadcast.
        await(new Callable<Boolean>() { public Boolean call() { return rooms.getAdapter().getItemCount() == 1; } });
        Notification notification = _notifications.getNotification(PushReceiver.NOTIFICATION_ID);
        assertOpensRoom(notification, room.getObjectId());
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), notification.sound);
        // The pattern has no delay, then 200 ms of vibration.
        assertArrayEquals(new long[]{0, 200}, notification.vibrate);

        // The user's own message raises none.
        _manager.cancelAll();
        // cancelAll emptied the shadow, so a size of 0 shows that this push posted nothing.
        receive(myContact().getObjectId(), room.getObjectId());
        assertEquals(0, _notifications.size());
    }

    @Test
    public void inBackgroundNotificationOpensRoomOrSplashWithPendingRoom() throws Exception
    {
        registerUser("alice");
        startMainScreen(true).pause().stop();

        // A message from the user's own contact raises no notification even while the app is in
        // the background.
        receive(myContact().getObjectId(), "room1");
        assertEquals(0, _notifications.size());
        // Any sender id other than the user's own counts as another person here; it does not have
        // to be a stored contact.
        receive("bobContactId", "room1");
        Notification notification = _notifications.getNotification(PushReceiver.NOTIFICATION_ID);
        assertOpensRoom(notification, "room1");
        // No vibration setting is stored in this test, so the notification asks for the system's
        // default vibration instead of a pattern.
        assertTrue((notification.defaults & Notification.DEFAULT_VIBRATE) != 0);

        // After the process restarted, the app's data is not loaded: the splash screen opens, the room is kept.
        BaseApplication.setDataInitialized(false);
        // The shadow is emptied so the notification read next is the one for room2.
        _manager.cancelAll();
        receive("bobContactId", "room2");
        // Here the content intent holds a single intent, read with getSavedIntent, rather than the
        // stack that assertOpensRoom reads.
        Intent open = shadowOf(_notifications.getNotification(PushReceiver.NOTIFICATION_ID).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
        // The room id survives in BaseApplication even though the chat screen is not opened
        // directly.
        assertEquals("room2", BaseApplication.getPendingRoomInfo().getRoomId());
    }

    private void receive(String senderId, String roomId)
    {
        PushMessage message = new PushMessage();
        message.setSenderId(senderId);
        message.setRoomId(roomId);
        PushDataModel data = new PushDataModel();
        data.setTitle("New message from bob");
        data.setMessage(message);
        data.setPushType(PushType.NEW_MESSAGE);
        // setPackage limits delivery to this app's receivers; the JSON extra is the whole push
        // payload.
        _app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(_app.getPackageName())
                .putExtra(PushReceiver.PUSH_JSON_DATA_KEY, new Gson().toJson(data)));
        // Robolectric delivers broadcasts through the main looper, so idling it makes onReceive
        // finish before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensRoom(Notification notification, String roomId)
    {
        assertEquals("New message from bob", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        // The pending intent can carry a stack of screens, and the last intent is the one shown on
        // top.
        Intent open = stack[stack.length - 1];
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(roomId, open.getStringExtra(ChatActivity.ARG_ID));
        // The start mode travels as a serializable enum, so it is compared by identity with the
        // constant.
        assertEquals(ChatPresenter.ChatPresenterMode.OPEN_EXISTING_ROOM, open.getSerializableExtra(ChatActivity.ARG_CHAT_START_MODE));
    }
}
