package com.renmetra.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.TimeoutException;

/** Waits for what the app does on the main looper and its own threads. */
public final class AppTestSupport
{
    private AppTestSupport()
    {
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
