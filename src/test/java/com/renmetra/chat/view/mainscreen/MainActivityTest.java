/*
 * Checks under Robolectric that a main screen started with a ready room list forwards a pending
 * room to the chat screen just once, then offers its two tabs and the settings entry. The test
 * registers a user and stores a PendingRoomInfo in BaseApplication before startMainScreen, so the
 * activity finds it while being set up. tearDown then runs the activity down and resets the shared
 * app state, so the next test starts from nothing.
 */
package com.renmetra.chat.view.mainscreen;

import static com.renmetra.chat.view.mainscreen.MainScreenTestSupport.startMainScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renmetra.chat.AppTestSupport;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.view.mainscreen.chatscreen.ChatActivity;
import com.renmetra.chat.view.settings.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Kept in a field so that tearDown can pause, stop and destroy the activity the test started.
     */
    private ActivityController<MainActivity> _main;

    @After
    public void tearDown() throws Exception
    {
        // tearDown dereferences _main unconditionally, so every test in this class must assign it.
        _main.pause().stop().destroy();
        AppTestSupport.resetAppState();
    }

    @Test
    public void mainScreenOpensThePendingRoomOnceAndTheSettings() throws Exception
    {
        AppTestSupport.registerUser("Ann");
        // This must be stored before startMainScreen, because setup is what consumes it. The null
        // check after the chat intent confirms it was consumed.
        BaseApplication.setPendingRoomInfo(new PendingRoomInfo("room1", "http://localhost/bob.png", "Ann Bob"));
        _main = startMainScreen(true);
        MainActivity main = _main.get();

        // The chat start is read through AppTestSupport.awaitNextActivity rather than straight off
        // the shadow.
        Intent chat = AppTestSupport.awaitNextActivity(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("room1", chat.getStringExtra(ChatActivity.ARG_ID));
        assertEquals(ChatPresenter.ChatPresenterMode.OPEN_EXISTING_ROOM, chat.getSerializableExtra(ChatActivity.ARG_CHAT_START_MODE));
        assertEquals("Ann Bob", chat.getStringExtra(ChatActivity.ARG_ROOM_TITLE));
        assertEquals("http://localhost/bob.png", chat.getStringExtra(ChatActivity.ARG_ROOM_ICON));
        // Once the room is opened, the pending info is cleared and the app's data counts as
        // initialized.
        assertNull(BaseApplication.getPendingRoomInfo());
        assertTrue(BaseApplication.isDataInitialized());
        // A pause and resume must not open the room a second time. With the pending info gone, no
        // further activity is started.
        _main.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());

        TabLayout tabs = (TabLayout) main.findViewById(R.id.main_tab_layout);
        assertEquals("Chats", tabs.getTabAt(0).getText().toString());
        assertEquals("Contacts", tabs.getTabAt(1).getText().toString());
        // This newly registered user has nothing unread, so the tab's counter stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tab_counter_textview).getVisibility());
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_main_settings, 0);
        // Invoking the settings menu item is enough to start SettingsActivity.
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
