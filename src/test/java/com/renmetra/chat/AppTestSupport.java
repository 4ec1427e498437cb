package com.renmetra.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.parse.ParseObject;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.user.IUserCallback;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.utilities.Utilities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.TimeoutException;

/** Waits for what the app does on the main looper and its own threads. */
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

    /** Signs a new user up on the backend as RegisterPresenter does and leaves it logged in; returns its phone number. */
    public static String registerUser(String nickName) throws Exception
    {
        String phone = newPhoneNumber();
        User user = new User();
        user.setUserName(phone);
        user.setPassword(Utilities.getSHA512(PASSWORD));
        user.setAuthType(3);
        final MainLooperAwait<Void> registered = new MainLooperAwait<>();
        UserManager.getInstance().registerUser(user, nickName, new IUserCallback()
        {
            @Override public void registerComplete() { registered.done(null); }
            @Override public void onError(String message) { registered.done(new com.parse.ParseException(0, message)); }
            @Override public void loggedIn() { }
            @Override public void loggedOut() { }
        });
        registered.get();
        return phone;
    }

    /** Idles the main looper until the activity starts another one; returns its intent. */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException, TimeoutException
    {
        long deadline = System.currentTimeMillis() + 20_000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline)
            {
                throw new TimeoutException("no activity started by " + activity);
            }
            Thread.sleep(5);
        }
        return next;
    }

    /** Idles the main looper until a shown TextView with this text is in the activity's views (e.g. a snackbar's). */
    public static TextView awaitText(Activity activity, String text) throws InterruptedException, TimeoutException
    {
        long deadline = System.currentTimeMillis() + 20_000;
        TextView found;
        while ((found = findText(activity.getWindow().getDecorView(), text)) == null)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > deadline)
            {
                throw new TimeoutException("no text \"" + text + "\" in " + activity);
            }
            Thread.sleep(5);
        }
        return found;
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
     * Asks the backend with the master key, until it has some, for the rows of a REST path (e.g.
     * "classes/Contact", "installations") whose field points to the object; returns them.
     */
    public static JSONArray awaitRowsPointingTo(String path, String field, ParseObject target) throws Exception
    {
        String where = new JSONObject().put(field, new JSONObject().put("__type", "Pointer")
                .put("className", target.getClassName()).put("objectId", target.getObjectId())).toString();
        URL url = new URL(BaseApplication.getContext().getString(R.string.parse_server_url) + path + "?where=" + URLEncoder.encode(where, "UTF-8"));
        long deadline = System.currentTimeMillis() + 20_000;
        while (true)
        {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("X-Parse-Application-Id", TemplateConfiguration.PARSE_APP_ID);
            connection.setRequestProperty("X-Parse-Master-Key", "test-master-key");
            try (InputStream in = connection.getInputStream())
            {
                JSONArray rows = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("results");
                if (rows.length() > 0)
                {
                    return rows;
                }
            }
            if (System.currentTimeMillis() > deadline)
            {
                throw new TimeoutException("no rows in " + path + " where " + where);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
