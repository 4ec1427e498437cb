package com.renmetra.chat.view.mainscreen;

import static com.renmetra.chat.AppTestSupport.await;
import static com.renmetra.chat.AppTestSupport.myContact;

import android.app.Dialog;
import android.content.Intent;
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
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Room;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** Starts the main screen, writes in rooms and reads the main screen's lists. */
public final class MainScreenTestSupport
{
    /** Saves a last message of the logged-in user in the room, as MessageInteractor does. */
    static void writeLastMessage(Room room, String text) throws ParseException
    {
        room.setLastMessage(text);
        room.setLastMessageAddTime(System.currentTimeMillis());
        room.setLastMessageAuthorId(myContact().getUserId());
        room.save();
    }

    public static ActivityController<MainActivity> startMainScreen(boolean roomListReady)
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
