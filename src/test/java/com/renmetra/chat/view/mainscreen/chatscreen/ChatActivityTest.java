/*
 * Tests the chat screen under Robolectric against the Parse server named in the app's resources.
 * It covers opening a chat from a contact row, sending and storing messages, pushes and read
 * marks, loading a room's history, and sends made before that history arrives. Users are created
 * and switched through AppTestSupport, and the active room is read back from the sticky
 * ActiveRoomEvent on the default EventBus. PushNetwork.deliver hands stored pushes to an activity.
 * In one test the class subscribes itself to the bus, so that its onEvent can send while the room
 * becomes active. tearDown resets the app state after each test.
 */
package com.renmetra.chat.view.mainscreen.chatscreen;

import static com.renmetra.chat.AppTestSupport.*;
import static com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter.ChatPresenterMode.CREATE_NEW_ROOM;
import static com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter.ChatPresenterMode.OPEN_EXISTING_ROOM;
import static com.renmetra.chat.view.mainscreen.chatscreen.ChatTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.parse.ParseUser;
import com.parse.push.PushNetwork;
import com.renmetra.chat.MainLooperAwait;
import com.renmetra.chat.R;
import com.renmetra.chat.model.Events.ActiveRoomEvent;
import com.renmetra.chat.model.Events.ChatMessageEvent;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Message;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.interactors.contacts.ContactsInteractor;
import com.renmetra.chat.model.interactors.messages.MessageType;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.mainscreen.tabs.MainTabsFragmentFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest
{
    @After
    public void tearDown() throws Exception
    {
        resetAppState();
    }

    @Test
    public void contactRowOpensChatWhereSentMessagesAreSavedAndDelivered() throws Exception
    {
        // Bob is registered first to get his phone and contact id; registering alice afterwards
        // leaves her logged in for the rest of the test.
        String bobPhone = registerUser("bob");
        String bobId = myContact().getObjectId();
        registerUser("alice");
        // The contact is added asynchronously. The MainLooperAwait blocks at get until the success
        // callback calls done.
        final MainLooperAwait<Void> added = new MainLooperAwait<>();
        new ContactsInteractor().addNewContactForUser(bobPhone, new ContactCallback()
        {
            @Override public void onSuccess() { added.done(null); }
        });
        added.get();
        // The main screen is built without extras, unlike startMainScreen, which passes
        // ARG_ROOM_LIST_READY.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The intent that the contact row started is replayed into a real ChatActivity;
        // clickContact checks that it is in CREATE_NEW_ROOM mode.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, clickContact(main)).setup();
        RecyclerView messages = awaitChat(chat.get());
        assertEquals("bob", title(chat.get()));
        assertEquals(R.drawable.ic_avatar_placeholder,
                shadowOf(((ImageView) chat.get().findViewById(R.id.avatar_imageview)).getDrawable()).getCreatedFromResId());
        // The room created for the chat is read from the sticky ActiveRoomEvent, and bob sits at
        // index 1 of its participants.
        final Room room = activeRoom();
        assertEquals(bobId, room.getParticipants().get(1).getObjectId());

        EditText input = (EditText) chat.get().findViewById(R.id.input_edittext);
        input.setText("hello bob");
        chat.get().findViewById(R.id.chat_send_button).performClick();
        // Idling the main looper runs the posted work, so the row is in the adapter before the
        // test waits for it to be stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.getAdapter().getItemCount());
        // awaitStored also requires the room's messageCount to match, so every send must raise
        // both the stored messages and the count.
        awaitStored(room, 1);
        assertEquals(R.drawable.ic_message_status_sent, status(row(messages, 0)));
        // This text is exactly 18 characters and goes out through the keyboard's send action
        // instead of the button.
        input.setText("eighteen chars 18!");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        awaitStored(room, 2);
        // This text is 19 characters, so its push snippet below is cut to its first 15 characters
        // plus "...", 18 in all.
        input.setText("nineteen chars 19!!");
        chat.get().findViewById(R.id.chat_send_button).performClick();
        awaitStored(room, 3);
        // Blank input sends nothing, so the adapter and the stored count both stay at 3.
        input.setText("   ");
        chat.get().findViewById(R.id.chat_send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, messages.getAdapter().getItemCount());
        // The room's last-message fields follow the final send, with the current user as its
        // author and a positive time.
        assertEquals("nineteen chars 19!!", room.getLastMessage());
        assertEquals(ParseUser.getCurrentUser().getObjectId(), room.getLastMessageAuthorId());
        assertTrue(room.getLastMessageAddTime() > 0);
        assertEquals(3, Message.getQuery().whereEqualTo("roomId", room).count());

        // This device's own pushes come back: delivered. Their preview is cut past 18 characters.
        assertEquals(3, PushNetwork.deliver(chat.get()));
        shadowOf(Looper.getMainLooper()).idle();
        // There are three pushes, one per sent message. Each broadcast carries the push payload as
        // JSON under com.parse.Data, and its snippet field is the preview.
        List<String> previews = new ArrayList<>();
        for (Intent push : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
        {
            previews.add(new JSONObject(push.getStringExtra("com.parse.Data")).getString("snippet"));
        }
        assertEquals(Arrays.asList("hello bob", "eighteen chars 18!", "nineteen chars ..."), previews);
        // Once the pushes have come back, all three rows show the read status instead of sent.
        for (int i = 0; i < 3; i++)
        {
            assertEquals(R.drawable.ic_message_status_read, status(row(messages, i)));
        }
        chat.pause().stop().destroy();
        // Destroying the chat leaves no ChatMessageEvent subscriber on the default bus.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ChatMessageEvent.class));

        // Opened again, the chat finds the room the two share and shows its history, oldest first.
        final RecyclerView history = awaitChat(Robolectric.buildActivity(ChatActivity.class, clickContact(main)).setup().get());
        await(new Callable<Boolean>() { public Boolean call() { return history.getAdapter().getItemCount() == 3; } });
        assertEquals("hello bob", text(row(history, 0)));
        assertEquals("nineteen chars 19!!", text(row(history, 2)));
        // Only one room includes alice, so the second open, again in CREATE_NEW_ROOM mode, found
        // the shared room instead of creating another.
        assertEquals(1, Room.getQuery().whereEqualTo("participants", myContact()).count());
    }

    @Test
    public void messageFromAnotherDeviceShowsInTheOpenRoomAndIsMarkedRead() throws Exception
    {
        // Bob gets an installation as if on a second device before alice registers; his pushes are
        // addressed by its id below.
        String bobPhone = registerUser("bob");
        final String bobId = myContact().getObjectId();
        String bobsDevice = installationOnAnotherDevice(ParseUser.getCurrentUser().getObjectId());
        String alicePhone = registerUser("alice");
        final String aliceId = myContact().getObjectId();
        // Alice creates the room with bob from this device, then pauses her chat while bob takes a
        // turn on the device.
        ActivityController<ChatActivity> aliceChat = Robolectric.buildActivity(ChatActivity.class,
                chatIntent(CREATE_NEW_ROOM, bobId, "bob")).setup();
        awaitChat(aliceChat.get());
        final Room room = activeRoom();
        aliceChat.pause();

        // The two share this device in turns: bob opens the room, then alice writes in it.
        logIn(bobPhone, PASSWORD);
        // Bob opens the existing room by its id and title, which loads its still empty history,
        // and then pauses while alice writes.
        ActivityController<ChatActivity> bobChat = Robolectric.buildActivity(ChatActivity.class,
                chatIntent(OPEN_EXISTING_ROOM, room.getObjectId(), room.getTitle())).setup();
        final RecyclerView bobMessages = awaitChat(bobChat.get());
        bobChat.pause();
        logIn(alicePhone, PASSWORD);
        aliceChat.resume();
        ((EditText) aliceChat.get().findViewById(R.id.input_edittext)).setText("hi bob");
        aliceChat.get().findViewById(R.id.chat_send_button).performClick();
        awaitStored(room, 1);
        aliceChat.pause();
        logIn(bobPhone, PASSWORD);
        bobChat.resume();

        // The push addressed to bob's device reaches this device, playing bob's device.
        assertEquals(1, PushNetwork.deliver(bobChat.get(), bobsDevice));
        // deliver was given bob's installation id and handed over exactly one push. The await then
        // waits for that push to add the message to bob's open chat.
        await(new Callable<Boolean>() { public Boolean call() { return bobMessages.getAdapter().getItemCount() == 1; } });
        assertEquals("hi bob", text(row(bobMessages, 0)));
        // Messages from others have no status icon, and with bob's room open, the push posts no
        // notification.
        assertNull(row(bobMessages, 0).findViewById(R.id.message_status_imageview));
        assertEquals(0, shadowOf((NotificationManager) bobChat.get().getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // Having the room open marks the message read, so both ids end up in its receiver list.
        await(new Callable<Boolean>() { public Boolean call() throws Exception
        {
            List<String> readers = Message.getQuery().whereEqualTo("roomId", room).getFirst().getMessageReceivers();
            return readers.contains(aliceId) && readers.contains(bobId);
        } });
    }

    @Test
    public void historyShowsTheLast30MessagesOldestFirstAndMarksThemRead() throws Exception
    {
        registerUser("bob");
        Contact bob = myContact();
        registerUser("alice");
        final String aliceId = myContact().getObjectId();
        Room room = createRoom(bob);
        final List<Message> stored = new ArrayList<>();
        // This stores 32 messages: m1 to m30 from bob, and m31 and m32 from alice. Each lists its
        // sender as a receiver, and m31 also lists bob, so only m31 has been read by both.
        for (int i = 1; i <= 32; i++)
        {
            Contact sender = i <= 30 ? bob : myContact();
            Message message = new Message();
            message.setMessage("m" + i);
            message.setRoomID(room);
            message.setSender(sender);
            message.setMessageType(MessageType.NORMAL);
            message.setUniqueId("u" + i);
            message.addMessageReceiver(sender.getObjectId());
            if (i == 31)
            {
                message.addMessageReceiver(bob.getObjectId());
            }
            message.save();
            stored.add(message);
        }
        // These messages were saved directly, not sent, so no send callback counted them; the
        // room's count is set by hand to match.
        room.setMessageCount(32);
        room.save();

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                chatIntent(OPEN_EXISTING_ROOM, room.getObjectId(), room.getTitle())).setup().get();
        final RecyclerView history = awaitChat(chat);
        // Only the last 30 of the 32 messages load.
        await(new Callable<Boolean>() { public Boolean call() { return history.getAdapter().getItemCount() == 30; } });
        assertEquals("bob", title(chat));
        // Row i holds m(i+3): row 0 is m3, row 28 is m31, which bob has read too, and row 29 is
        // m32, which only alice has read.
        assertEquals("m3", text(row(history, 0)));
        assertEquals("m32", text(row(history, 29)));
        // Alice's own rows show read once every participant has read them.
        assertEquals(R.drawable.ic_message_status_read, status(row(history, 28)));
        assertEquals(R.drawable.ic_message_status_sent, status(row(history, 29)));
        // Loading marks the loaded messages read for alice, so m3 (index 2) gains her id, while
        // m1, which was not loaded, does not.
        await(new Callable<Boolean>() { public Boolean call() throws Exception
        {
            return stored.get(2).fetch().getList("messageReceiverList").contains(aliceId);
        } });
        assertFalse(stored.get(0).fetch().getList("messageReceiverList").contains(aliceId));
    }

    @Test
    public void messagesSentBeforeTheHistoryArrivesAreEachSentAndDelivered() throws Exception
    {
        registerUser("bob");
        Contact bob = myContact();
        registerUser("alice");
        final String aliceId = myContact().getObjectId();
        final Room room = createRoom(bob);
        final Message[] history = {new Message(), new Message()};
        for (Message message : history)
        {
            message.setMessage("earlier");
            message.setRoomID(room);
            message.setSender(bob);
            message.setMessageType(MessageType.NORMAL);
            message.save();
        }
        // Only the second gets a receiver list.
        history[1].addMessageReceiver(bob.getObjectId());
        history[1].save();
        // The count matches the two stored messages; the two sends made from onEvent must raise it
        // to 4.
        room.setMessageCount(2);
        room.save();

        // Opened without a title; two messages go out as soon as the room is active (see onEvent).
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                chatIntent(OPEN_EXISTING_ROOM, room.getObjectId(), null));
        // The activity object is taken before setup and this test is registered on the bus, so
        // onEvent receives the ActiveRoomEvent posted during setup and can reach the views.
        _chat = controller.get();
        EventBus.getDefault().register(this);
        final RecyclerView messages = awaitChat(controller.setup().get());
        // With no title extra, the title view is empty.
        assertEquals("", title(_chat));
        // Both sends are stored and counted, and the list holds the two sends plus the two earlier
        // messages.
        await(() -> room.<Room>fetch().getMessageCount() == 4 && messages.getAdapter().getItemCount() == 4);
        // Marking read reaches the message that already had a receiver list.
        await(() -> history[1].fetch().getList("messageReceiverList").contains(aliceId));
        PushNetwork.deliver(_chat);
        shadowOf(Looper.getMainLooper()).idle();
        // The two sends sit at rows 0 and 1, above the history that arrived after them, and both
        // turn read once their pushes come back.
        assertEquals("sent 1", text(row(messages, 0)));
        assertEquals(R.drawable.ic_message_status_read, status(row(messages, 0)));
        assertEquals(R.drawable.ic_message_status_read, status(row(messages, 1)));
        assertEquals("earlier", text(row(messages, 2)));
    }

    /**
     * Set before setup, because onEvent may fire while setup is still running.
     */
    private ChatActivity _chat;

    /** The room just went active, its history is on its way: the user sends two messages. */
    public void onEvent(ActiveRoomEvent event)
    {
        // An event without a room id sends nothing. Otherwise each event sends "sent 1" and "sent
        // 2" through the input and the send button.
        for (int i = 1; i <= 2 && event.getActiveRoomId() != null; i++)
        {
            ((EditText) _chat.findViewById(R.id.input_edittext)).setText("sent " + i);
            _chat.findViewById(R.id.chat_send_button).performClick();
        }
    }

    /**
     * Switches to the contact page, waits until the single contact row is there, clicks it and
     * returns the intent it started.
     */
    private static Intent clickContact(MainActivity main) throws Exception
    {
        main.requestPageChange(MainTabsFragmentFactory.PAGE_CONTACT_LIST);
        final RecyclerView contacts = ((SuperRecyclerView) main.findViewById(R.id.contact_recycler)).getRecyclerView();
        await(new Callable<Boolean>() { public Boolean call() { return contacts.getAdapter() != null && contacts.getAdapter().getItemCount() == 1; } });
        row(contacts, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CREATE_NEW_ROOM, open.getSerializableExtra(ChatActivity.ARG_CHAT_START_MODE));
        return open;
    }

    private static String title(Activity chat)
    {
        return ((TextView) chat.findViewById(R.id.chat_title_textview)).getText().toString().trim();
    }

    /**
     * This works only after a chat has posted a sticky ActiveRoomEvent, since it reads the room id
     * from that event.
     */
    private static Room activeRoom() throws Exception
    {
        return Room.getQuery().get(EventBus.getDefault().getStickyEvent(ActiveRoomEvent.class).getActiveRoomId());
    }

    /** The user's own device elsewhere: an installation bound to the user as the app binds one. */
    private static String installationOnAnotherDevice(String userId) throws Exception
    {
        // Posts a new installation to the server's installations endpoint with the app's id and
        // client key and a random installation id, pointing the user pointer at userId. A 201
        // response means the installation was created, and its id is returned for addressing
        // pushes.
        String installationId = UUID.randomUUID().toString();
        HttpURLConnection post = (HttpURLConnection) new URL(new URL(RuntimeEnvironment.getApplication()
                .getString(R.string.parse_server_url)), "installations").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("X-Parse-Application-Id", TemplateConfiguration.PARSE_APP_ID);
        post.setRequestProperty("X-Parse-Client-Key", TemplateConfiguration.PARSE_CLIENT_ID);
        post.setRequestProperty("Content-Type", "application/json");
        post.getOutputStream().write(new JSONObject().put("deviceType", "android").put("installationId", installationId)
                .put("getUserId", new JSONObject().put("__type", "Pointer").put("className", "_User").put("objectId", userId))
                .toString().getBytes("UTF-8"));
        assertEquals(201, post.getResponseCode());
        return installationId;
    }

    /** The sends are done: the messages are stored and counted by the room, which their send callbacks do. */
    private static void awaitStored(final Room room, final int count) throws Exception
    {
        // Polls until both the stored message count and the room's fetched messageCount equal
        // count.
        await(new Callable<Boolean>() { public Boolean call() throws Exception
        {
            return Message.getQuery().whereEqualTo("roomId", room).count() == count && room.<Room>fetch().getMessageCount() == count;
        } });
    }
}
