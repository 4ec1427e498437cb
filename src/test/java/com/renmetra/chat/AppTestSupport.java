package com.renmetra.chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseTestSupport;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.contacts.ContactsInteractor;
import com.renmetra.chat.model.interactors.contacts.IContactCallback;
import com.renmetra.chat.model.interactors.rooms.IRoomsCallback;
import com.renmetra.chat.model.interactors.rooms.RoomsInteractor;
import com.renmetra.chat.model.interactors.user.IUserCallback;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.utilities.Utilities;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

/** Users, rooms, backend reads and waits for what the app does on the main looper and its own threads. */
public final class AppTestSupport
{
    private AppTestSupport()
    {
    }

    public static final String PASSWORD = "secret1";
    private static final Random RANDOM = new Random();

    /** A phone number that no earlier test has registered. */
    public static String newPhoneNumber()
    {
        return String.valueOf(100000000 + RANDOM.nextInt(899999999));
    }

    /**
     * Signs a new user up on the backend as RegisterPresenter does, leaves it logged in and waits
     * until its contact is stored; returns its phone number.
     */
    public static String registerUser(String nickName) throws Exception
    {
        // A device grants the normal permissions the manifest asks for; Parse checks this one.
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        String phone = newPhoneNumber();
        User user = new User();
        user.setUserName(phone);
        user.setPassword(Utilities.getSHA512(PASSWORD));
        user.setAuthType(3);
        final MainLooperAwait<Void> registered = new MainLooperAwait<>();
        UserManager.getInstance().registerUser(user, nickName, new IUserCallback()
        {
            @Override public void registerComplete() { registered.done(null); }
            @Override public void onError(String message) { registered.done(new ParseException(0, message)); }
            @Override public void loggedIn() { }
            @Override public void loggedOut() { }
        });
        registered.get();
        await(() -> myContact().getObjectId() != null);
        return phone;
    }

    /** Logs this device in as LoginPresenter does and keeps the user's own contact; throws the backend's error. */
    public static void logIn(String phone, String password) throws Exception
    {
        UserManager.setInstance(null);
        User user = new User();
        user.setUserName(phone);
        user.setPassword(Utilities.getSHA512(password));
        final MainLooperAwait<Contact> contact = new MainLooperAwait<>();
        final IContactCallback loaded = new ContactCallback()
        {
            @Override public void onContactLoaded(Contact mine) { contact.done(mine, null); }
        };
        UserManager.getInstance().loginUser(user, new IUserCallback()
        {
            @Override public void loggedIn() { new ContactsInteractor().getMyContact(loaded); }
            @Override public void onError(String message) { contact.done(new ParseException(0, message)); }
            @Override public void registerComplete() { }
            @Override public void loggedOut() { }
        });
        UserManager.getInstance().setMyContact(contact.get());
    }

    public static Contact myContact()
    {
        return UserManager.getInstance().getMyContact();
    }

    public static Contact contactOf(String phone) throws ParseException
    {
        return Contact.getQuery().whereEqualTo("phoneNumber", phone).getFirst();
    }

    /** Creates a room of the logged-in user with the contact through RoomsInteractor. */
    public static Room createRoom(Contact contact) throws Exception
    {
        final MainLooperAwait<Room> created = new MainLooperAwait<>();
        new RoomsInteractor().createNewRoom(contact, new IRoomsCallback()
        {
            @Override public void onRoomLoaded(Room room) { created.done(room, null); }
            @Override public void onError(String message, boolean isNetworkError) { created.done(new ParseException(0, message)); }
            @Override public void onRoomsLoaded(List<Room> rooms) { }
            @Override public void onCurrentRoomLoaded(Room room) { }
            @Override public void noRoomFound() { }
        });
        return created.get();
    }

    /** Parse, the app's statics and the event bus outlive a Robolectric test. */
    public static void resetAppState() throws Exception
    {
        ParseTestSupport.reset();
        UserManager.setInstance(null);
        BaseApplication.activityPaused();
        BaseApplication.setDataInitialized(false);
        BaseApplication.setPendingRoomInfo(null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Idles the main looper in short slices until the condition holds. Time passes on the device
     * too: Picasso, for one, hands its results on after a delay.
     */
    public static void await(Callable<Boolean> condition) throws Exception
    {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.call())
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (System.currentTimeMillis() > deadline)
            {
                throw new TimeoutException("condition not met in 30 s");
            }
            Thread.sleep(5);
        }
    }

    /** Waits until the activity starts another one; returns its intent. */
    public static Intent awaitNextActivity(Activity activity) throws Exception
    {
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until a shown TextView with this text is in the activity's views (e.g. a snackbar's); returns it. */
    public static TextView awaitText(Activity activity, String text) throws Exception
    {
        final TextView[] found = new TextView[1];
        await(() -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static TextView findText(View view, String text)
    {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText()))
        {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            TextView found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * GETs a path of the backend stand-in with the master key, relative to the app's Parse server
     * URL (e.g. "classes/Contact/id", "/test/mails"); null when it has nothing there.
     */
    public static String readBackend(String path) throws Exception
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(BaseApplication.getContext().getString(R.string.parse_server_url)), path).openConnection();
        connection.setRequestProperty("X-Parse-Application-Id", TemplateConfiguration.PARSE_APP_ID);
        connection.setRequestProperty("X-Parse-Master-Key", "test-master-key");
        return connection.getResponseCode() == 404 ? null : new String(Utilities.getBytes(connection.getInputStream()), StandardCharsets.UTF_8);
    }

    /** The object at the REST path as the backend holds it; null when it has none. */
    public static JSONObject readBackendObject(String path) throws Exception
    {
        String body = readBackend(path);
        return body == null ? null : new JSONObject(body);
    }

    /**
     * Asks the backend, until it has some, for the rows of a REST path (e.g. "classes/Contact",
     * "installations") whose field points to the object; returns them.
     */
    public static JSONArray awaitRowsPointingTo(String path, String field, ParseObject target) throws Exception
    {
        String where = new JSONObject().put(field, new JSONObject().put("__type", "Pointer")
                .put("className", target.getClassName()).put("objectId", target.getObjectId())).toString();
        final JSONArray[] rows = new JSONArray[1];
        await(() -> (rows[0] = readBackendObject(path + "?where=" + URLEncoder.encode(where, "UTF-8")).getJSONArray("results")).length() > 0);
        return rows[0];
    }

    /** An IContactCallback that does nothing; tests override what they wait for. */
    public static class ContactCallback implements IContactCallback
    {
        @Override public void onContactLoaded(Contact contact) { }
        @Override public void onContactLoaded(List<Contact> contacts) { }
        @Override public void onSuccess() { }
        @Override public void onError(String message) { }
        @Override public void onPhoneNotFound() { }
        @Override public void onPhoneContactsLoaded(List<Contact> contacts) { }
    }
}
