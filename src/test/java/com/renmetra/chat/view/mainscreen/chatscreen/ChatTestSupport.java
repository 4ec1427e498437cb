/*
 * Builds chat-screen launch intents and reads chat rows back for assertions: awaitChat waits until
 * the message list has an adapter, row binds one item through that adapter, and text and status
 * read the message text and status icon of a bound row.
 */
package com.renmetra.chat.view.mainscreen.chatscreen;

import static com.renmetra.chat.AppTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmetra.chat.R;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Chat screens and their rows, shared by the chat tests. */
public final class ChatTestSupport
{
    private ChatTestSupport()
    {
    }

    /**
     * The mode, id and title travel as ChatActivity extras, so a test can start the screen through
     * Robolectric with this intent.
     */
    public static Intent chatIntent(ChatPresenter.ChatPresenterMode mode, String id, String title)
    {
        return new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra(ChatActivity.ARG_ID, id)
                .putExtra(ChatActivity.ARG_CHAT_START_MODE, mode).putExtra(ChatActivity.ARG_ROOM_TITLE, title);
    }

    /**
     * Returns only once the list's adapter is set, so callers can bind rows from it at once.
     */
    public static RecyclerView awaitChat(ChatActivity chat) throws Exception
    {
        final RecyclerView messages = (RecyclerView) chat.findViewById(R.id.chatRecyclerView);
        await(new Callable<Boolean>() { public Boolean call() { return messages.getAdapter() != null; } });
        return messages;
    }

    /** Row i of a list as its adapter binds it. */
    public static View row(RecyclerView list, int i)
    {
        // Binding through the adapter itself gives the row even when the list has not laid that
        // row out.
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is made for the item's own view type, so rows with different layouts bind
        // into the right view.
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
        // Robolectric records the resource a drawable came from, so the result can be compared
        // with an R.drawable id.
        return shadowOf(((ImageView) row.findViewById(R.id.message_status_imageview)).getDrawable()).getCreatedFromResId();
    }
}
