/*
 * Resolves the app's launcher activity through the package manager, builds it with Robolectric and
 * then repeatedly hands each screen to awaitNext, which idles the main looper and polls for the
 * next started intent for up to 8 s. Each intent found is built into the next screen, so the chain
 * is followed until a screen starts nothing. The last screen's view tree is then walked by print,
 * which writes shown TextViews and views that have a resource id.
 */
package com.renmetra.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): launches the manifest's LAUNCHER activity in Robolectric against the
 * backend stand-in, follows the screens it opens and prints the one it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        // setPackage keeps the query to this app's own launcher entries; get(0) on the result
        // takes the first one and throws if the manifest declares none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BaseApplication.getContext().getPackageName());
        ResolveInfo launcher = BaseApplication.getContext().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // Naming the resolved component makes the intent explicit, so the built activity receives
        // what a launcher would send.
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // setup takes the activity through create, start and resume until visible; asSubclass
        // throws if the named class is not an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        Intent next;
        while ((next = awaitNext(screen)) != null)
        {
            System.out.println("started: " + screen.getClass().getSimpleName() + " -> " + next.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("screen reached: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static Intent awaitNext(Activity activity) throws InterruptedException
    {
        // The deadline is wall-clock time, and the loop's update step sleeps 10 ms so the app's
        // own threads get to post work between polls.
        for (long end = System.currentTimeMillis() + 8_000; System.currentTimeMillis() < end; Thread.sleep(10))
        {
            // Robolectric's main looper runs posted work only when idled, so a startActivity
            // posted from a handler would otherwise never happen.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // reported once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
            {
                return next;
            }
        }
        // null marks the current screen as the last one in the chain.
        return null;
    }

    private static void print(View view, String indent)
    {
        // isShown is false when this view or any ancestor is hidden, so returning here drops the
        // whole hidden subtree.
        if (!view.isShown())
        {
            return;
        }
        // View.NO_ID is -1, so views without an id print no entry name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        // Containers with no id print nothing, but their children are still visited below.
        if (view instanceof TextView || !id.isEmpty())
        {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\" hint \"" + ((TextView) view).getHint() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                // The indent is passed on unchanged, so the output is a flat list rather than a
                // nested tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
