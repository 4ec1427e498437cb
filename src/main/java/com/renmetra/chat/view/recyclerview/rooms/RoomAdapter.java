package com.renmetra.chat.view.recyclerview.rooms;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.IContact;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.StringUtils;
import com.renmetra.chat.view.recyclerview.IRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the room list. Rows are bound from the filtered list, and filtering always starts
 * from the snapshot taken when the adapter was built.
 */
public class RoomAdapter extends RecyclerView.Adapter<RoomViewHolder> implements Filterable {

    private static final int SINGLE_PERSON_CHAT_PARTICIPANT_COUNT = 2;

    private Context _context;
    private IRecyclerItemClickListener _itemClickListener;

    private List<Room> _filteredDataset;
    private List<Room> _originalDataset;

    /**
     * The given list is kept by reference as the displayed list, so filtering clears and refills
     * the caller's list. The original is a copy, so later changes to the caller's list are not
     * seen by getFilter.
     */
    public RoomAdapter(Context context, List<Room> myDataset) {
        _context = context;
        _filteredDataset = myDataset;
        _originalDataset = new ArrayList<>();
        _originalDataset.addAll(myDataset);
    }

    public RoomAdapter(Context context, List<Room> myDataset, IRecyclerItemClickListener itemClickListener) {
        this(context, myDataset);
        _itemClickListener = itemClickListener;
    }

    /**
     * Returns the live displayed list, not a copy. RoomsFilter clears and refills it in place.
     */
    public List<Room> getDataSet() {
        return _filteredDataset;
    }

    @Override
    public RoomViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_room, parent, false);

        // Every holder gets the same listener. It is null when the two-argument constructor was
        // used, and the holder checks for that.
        RoomViewHolder roomViewHolder = new RoomViewHolder(v, _itemClickListener);

        return roomViewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RoomViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        Room room = _filteredDataset.get(position);
        List<Contact> participant = room.getParticipants();
        // The current user's contact is needed to strip their nickname from the title and to pick
        // the other participant's avatar.
        IContact myContact = UserManager.getInstance().getMyContact();
        setTitle(room, holder, myContact);
        holder.setMessagePreview(room.getLastMessage());

        // The position is stored so the holder's click handler can report it. Rebinding updates it
        // after the list changes.
        holder.setItemPosition(position);

        setRoomIcon(participant, myContact, holder);

        holder.setItemHighlighted(room.isHasUnreadMessages());
    }

    /**
     * Set the title, removing mine nickname
     *
     * @param room    Room
     * @param holder  RoomViewHolder
     * @param mine    my IContact
     */
    private void setTitle(Room room, RoomViewHolder holder, IContact mine) {
        String rawTitle = room.getTitle();
        String myNickname = mine.getNickname();
        // The title is the two nicknames joined by a space, so mine is removed only as the whole
        // first or last name, and the rest is not trimmed. For example, "Ann Bob" with nickname
        // "Ann" gives " Bob", and "Bo Bob" with nickname "Bo" gives " Bob".
        String cleanTitle = rawTitle;
        if (rawTitle.startsWith(myNickname + " ")) {
            cleanTitle = rawTitle.substring(myNickname.length());
        } else if (rawTitle.endsWith(" " + myNickname)) {
            cleanTitle = rawTitle.substring(0, rawTitle.length() - myNickname.length());
        }
        holder.setTitle(cleanTitle);
    }

    /**
     * Sets room icon depending on room participants
     *  if 1-1, shows the avatar of the participant different than the user
     *  otherwise shows the default avatar
     *
     * @param participants  List of Contacts which are participating in the chat
     * @param mine          user contact
     * @param holder        RoomViewHolder
     */
    private void setRoomIcon(List<Contact> participants, IContact mine, RoomViewHolder holder) {
        // An empty URL makes the holder show the placeholder. This covers group rooms and the case
        // where no other participant is found.
        String imageUrl = "";

        // Only a room of exactly two is treated as one-to-one. The avatar comes from whichever
        // participant's id differs from mine, and if both differ the last one wins.
        if (participants.size() == SINGLE_PERSON_CHAT_PARTICIPANT_COUNT) {
            for (Contact participant : participants) {
                if (!participant.getId().equals(mine.getId())) {
                    imageUrl = participant.getAvatar();
                }
            }
        }
        holder.setAvatar(imageUrl);
    }

    /**
     * Joins the nicknames of every participant except mine, separated by spaces.
     */
    private String setRoomTitle(IContact mine, List<Contact> participant) {
        String title = "";
        for (IContact contact : participant) {
            if (!contact.getUserId().equals(mine.getUserId())) {
                title = StringUtils.concatWithSpace(title, contact.getNickname());
            }
        }
        return title;
    }

    // return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return _filteredDataset.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter with its own copy of the list taken at construction.
        return new RoomsFilter(this, _originalDataset);
    }
}
