package com.renmetra.chat.view.mainscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.parse.ParseException;
import com.renmetra.chat.AppTestSupport;
import com.renmetra.chat.MainLooperAwait;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.rooms.IRoomsCallback;
import com.renmetra.chat.model.interactors.rooms.RoomsInteractor;
import com.renmetra.chat.model.interactors.user.IUserCallback;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.Utilities;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeoutException;

/** Builds the logged-in state as the login screen does, and reads the main screen's lists. */
final class MainScreenTestSupport
{
    /** Registers a user and waits until its contact is on the backend. */
    static String register(String nickName) throws Exception
    {
        String phone = AppTestSupport.registerUser(nickName);
        await(() -> UserManager.getInstance().getMyContact().getObjectId() != null);
        return phone;
    }

    /** Logs in and keeps the user's own contact, as LoginPresenter does. */
    static void logIn(String phone) throws Exception
    {
        User user = new User();
        user.setUserName(phone);
        user.setPassword(Utilities.getSHA512(AppTestSupport.PASSWORD));
        final MainLooperAwait<Void> loggedIn = new MainLooperAwait<>();
        UserManager.getInstance().loginUser(user, new IUserCallback()
        {
            @Override public void registerComplete() { }
            @Override public void onError(String message) { loggedIn.done(new ParseException(0, message)); }
            @Override public void loggedIn() { loggedIn.done(null); }
            @Override public void loggedOut() { }
        });
        loggedIn.get();
        UserManager.getInstance().setMyContact(contactOf(phone));
    }

    static Contact contactOf(String phone) throws ParseException
    {
        return Contact.getQuery().whereEqualTo("phoneNumber", phone).getFirst();
    }

    /** Creates a room of the logged-in user with the contact through RoomsInteractor. */
    static Room createRoom(Contact contact) throws Exception
    {
        final MainLooperAwait<Room> created = new MainLooperAwait<>();
        new RoomsInteractor().createNewRoom(contact, new IRoomsCallback()
        {
            @Override public void onRoomsLoaded(List<Room> rooms) { }
            @Override public void onRoomLoaded(Room room) { created.done(room, null); }
            @Override public void onCurrentRoomLoaded(Room room) { }
            @Override public void noRoomFound() { }
            @Override public void onError(String message, boolean isNetworkError) { created.done(null, new ParseException(0, message)); }
        });
        return created.get();
    }

    /** Saves a last message of the logged-in user in the room, as MessageInteractor does. */
    static void writeLastMessage(Room room, String text) throws ParseException
    {
        room.setLastMessage(text);
        room.setLastMessageAddTime(System.currentTimeMillis());
        room.setLastMessageAuthorId(UserManager.getInstance().getMyContact().getUserId());
        room.save();
    }

    static ActivityController<MainActivity> startMainScreen(boolean roomListReady)
    {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(MainActivity.ARG_ROOM_LIST_READY, roomListReady);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** What a pull on the list does: the SwipeRefreshLayout calls its listener. */
    static void pullToRefresh(MainActivity main, int superRecyclerId) throws Exception
    {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(((SuperRecyclerView) main.findViewById(superRecyclerId)).getSwipeToRefresh())).onRefresh();
    }

    /** Waits for a dialog other than the given one to show. */
    static Dialog awaitDialog(final Dialog previous) throws Exception
    {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Types the query into the toolbar's search. */
    static void search(MainActivity main, String query)
    {
        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_main_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery(query, false);
    }

    static int currentPage(MainActivity main)
    {
        return ((ViewPager) main.findViewById(R.id.main_view_pager)).getCurrentItem();
    }

    /** True once the list's rows show exactly these titles. */
    static Callable<Boolean> rowsAre(final MainActivity main, final int superRecyclerId, final int titleId, final String... titles)
    {
        return () -> rowTexts(recycler(main, superRecyclerId), titleId).equals(Arrays.asList(titles));
    }

    static void await(Callable<Boolean> condition) throws Exception
    {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.call())
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            if (System.currentTimeMillis() > deadline)
            {
                throw new TimeoutException("condition not met");
            }
            Thread.sleep(5);
        }
    }

    /** The recycler of a SuperRecyclerView, laid out so that its rows exist. */
    static RecyclerView recycler(MainActivity main, int superRecyclerId)
    {
        RecyclerView recycler = ((SuperRecyclerView) main.findViewById(superRecyclerId)).getRecyclerView();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
        return recycler;
    }

    /** The text of the given TextView in each row. */
    static List<String> rowTexts(RecyclerView recycler, int textViewId)
    {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++)
        {
            texts.add(((TextView) recycler.getChildAt(i).findViewById(textViewId)).getText().toString().trim());
        }
        return texts;
    }
}
