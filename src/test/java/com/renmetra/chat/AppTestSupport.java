package com.renmetra.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.user.IUserCallback;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.Utilities;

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
}
