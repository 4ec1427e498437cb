/*
 * Handles Parse pushes by reading the JSON under "com.parse.Data" with Gson into a PushDataModel
 * and acting on its type. A new-message push, for a logged-in user, becomes an EventBus post when
 * the app is visible. Otherwise it becomes a notification that reopens the room or starts the app.
 * onPushReceive stores the context and parsed data in instance fields first, and the helpers read
 * those fields instead of taking parameters. The notification's vibration and sound come from
 * default shared preferences, and every notification uses one fixed id.
 */
package com.renmetra.chat.utilities.pushreceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.gson.Gson;
import com.parse.ParsePushBroadcastReceiver;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.model.Events.ActiveRoomEvent;
import com.renmetra.chat.model.Events.ChatMessageEvent;
import com.renmetra.chat.model.Events.UnreadMessageEvent;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.push.PushDataModel;
import com.renmetra.chat.model.data.push.PushMessage;
import com.renmetra.chat.model.data.push.PushType;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.mainscreen.PendingRoomInfo;
import com.renmetra.chat.view.mainscreen.chatscreen.ChatActivity;
import com.renmetra.chat.view.splashscreen.SplashScreenActivity;

import de.greenrobot.event.EventBus;

/**
 * Custom manager to parse parse-server notifications before show.
 */
public class PushReceiver extends ParsePushBroadcastReceiver {

    /**
     * Extra key whose string value getData parses as the push JSON.
     */
    public static final String PUSH_JSON_DATA_KEY = "com.parse.Data";
    /**
     * A single fixed id, so each new notification replaces the one shown before instead of
     * stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String PUSH_LOG_TAG = ".pushreceiver";
    /**
     * Patterns in the builder's vibrate format of an off duration then an on duration in
     * milliseconds; short vibrates at once for 200 ms, long for 1000 ms.
     */
    private static final long[] VIBRATION_SHORT = new long[]{0, 200};
    private static final long[] VIBRATION_LONG = new long[]{0, 1000};
    private static final String PUSH_GROUP = "NewMessages";
    /**
     * State of the push being handled; each onPushReceive overwrites it, and the helper methods
     * read it.
     */
    private Context _context;
    private PushDataModel _pushData;
    private PushMessage _pushMessage;

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        // receive event
        _context = context;
        // Must run before anything else, because every later step reads _pushData through
        // getPushType, the message, the title or the snippet.
        _pushData = getData(intent);

        PushType pushType = _pushData.getPushType();
        // Pushes whose type field is missing or did not map to a PushType are ignored.
        if (pushType != null) {
            handlePushContent(pushType);
        }
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        super.onPushOpen(context, intent);
        Log.d(PUSH_LOG_TAG, "Push open!");
    }

    /**
     * Method to separate the way of push events handling.
     *
     * @param pushType - Type of the push.
     */
    private void handlePushContent(PushType pushType) {
        // Only NEW_MESSAGE has a handler; any other type does nothing.
        switch (pushType) {
            case NEW_MESSAGE:
                handleNewMessage(_pushData);
                break;
        }
    }

    /**
     * Method for "new message" push handling.
     *
     * @param pushData - Push data.
     */
    private void handleNewMessage(PushDataModel pushData) {
        boolean isAppActive = BaseApplication.isActivityVisible();
        boolean userLoggedIn = UserManager.getInstance().isUserExist();
        PushMessage message = pushData.getMessage();
	// Nothing happens without a logged-in user; after that, app visibility and data initialization
	// choose one of three branches.
	if (userLoggedIn) {
		if (isAppActive) {
			// Set before isActiveRoom and notifyEventBus, which both read _pushMessage instead of
			// taking the message.
			_pushMessage = pushData.getMessage();
			ActiveRoomEvent activeRoomEvent = EventBus.getDefault().getStickyEvent(ActiveRoomEvent.class);
			boolean isActiveRoom = isActiveRoom(activeRoomEvent);
			// The event is posted even for the user's own messages; a notification follows only
			// when the room is not on screen and another user sent the message.
			notifyEventBus(isActiveRoom);
			if (!isActiveRoom && verifyNotMyMessage(message)) {
				showNotification(generateRoomIntent(message.getRoomId(),
						message.getRoomTitle(), message.getIcon()));
			}
		} else if (BaseApplication.isDataInitialized()){
			// App not visible but data loaded, so the notification can open the chat directly with
			// the room's id, title and icon.
			if (verifyNotMyMessage(message)) {
				Log.d("TEST", message.getSenderId());
				showNotification(generateRoomIntent(message.getRoomId(),
						message.getRoomTitle(), message.getIcon()));
			}
		} else {
			// Data not initialized, so the room is stored in BaseApplication and the notification
			// only starts the app at the splash screen.
			if (verifyNotMyMessage(message)) {
				BaseApplication.setPendingRoomInfo(new PendingRoomInfo
						(message.getRoomId(), message.getIcon(), message.getRoomTitle()));
				showNotification(generateStartAppIntent());
			}
		}
	}
    }

    /**
     * True when the sender id differs from the current user's id as resolved by getMyId.
     */
    private boolean verifyNotMyMessage(PushMessage message){
        Contact myContact = UserManager.getInstance().getMyContact();
        String myId = getMyId(myContact);

        if(!message.getSenderId().equals(myId)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Prefers the id on the stored contact when it is non-null and non-empty, and otherwise reads
     * the "objectId" preference.
     */
    private String getMyId(Contact myContact){
        String myId;
        if(myContact != null && myContact.getId() != null &&
                !myContact.getId().isEmpty()) {
            myId = myContact.getId();
        }else{
            // If contact doesn't exist - get ID from shared preferences
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences
                    (_context);
            String USER_ID_KEY = "objectId";
            myId = defaultSharedPreferences.getString(USER_ID_KEY, "");
        }
        return myId;
    }

    /**
     * Check if received chat message is from active room.
     *
     * @param activeRoomEvent - Sticky event holder in {@link EventBus}.
     * @return <code>true</code> if is received from active room, <code>false</code> otherwise.
     */
    private boolean isActiveRoom(ActiveRoomEvent activeRoomEvent) {
        String messageRoomId = _pushMessage.getRoomId();
        // A missing sticky event or a missing active room id counts as not active, so the message
        // is treated as unread.
        if (activeRoomEvent != null && activeRoomEvent.getActiveRoomId() != null &&
                activeRoomEvent.getActiveRoomId().equals(messageRoomId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Send event to {@link EventBus} depending if received push belongs to active chat room or not.
     *
     * @param isActiveRoom - is message received from active room or not.
     */
    private void notifyEventBus(boolean isActiveRoom) {
        if (isActiveRoom) {
            Log.d(PUSH_LOG_TAG, "Received message is from active room");
            // The active room receives the message itself; any other room receives an unread event
            // carrying the same message.
            EventBus.getDefault().post(new ChatMessageEvent(_pushMessage));
        } else {
            Log.d(PUSH_LOG_TAG, "Received message in NOT from active room");
            EventBus.getDefault().post(new UnreadMessageEvent(_pushMessage));
        }
        // One-time event, so unregister.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Method used to parse received push data.
     *
     * @param intent - Callback intent.
     * @return {@link PushDataModel} if there are data, null otherwise.
     */
    private PushDataModel getData(Intent intent) {
        Gson gson = new Gson();
        String jsonData = intent.getStringExtra(PUSH_JSON_DATA_KEY);
        // Gson maps the JSON object's fields onto PushDataModel.
        PushDataModel data = gson.fromJson(jsonData, PushDataModel.class);
        return data;
    }

    /**
     * Display notification.
     */
    private void showNotification(PendingIntent pIntent) {
        NotificationManager notificationManager =
                (NotificationManager) _context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The title doubles as the ticker, and the snippet fills both the collapsed text and the
        // expanded big-text style.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(_context);
        builder.setSmallIcon(R.drawable.ic_push_icon)
                .setContentTitle(_pushData.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(_pushData.getSnippet()))
                .setContentText(_pushData.getSnippet())
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setDefaults(16);

        // Each setDefaults call replaces the earlier value. No preference, 2 or any unknown number
        // sets 18; 1 keeps 16; 3 and 4 keep 16 and add an explicit pattern.
        Integer vibrationType = getVibrationType();
        if (vibrationType == null) {
            builder.setDefaults(18);
        } else {
            switch (vibrationType) {
                case 1:
                    break;
                case 2:
                    builder.setDefaults(18);
                    break;
                case 3:
                    builder.setVibrate(VIBRATION_SHORT);
                    break;
                case 4:
                    builder.setVibrate(VIBRATION_LONG);
                    break;
                default:
                    builder.setDefaults(18);
                    break;
            }
        }

        // Auto-cancel removes the notification when tapped, and all notifications share the
        // NewMessages group.
        builder.setAutoCancel(true)
                .setTicker(_pushData.getTitle())
                .setGroup(PUSH_GROUP)
                .setSound(getNotificationSound())
                .setContentIntent(pIntent);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Get notification sound, which user is picked with app settings.
     *
     * @return - sound Uri.
     */
    private Uri getNotificationSound() {
        // The sound Uri is whatever string the settings screen saved under the notification sound
        // key.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
        String soundUriText = preferences.getString(_context
                .getString(R.string.preferences_notification_sound_key), "");
        return Uri.parse(soundUriText);
    }

    /**
     * Get notification vibration preference.
     *
     * @return - vibration type number from settings, or null if not set.
     */
    private Integer getVibrationType() {
        Integer result = null;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(_context);
        String vibrationValue = preferences.getString(_context
                .getString(R.string.preferences_notification_vibration_key), "");

        // An unset preference stays null, which showNotification handles like its default case.
        if (!vibrationValue.isEmpty()) {
            result = Integer.parseInt(vibrationValue);
        }
        return result;
    }

    /**
     * Create {@link PendingIntent} for showing active "chat rooms"
     *
     * @return - {@link PendingIntent}
     */
    private PendingIntent generateSimpleIntent() {
        Log.d(PUSH_LOG_TAG, "generateSimpleIntent");
        PendingIntent pIntent;
        //check if app is active
        if (BaseApplication.isActivityVisible()) {
            // Need to get back to chat rooms.
            Intent resultIntent = new Intent(_context, MainActivity.class);
            pIntent = TaskStackBuilder.create(_context)
                    .addNextIntentWithParentStack(resultIntent)
                    .getPendingIntent(
                            0,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Otherwise open the splash screen.
            pIntent = TaskStackBuilder.create(_context)
                    .addNextIntentWithParentStack(generateSplashIntent())
                    .getPendingIntent(
                            0,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pIntent;
    }

    /**
     * Create {@link PendingIntent} for opening concrete room
     *
     * @param roomId    - Room identificator
     * @param roomTitle - Room title
     * @param roomIcon  - Room icon
     * @return - {@link PendingIntent}
     */
    private PendingIntent generateRoomIntent(String roomId, String roomTitle, String roomIcon) {
        Log.d(PUSH_LOG_TAG, "generateRoomIntent");
        PendingIntent pIntent;
        // Forcing chat activity to open.
        Intent resultIntent = new Intent(_context,
                ChatActivity.class);
        resultIntent.putExtra(ChatActivity.ARG_CHAT_START_MODE,
                ChatPresenter.ChatPresenterMode.OPEN_EXISTING_ROOM);
        resultIntent.putExtra(ChatActivity.ARG_ID, roomId);
        resultIntent.putExtra(ChatActivity.ARG_ROOM_TITLE, roomTitle);
        resultIntent.putExtra(ChatActivity.ARG_ROOM_ICON, roomIcon);
        // Puts the splash screen under the chat so Back from the chat lands there. With request
        // code 0 and FLAG_UPDATE_CURRENT, a newer room notification's extras replace an older
        // one's, and FLAG_ONE_SHOT allows a single use.
        pIntent = TaskStackBuilder.create(_context)
                .addNextIntent(generateSplashIntent())
                .addNextIntent(resultIntent)
                .getPendingIntent(
                        0,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        return pIntent;
    }

    /**
     * Create {@link PendingIntent} for opening app (splash screen)
     *
     * @return - {@link PendingIntent}
     */
    private PendingIntent generateStartAppIntent() {
        Log.d(PUSH_LOG_TAG, "generateStartAppIntent");
        // A plain splash launch with flags 0; the room to open travels through the PendingRoomInfo
        // stored just before.
        Intent startAppIntent = new Intent(BaseApplication.getContext(), SplashScreenActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(BaseApplication.getContext(), 0,
		startAppIntent, 0);
    	    return pIntent;
    }

    /**
     * Create {@link Intent} for opening SplashScreen
     *
     * @return - {@link Intent}
     */
    private Intent generateSplashIntent() {
        // Shared by the simple and room builders as the bottom of their back stacks.
        Intent splashIntent = new Intent(BaseApplication.getContext(),
                SplashScreenActivity.class);
        return splashIntent;
    }
}
