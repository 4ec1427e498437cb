/*
 * Checks that the chat list banner and the chat screen's full-screen ad depend on the public
 * static flags in TemplateConfiguration. The test opens MainActivity and ChatActivity once with
 * the flags off and once with them on, and inspects the banner containers and AdMobManager's
 * static interstitial field. start builds each screen up to resumed and records its controller.
 * tearDown ends every recorded screen and resets the flags, the interstitial and the app's
 * statics, since all of these outlive a single test in the same process.
 */
package com.renmetra.chat.utilities.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.renmetra.chat.AppTestSupport;
import com.renmetra.chat.R;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.mainscreen.chatscreen.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest
{
    /**
     * Holds every controller that start builds, so tearDown can take each one through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> _screens = new ArrayList<>();

    @After
    public void tearDown() throws Exception
    {
        for (ActivityController<?> screen : _screens)
        {
            screen.pause().stop().destroy();
        }
        // The flags go back to false, which is the state the first half of the test expects when
        // it runs.
        TemplateConfiguration.ADS_ENABLED = false;
        TemplateConfiguration.CHAT_LIST_BANNER = false;
        TemplateConfiguration.FULL_SCREEN_BANNER = false;
        // The interstitial is held in a static field, so one made here would break the assertNull
        // of any later run.
        AdMobManager._interstitialAd = null;
        AppTestSupport.resetAppState();
    }

    @Test
    public void bannersAndTheFullScreenAdAppearOnlyWhereTemplateConfigurationTurnsThemOn() throws Exception
    {
        AppTestSupport.registerUser("Ann");
        MainActivity main = start(MainActivity.class, new Intent());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.chatListBanner_container)).getChildCount());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.contactListAdView_container)).getChildCount());
        // The same intent opens the chat screen in both halves, so the flags are the only thing
        // that differs between them.
        Intent chat = new Intent().putExtra(ChatActivity.ARG_ID, "noRoom")
                .putExtra(ChatActivity.ARG_CHAT_START_MODE, ChatPresenter.ChatPresenterMode.OPEN_EXISTING_ROOM)
                .putExtra(ChatActivity.ARG_ROOM_TITLE, "Bob");
        start(ChatActivity.class, chat);
        // With the flags off, opening a chat leaves the static interstitial unset.
        assertNull(AdMobManager._interstitialAd);

        TemplateConfiguration.ADS_ENABLED = true;
        TemplateConfiguration.CHAT_LIST_BANNER = true;
        TemplateConfiguration.FULL_SCREEN_BANNER = true;
        main = start(MainActivity.class, new Intent());
        // The chat list container gets an AdView as its first child, while the contact list
        // container stays empty in both halves because none of these flags adds a view to it.
        assertTrue(((ViewGroup) main.findViewById(R.id.chatListBanner_container)).getChildAt(0) instanceof AdView);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.contactListAdView_container)).getChildCount());
        start(ChatActivity.class, chat);
        assertNotNull(AdMobManager._interstitialAd);
        // Advances the main looper's clock by 1.6 s, running work the screens posted with a delay
        // up to then, before tearDown destroys them.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent)
    {
        // setup inflates the layout and resumes the screen, so the containers can be looked up as
        // soon as this returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        _screens.add(controller);
        return controller.get();
    }
}
