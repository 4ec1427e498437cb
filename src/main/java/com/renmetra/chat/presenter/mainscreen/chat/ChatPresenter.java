/*
 * Runs one chat screen. In create-new-room mode the initial id names a contact: that contact is
 * loaded and mapped together with the current user's contact, and then the view is initialized. In
 * open-existing-room mode the view is initialized at once. openRoom then loads, finds or creates
 * the room, fills the participant map and starts the chat: the message interactor is wired to the
 * history callback, history is requested, the open date is saved and a sticky ActiveRoomEvent is
 * posted. Shown messages are mirrored in a list in view order, and sent messages are indexed by
 * unique id so status changes refresh the right row.
 */
package com.renmetra.chat.presenter.mainscreen.chat;

import com.renmetra.chat.model.Events.ActiveRoomEvent;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.IContact;
import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.model.data.Message;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.interactors.contacts.IContactCallback;
import com.renmetra.chat.model.interactors.contacts.IContactsInteractor;
import com.renmetra.chat.model.interactors.messages.IMessageCallback;
import com.renmetra.chat.model.interactors.messages.IMessageInteractor;
import com.renmetra.chat.model.interactors.messages.MessageStatus;
import com.renmetra.chat.model.interactors.rooms.IRoomsCallback;
import com.renmetra.chat.model.interactors.rooms.IRoomsInteractor;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.view.mainscreen.chatscreen.IChatView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatPresenter implements IChatPresenter {

    private final ChatPresenterMode _mode;
    private IChatView _chatView;
    private IMessageInteractor _messageInteractor;
    private IRoomsInteractor _roomInteractor;
    private IContactsInteractor _contactsInteractor;
    private ActiveRoomEvent _activeRoomEvent;

    private Room _currentRoom;
    /**
     * A contact id in CREATE_NEW_ROOM mode and a room id in OPEN_EXISTING_ROOM mode, matching how
     * initialize and openRoom use it.
     */
    private String _initialId;
    /**
     * Set only by onContactLoaded in create-new-room mode; openRoom and
     * createNewRoomForCurrentData pass it on, so they need that load to have finished.
     */
    private Contact _contact;

    /**
     * Kept in the same order as the view's rows, so an index here is the position passed to
     * refreshChatMessage.
     */
    private List<IMessage> _messageList;
    /**
     * Maps a sent message's unique id to its index in _messageList.
     */
    private Map<String, Integer> _messageWithoutConfirmationMap;
    private Map<String, IContact> _conatactsMap;

    public enum ChatPresenterMode {
        CREATE_NEW_ROOM,
        OPEN_EXISTING_ROOM
    }

    private final IContactCallback _getContactCallback = new IContactCallback() {
        @Override
        public void onPhoneContactsLoaded(List<Contact> contactList) {

        }

        @Override
        public void onContactLoaded(final Contact contact) {

            // Stored before the map and view are updated; openRoom in this mode reads it.
            _contact = contact;
            loadContactMap(contact);
            _chatView.initChat();

        }

        @Override
        public void onError(String errorMsg) {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onPhoneNotFound() {
        }

        @Override
        public void onContactLoaded(List<Contact> contactList) {

        }
    };

    private IMessageCallback _loadHistoryCallback = new IMessageCallback() {
        @Override
        public void onHistoryLoaded(List<IMessage> historyList) {
            // History is appended after the messages already listed, as the view shows it, so
            // their stored indexes stay right. Later messages are appended after it.
            if (_messageList == null) {
                _messageList = new ArrayList<>();
            }
            _messageList.addAll(historyList);
            _chatView.showHistory(historyList);

            verifyIsMessageRead(historyList);
        }

        @Override
        public void onMessageReceived(IMessage receivedMessage) {

            addMessageToView(receivedMessage);

        }

        @Override
        public void onChatConnected() {
            _chatView.hideIndicator();
        }

        @Override
        public void setMessageStatus(MessageStatus status, String messageId) {
            // Only ids recorded by addSentMessageToView are expected here; an unknown id returns
            // null from the map, and unboxing that null throws.
            int id = _messageWithoutConfirmationMap.get(messageId);
            _messageList.get(id).setStatus(status);
            _chatView.refreshChatMessage(id);
        }

        @Override
        public void addSentMessageToView(Message newMessage) {
            addMessageToView(newMessage);
            // The index is read after appending: with 4 messages already listed, the new one lands
            // at index 4. indexOf uses equals and returns the first match.
            _messageWithoutConfirmationMap.put(newMessage.getUniqueId(), _messageList.indexOf(newMessage));
        }


    };

    private IRoomsCallback _roomCallback = new IRoomsCallback() {
        @Override
        public void onRoomsLoaded(List<Room> roomslist) {
        }

        @Override
        public void onRoomLoaded(Room newRoom) {

            // Participants go to the view before startChat, so their contacts are mapped before
            // the history request is made.
            loadParticipants(newRoom.getParticipants());
            startChat(newRoom);

        }

        @Override
        public void noRoomFound() {
            // The new room is created for _contact and reported back through this same room
            // callback.
            createNewRoomForCurrentData();
        }

        @Override
        public void onError(String errorMsg, boolean isNetworkError) {
        }

        @Override
        public void onCurrentRoomLoaded(Room currentRoom) {

            loadParticipants(currentRoom.getParticipants());
            startChat(currentRoom);

        }
    };

    public ChatPresenter(String initialId,
                         IChatView chatView,
                         ChatPresenterMode mode,
                         IMessageInteractor messageInteractor,
                         IRoomsInteractor roomsInteractor,
                         IContactsInteractor contactsInteractor) {
        _chatView = chatView;
        _messageInteractor = messageInteractor;
        _roomInteractor = roomsInteractor;
        _contactsInteractor = contactsInteractor;
        _mode = mode;
        _initialId = initialId;
        _messageWithoutConfirmationMap = new HashMap<>();
        // Registered before initialize, which can call back into the view right away in
        // open-existing-room mode.
        _chatView.registerPresenter(this);

        initialize(initialId);

    }

    private void addMessageToView(IMessage receivedMessage) {
        if (_messageList == null) {
            _messageList = new ArrayList<>();
        }
        _messageList.add(receivedMessage);

        _chatView.showReceivedMessage(receivedMessage);
        // Every appended message is marked read, including the user's own sent messages that
        // addSentMessageToView routes here.
        _messageInteractor.setReadStatus(receivedMessage);
    }

    private void loadContactMap(Contact contact) {

        if (_conatactsMap == null) {
            _conatactsMap = new HashMap<>();
        }
        IContact myContact = UserManager.getInstance().getMyContact();
        _conatactsMap.put(contact.getId(), contact);
        // Needs UserManager's contact to be set; a null contact throws here.
        _conatactsMap.put(myContact.getId(), myContact);
        _chatView.loadContactsToView(_conatactsMap);
    }

    private void loadParticipants(List<Contact> participants) {

        if (_conatactsMap == null) {
            _conatactsMap = new HashMap<>();
        }
        for (Contact participant : participants) {
            _conatactsMap.put(participant.getId(), participant);
        }
        _chatView.loadContactsToView(_conatactsMap);
    }

    private void verifyIsMessageRead(List<IMessage> historyList) {
        // Needs UserManager's contact to be set, as in loadContactMap.
        String myId = UserManager.getInstance().getMyContact().getId();
        List<IMessage> messagesToUpdateStatus = new ArrayList<>();

        for (IMessage messsage :
                historyList) {

            boolean currentUserNotReceiver = messsage.getMessageReceivers() == null
                    || !messsage.getMessageReceivers().contains(myId);

            List<String> receiver = messsage.getMessageReceivers();
            // Only messages whose receivers list exists but lacks the user's id are updated; a
            // message with a null list is skipped. Example: receivers [A] for user B becomes [A,
            // B]. The whole history list is passed each time, so three such messages mean three
            // calls.
            if (receiver != null && currentUserNotReceiver) {

                messsage.addMessageReceiver(myId);

                _messageInteractor.setReadStatus(historyList);
            }
        }

    }

    private void initialize(String initialId) {
        switch (_mode) {
            case OPEN_EXISTING_ROOM:
                _chatView.initChat();
                break;
            // Covers CREATE_NEW_ROOM: the view is initialized from onContactLoaded once the
            // contact arrives.
            default:
                _contactsInteractor.getContactForId(initialId, _getContactCallback);
                break;
        }
    }

    private void startChat(Room room) {

        _currentRoom = room;
        _chatView.setupMessageViewAdapter();
        // initChat and getHistoryForRoom both report to _loadHistoryCallback, which appends
        // history and live messages to _messageList.
        _messageInteractor.initChat(_currentRoom, _loadHistoryCallback);

        loadHistoryForCurrentRoom(room);

        _activeRoomEvent = new ActiveRoomEvent(_currentRoom.getRoomId());
        _roomInteractor.saveRoomOpenDate(room);
        // Posted as sticky, so subscribers that register later still receive the active room id.
        EventBus.getDefault().postSticky(_activeRoomEvent);
    }

    private void createNewRoomForCurrentData() {
        _roomInteractor.createNewRoom(_contact, _roomCallback);
    }

    private void loadHistoryForCurrentRoom(Room room) {
        _messageInteractor.getHistoryForRoom(room, _loadHistoryCallback);
    }

    @Override
    public void sendMessage(String s) {

        // Whitespace-only text is not sent, and s must be non-null. Example: "  " trims to empty
        // and is dropped.
        if (!s.trim().isEmpty()) {
            _messageInteractor.sendMessage(s, _currentRoom);
        }

    }

    @Override
    public void connectChat() {

    }


    @Override
    public void disconnectChat() {
        _messageInteractor.stopChat();
        // Every sticky event is removed, not only ActiveRoomEvent; a null room id is then posted
        // so subscribers see no active room.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().postSticky(new ActiveRoomEvent(null));

    }

    @Override
    public void initChat() {

    }

    @Override
    public void keyboardOpen() {

    }

    @Override
    public void keyboardHide() {
    }

    @Override
    public void openRoom() {
        // Existing-room mode loads the room by id. Create mode searches for a room with _contact,
        // and noRoomFound leads to creating one.
        switch (_mode) {
            case OPEN_EXISTING_ROOM:
                _roomInteractor.getRoomForId(_initialId, _roomCallback);
                break;
            default:
                _roomInteractor.findRoomForCurrentContact(_contact, _roomCallback);
                break;
        }
    }

}
