/*
 * Drives the room list tab: rooms are loaded through the rooms interactor, shown in the recycler,
 * and counted to drive the unread badge. Loads report through _roomCallback, including those
 * started by createNewRoom and the reloads triggered by incoming messages. Its onRoomsLoaded
 * replaces the stored list, rebuilds the adapter and refreshes the badge. The constructor
 * registers the presenter on the default EventBus, where it receives UnreadMessageEvent, and
 * onDestroyFragment must be called to unregister it. Opening a room clears its unread flag
 * locally, recounts the badge and passes a title and icon built from the other participants to the
 * room screen.
 */
package com.renmetra.chat.presenter.mainscreen.tabs.roomlistpage;

import android.util.Log;

import com.renmetra.chat.model.Events.FilterEvent;
import com.renmetra.chat.model.Events.UnreadMessageEvent;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.IContact;
import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.interactors.contacts.IContactsInteractor;
import com.renmetra.chat.model.interactors.rooms.IRoomsCallback;
import com.renmetra.chat.model.interactors.rooms.IRoomsInteractor;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.StringUtils;
import com.renmetra.chat.view.mainscreen.INewMessageCounter;
import com.renmetra.chat.view.mainscreen.tabs.roomlistpage.IRoomsView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RoomPresenter implements IRoomPresenter {

    private static final String LOG_TAG_ROOM_PRESENTER = ".roompresenter";
    private static final int SINGLE_GROUP_PARTICIPANT_COUNT = 2;

    private IRoomsView _roomsView;
    private IRoomsInteractor _roomsInteractor;
    private IContactsInteractor _contactInteractor;
    /**
     * List backing the recycler; openRoom positions index into it. Set by onRoomsLoaded or
     * setRoomList.
     */
    private List<Room> _roomList;
    /**
     * Scratch values filled by loadRoomTitleAndIcon right before showRoomScreen reads them.
     */
    private String _roomTitle;
    private String _roomIcon;
    /**
     * Fetched lazily from the view in updateCounter and cached once non-null.
     */
    private INewMessageCounter _messageCounterView;

    private IRoomsCallback _roomCallback = new IRoomsCallback() {

        @Override
        public void onRoomsLoaded(List<Room>roomslist) {
            _roomList = roomslist;
            _roomsView.setupRecyclerAdapter(roomslist);
            updateCounter();
        }

        @Override
        public void onRoomLoaded(Room room) {
            //Do nothing at this moment
        }

        @Override
        public void onCurrentRoomLoaded(Room roomToSend) {
            //Do nothing at this moment
        }

        @Override
        public void onError(String errorMessage, boolean isNetworkError) {

        }

        @Override
        public void noRoomFound() {
            //Do nothing at this moment
        }
    };

    public RoomPresenter(IRoomsView roomsView, IRoomsInteractor roomsInteractor, IContactsInteractor contactInteractor){
        _roomsView = roomsView;
        _roomsInteractor = roomsInteractor;
        _contactInteractor = contactInteractor;
        // Registration makes onEvent receive UnreadMessageEvent posts until onDestroyFragment
        // unregisters, so an undestroyed presenter keeps reacting to messages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void createNewRoom(Contact contact) {
        // The created room's result comes back through the same callback as list loads.
        _roomsInteractor.createNewRoom(contact, _roomCallback);
    }

    @Override
    public void getReadyRoomsList(){
        _roomsInteractor.getRoomsForCurrentUser(_roomCallback);
    }

    @Override
    public void updateRoomList(){
        // Refreshing is the same request as the initial load.
        getReadyRoomsList();
    }

    @Override
    public void openRoom(int position) {
        // Requires a loaded list; position indexes _roomList.
        Room room = _roomList.get(position);

        // Only the local Room object loses its unread flag and its row is redrawn. The badge is
        // then recounted, so 2 unread rooms drop to 1 after opening one of them.
        if (room.isHasUnreadMessages()) {
            unhighlightRoom(position);
        }

        updateCounter();

        // Must run before showRoomScreen, which reads the title and icon fields it sets.
        loadRoomTitleAndIcon(room);
        //Present in view roomscreen
        _roomsView.showRoomScreen(room.getObjectId(), _roomIcon, _roomTitle);
    }

    @Override
    public void onDestroyFragment() {
        EventBus.getDefault().unregister(this);
    }

    private void loadRoomTitleAndIcon(Room room){
        // The title collects the nickname of each participant whose userId differs from the
        // current user's, joined by concatWithSpace. The icon is overwritten for each such
        // participant, so with participants me, A and B the title holds A's and B's nicknames and
        // the icon is B's avatar.
        _roomTitle = "";
        List<Contact> participant = room.getParticipants();
        IContact myContact = UserManager.getInstance().getMyContact();
        for (IContact contact: participant){
            if(!contact.getUserId().equals(myContact.getUserId())) {
                _roomTitle = StringUtils.concatWithSpace(_roomTitle, contact.getNickname());
                _roomIcon = contact.getAvatar();
            }
        }
    }

    private void unhighlightRoom(int position) {
        _roomList
                .get(position)
                .setHasUnreadMessages(false);

        _roomsView.refreshRecyclerOnPosition(position);
    }

    @Override
    public void onFilterEvent(FilterEvent event) {
        switch (event.getEventType()) {
            // CLEAR sends an empty query to the view; other event types are ignored.
            case QUERY:
                _roomsView.filterList(event.getQuery());
                break;
            case CLEAR:
                _roomsView.filterList("");
                break;
        }
    }

    @Override
    public void setRoomList(List<Room> roomList) {
        // Lets the view replace the list that openRoom positions refer to.
        _roomList = roomList;
    }

    private void handleReceivedMessage(IMessage pushMessage) {
        // The message itself is not used: each unread-message event triggers a full reload, and
        // the fresh list recomputes the badge.
        getReadyRoomsList();
    }

    private int findRoomPosition(String roomId){
        int position = 0;
        for (Room room : _roomList) {
            if(room.getRoomId().equals(roomId)){
                return position;
            }
            position++;
        }
        return -1;
    }

    private void updateCounter() {
        // Asked again on each call until the view returns a counter.
        if (_messageCounterView == null) {
            _messageCounterView = _roomsView.getMessageCounter();
        }
        // A list that arrives after the main screen has closed has no counter to show.
        if (_messageCounterView == null) {
            return;
        }
        int counter = getUnreadRoomsCounter();
        Log.e("", "Counter: "+  counter);
        // A count above 0 shows the badge with that number as text, so 3 unread rooms show 3; a
        // count of 0 hides the badge.
        if (counter > 0) {
            _messageCounterView.showCounterTextView();
            _messageCounterView.setCounter(Integer.toString(counter));
        } else {
            _messageCounterView.hideCounterTextView();
        }
    }

    private int getUnreadRoomsCounter(){
        // Counts rooms, not messages: a room with many unread messages adds 1.
        int counter = 0;
        for (Room room : _roomList) {
            if (room.isHasUnreadMessages()) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Invoked by EventBus for each posted UnreadMessageEvent while registered, found by the
     * onEvent method name this EventBus version uses.
     */
    public void onEvent(UnreadMessageEvent event) {
        Log.d(LOG_TAG_ROOM_PRESENTER, "Room presenter received message from event: " + event.getPushMessage().getMessage());
        handleReceivedMessage(event.getPushMessage());
    }

}
