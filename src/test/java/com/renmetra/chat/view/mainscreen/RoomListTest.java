/*
 * Drives the room list on the main screen's first tab against rooms stored for three registered
 * users. It checks the order of rooms, their unread marks and avatars, recycled rows, search,
 * opening a room and pull-to-refresh. The data is built by logging in as each user in turn, so the
 * last login, Ann, is the user whose list the screen shows. MainScreenTestSupport starts the
 * screen, lays out the recycler and reads its rows. tearDown stops the activity and resets the app
 * state after the test.
 */
package com.renmetra.chat.view.mainscreen;

import static com.renmetra.chat.AppTestSupport.*;
import static com.renmetra.chat.view.mainscreen.MainScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseFile;
import com.squareup.picasso.Picasso;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.interactors.rooms.RoomsInteractor;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.view.mainscreen.chatscreen.ChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RoomListTest
{
    private ActivityController<MainActivity> _main;

    @After
    public void tearDown() throws Exception
    {
        _main.pause().stop().destroy();
        resetAppState();
    }

    /**
     * Bob wrote last in his room with Ann, which she never opened; Cid wrote last in his, which
     * she opened afterwards; Bob's room with Cid is not hers.
     */
    @Test
    public void roomListShowsMyRoomsMarksTheUnreadOnesAndOpensOne() throws Exception
    {
        // Each registerUser leaves its user as the current one, so after these three calls
        // myContact below returns Bob's contact.
        String ann = registerUser("Ann");
        String cid = registerUser("Cid");
        registerUser("Bob");
        Contact bob = myContact();
        // A small saved file gives Bob an avatar URL. His room row loads it, and the opened chat
        // receives it as its icon.
        ParseFile avatar = new ParseFile("bob_avatar.png", new byte[]{1, 2, 3});
        avatar.save();
        bob.setAvatarFile(avatar);
        bob.save();
        // As Bob: his room with Ann gets a last message written by him, while his room with Cid
        // gets no message and does not include Ann.
        Room bobAnn = createRoom(contactOf(ann));
        writeLastMessage(bobAnn, "Hi Ann");
        createRoom(contactOf(cid));
        // As Cid: his new room with Ann gets a last message that is newer than Bob's.
        logIn(cid, PASSWORD);
        final Room cidAnn = createRoom(contactOf(ann));
        writeLastMessage(cidAnn, "Hi from Cid");
        logIn(ann, PASSWORD);
        // As Ann: she records an open of Cid's room after its last message, which leaves only
        // Bob's room unread for her. The await waits until that save has finished.
        new RoomsInteractor().saveRoomOpenDate(cidAnn);
        await(() -> !cidAnn.isDirty());

        _main = startMainScreen(true);
        final MainActivity main = _main.get();
        // A dialog shows when the screen starts; it is dismissed before the list is read.
        awaitDialog(null).dismiss();
        ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(0).select();
        assertEquals(0, currentPage(main));
        // The newest last message comes first, so Cid's room ("Hi from Cid") sits above Bob's ("Hi
        // Ann"). The refresh at the end reverses this order.
        await(rowsAre(main, R.id.room_recycler, R.id.roomlist_item_title, "Cid", "Bob"));
        final RecyclerView rooms = recycler(main, R.id.room_recycler);
        assertEquals(Arrays.asList("Hi from Cid", "Hi Ann"), rowTexts(rooms, R.id.roomlist_item_message_preview));
        // Cid's room was opened after its last message and shows no red dot. Bob's room was never
        // opened, so it shows a dot, and the tab counter reads 1.
        assertEquals(View.INVISIBLE, rooms.getChildAt(0).findViewById(R.id.red_dot_view).getVisibility());
        assertEquals(View.VISIBLE, rooms.getChildAt(1).findViewById(R.id.red_dot_view).getVisibility());
        TextView counter = (TextView) main.findViewById(R.id.tab_counter_textview);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("1", counter.getText().toString());
        // Bob's avatar arrives later as a bitmap. Cid has no avatar file, so his row keeps the
        // placeholder resource.
        await(() -> ((ImageView) rooms.getChildAt(1).findViewById(R.id.avatar_imageview)).getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.ic_avatar_placeholder, shadowOf(((ImageView) rooms.getChildAt(0).findViewById(R.id.avatar_imageview)).getDrawable()).getCreatedFromResId());

        // Cid's row, recycled for Bob's room and at once for Cid's again, gets no late avatar of Bob.
        RecyclerView.ViewHolder cidRow = rooms.getChildViewHolder(rooms.getChildAt(0)), bobRow = rooms.getChildViewHolder(rooms.getChildAt(1));
        // Invalidating Picasso's cache for the URL makes the rebinds below load Bob's avatar
        // again, rather than finding it already in memory.
        Picasso.with(main).invalidate(avatar.getUrl());
        // Binding Cid's holder to position 1 starts a load of Bob's avatar into it, and rebinding
        // it to position 0 right away must drop that load. Bob's own holder still ends up with the
        // bitmap.
        rooms.getAdapter().bindViewHolder(cidRow, 1);
        rooms.getAdapter().bindViewHolder(bobRow, 1);
        rooms.getAdapter().bindViewHolder(cidRow, 0);
        await(() -> ((ImageView) bobRow.itemView.findViewById(R.id.avatar_imageview)).getDrawable() instanceof BitmapDrawable);
        assertEquals(R.drawable.ic_avatar_placeholder, shadowOf(((ImageView) cidRow.itemView.findViewById(R.id.avatar_imageview)).getDrawable()).getCreatedFromResId());

        // The query "b O" still keeps Bob's row, so the match ignores both the case and the space.
        // Collapsing the search view brings back both rows.
        search(main, "b O");
        await(rowsAre(main, R.id.room_recycler, R.id.roomlist_item_title, "Bob"));
        ((Toolbar) main.findViewById(R.id.toolbar)).collapseActionView();
        await(rowsAre(main, R.id.room_recycler, R.id.roomlist_item_title, "Cid", "Bob"));

        // Clicking Bob's row opens the Ann–Bob room in OPEN_EXISTING_ROOM mode, passing its id,
        // title and avatar URL. The title is trimmed before it is compared.
        rooms.getChildAt(1).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bobAnn.getObjectId(), chat.getStringExtra(ChatActivity.ARG_ID));
        assertEquals(ChatPresenter.ChatPresenterMode.OPEN_EXISTING_ROOM, chat.getSerializableExtra(ChatActivity.ARG_CHAT_START_MODE));
        assertEquals("Bob", chat.getStringExtra(ChatActivity.ARG_ROOM_TITLE).trim());
        assertEquals(avatar.getUrl(), chat.getStringExtra(ChatActivity.ARG_ROOM_ICON));
        // Opening the room clears its red dot. The check lays the recycler out again on every
        // poll, because the row is rebound. With no unread room left, the counter is gone.
        await(() -> recycler(main, R.id.room_recycler).getChildAt(1).findViewById(R.id.red_dot_view).getVisibility() == View.INVISIBLE);
        assertEquals(View.GONE, counter.getVisibility());

        // writeLastMessage uses the logged-in contact, so this newer message is written as Ann. It
        // moves Bob's room to the top only after the pull refreshes the list.
        writeLastMessage(bobAnn, "Bye Bob");
        pullToRefresh(main, R.id.room_recycler);
        await(rowsAre(main, R.id.room_recycler, R.id.roomlist_item_title, "Bob", "Cid"));
        assertEquals(Arrays.asList("Bye Bob", "Hi from Cid"), rowTexts(recycler(main, R.id.room_recycler), R.id.roomlist_item_message_preview));
    }
}
