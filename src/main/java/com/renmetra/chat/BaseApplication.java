package com.renmetra.chat;

import android.app.Application;
import android.content.Context;

import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Message;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.view.mainscreen.PendingRoomInfo;

/**
 * Initializes Parse and keeps the process-wide state: the application context, whether one of
 * the app's activities is on screen, whether the user's data has been loaded in this process, and
 * the room a notification asked to open before the data was ready.
 */
public class BaseApplication extends Application {

    private static BaseApplication _instance;
    private static boolean _activityVisible;
    private static boolean _dataInitialized;
    private static PendingRoomInfo _pendingRoomInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        _instance = this;

        ParseObject.registerSubclass(User.class);
        ParseObject.registerSubclass(Contact.class);
        ParseObject.registerSubclass(Room.class);
        ParseObject.registerSubclass(Message.class);
        // The local datastore is switched on through the configuration: initialize overwrites
        // the flag set by Parse.enableLocalDatastore with the configuration's own.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(TemplateConfiguration.PARSE_APP_ID)
                .clientKey(TemplateConfiguration.PARSE_CLIENT_ID)
                .server(getString(R.string.parse_server_url))
                .enableLocalDataStore()
                .build());
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

    public static BaseApplication getInstance() {
        return _instance;
    }

    public static Context getContext() {
        return _instance.getApplicationContext();
    }

    /**
     * The application label from the manifest.
     */
    public static String getApplicationName() {
        return getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
    }

    public static boolean isActivityVisible() {
        return _activityVisible;
    }

    /**
     * Called by BaseActivity.onResume.
     */
    public static void activityResumed() {
        _activityVisible = true;
    }

    /**
     * Called by BaseActivity.onPause. When one activity starts another, the old one pauses before
     * the new one resumes, so the flag ends up true.
     */
    public static void activityPaused() {
        _activityVisible = false;
    }

    public static boolean isDataInitialized() {
        return _dataInitialized;
    }

    public static void setDataInitialized(boolean dataInitialized) {
        _dataInitialized = dataInitialized;
    }

    public static PendingRoomInfo getPendingRoomInfo() {
        return _pendingRoomInfo;
    }

    public static void setPendingRoomInfo(PendingRoomInfo pendingRoomInfo) {
        _pendingRoomInfo = pendingRoomInfo;
    }
}
