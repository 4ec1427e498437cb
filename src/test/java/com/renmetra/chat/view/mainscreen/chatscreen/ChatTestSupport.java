package com.renmetra.chat.view.mainscreen.chatscreen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseException;
import com.parse.ParseTestSupport;
import com.renmetra.chat.AppTestSupport;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.MainLooperAwait;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.contacts.ContactsInteractor;
import com.renmetra.chat.model.interactors.contacts.IContactCallback;
import com.renmetra.chat.model.interactors.rooms.IRoomsCallback;
import com.renmetra.chat.model.interactors.rooms.RoomsInteractor;
import com.renmetra.chat.model.interactors.user.IUserCallback;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.utilities.Utilities;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

/** Users, waits and views shared by the chat tests. */
public final class ChatTestSupport
{
    private ChatTestSupport()
    {
    }

    /** Signs a user up and waits until its contact is stored; returns its phone number. */
    public static String register(String nickName) throws Exception
    {
        // A device grants the normal permissions the manifest asks for; Parse checks this one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        String phone = AppTestSupport.registerUser(nickName);
        await(new Callable<Boolean>() { public Boolean call() { return myContact().getObjectId() != null; } });
        return phone;
    }

    /** Logs this device in as LoginPresenter does. */
    public static void logIn(String phone) throws Exception
    {
        UserManager.setInstance(null);
        User user = new User();
        user.setUserName(phone);
        user.setPassword(Utilities.getSHA512(AppTestSupport.PASSWORD));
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

    public static void await(Callable<Boolean> condition) throws Exception
    {
        for (long end = System.currentTimeMillis() + 30_000; !condition.call(); Thread.sleep(10))
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (System.currentTimeMillis() > end)
            {
                throw new TimeoutException();
            }
        }
    }

    public static Intent chatIntent(ChatPresenter.ChatPresenterMode mode, String id, String title)
    {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(ChatActivity.ARG_ID, id)
                .putExtra(ChatActivity.ARG_CHAT_START_MODE, mode).putExtra(ChatActivity.ARG_ROOM_TITLE, title);
    }

    public static RecyclerView awaitChat(ChatActivity chat) throws Exception
    {
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chatRecyclerView);
        await(new Callable<Boolean>() { public Boolean call() { return messages.getAdapter() != null; } });
        return messages;
    }

    /** Row i of a list as its adapter binds it. */
    public static View row(RecyclerView list, int i)
    {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    public static String text(View row)
    {
        return ((TextView) row.findViewById(R.id.chat_message_textview)).getText().toString();
    }

    public static int status(View row)
    {
        return shadowOf(((ImageView) row.findViewById(R.id.message_status_imageview)).getDrawable()).getCreatedFromResId();
    }

    /** Parse, the app's statics and the event bus outlive a Robolectric test. */
    public static void reset() throws Exception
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
