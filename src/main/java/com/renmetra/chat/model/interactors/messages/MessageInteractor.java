/*
 * Builds and sends chat messages, loads a room's recent history from Parse, marks messages read,
 * and relays data-source events to the view callback. initChat must run first: it stores the view
 * callback, obtains the data source that sendMessage and stopChat use, and registers this object
 * as that source's module callback. sendMessage shows the new message at once, and the source
 * later calls messageSendingSuccess or messageSendError for it. On success the room's counter and
 * last-message fields are updated and saved together with the message. History loading uses its
 * own Parse query but reports through the same view callback field.
 */
package com.renmetra.chat.model.interactors.messages;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.model.data.Message;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.interactors.messages.modules.IMessageModuleCallback;
import com.renmetra.chat.model.interactors.messages.modules.IMessagesDataSource;
import com.renmetra.chat.model.interactors.messages.modules.MessagesDataSourceFactory;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.ParseObjectUtilities;
import com.renmetra.chat.utilities.TemplateConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Connects the view callback to the active data source. It tracks the room of the last sent
 * message; the data source reports each send's outcome with its message.
 */
public class MessageInteractor implements IMessageInteractor, IMessageModuleCallback {

    /**
     * Shared by history loading and the live chat; whichever of getHistoryForRoom or initChat ran
     * last receives every later event.
     */
    private IMessageCallback _callback;
    private IMessagesDataSource _messageDataSource;
    /**
     * One listener object serves every history query and passes Parse's Message list on as an
     * IMessage list.
     */
    private FindCallback<Message> _loadHistoryCallback = new FindCallback<Message>() {
        @Override
        public void done(List<Message> historyList, ParseException e) {
            // On a query error or an empty result the view callback is not called at all.
            if (e == null && historyList.size() > 0) {
                List<IMessage> convertedList = new ArrayList<>();
                convertedList.addAll(historyList);
                _callback.onHistoryLoaded(convertedList);
            }
        }
    };

    /**
     * Room of the most recent sendMessage; messageSendingSuccess increments and saves this room.
     */
    private Room _room;

    public MessageInteractor() {
    }

    @Override
    public void getHistoryForRoom(Room room, IMessageCallback loadHistoryCallback) {
        _callback = loadHistoryCallback;
        int messageCount = room.getMessageCount();
        // The skip comes from the room's stored counter rather than a count query, so the window
        // is only as accurate as that counter.
        int toSkip = calculatePageSkip(messageCount);

        ParseQuery<Message> query = Message.getQuery();
        query.whereEqualTo("roomId",
                ParseObjectUtilities.getObjectPointer(room));

        // A zero or negative skip (a room no larger than the limit) leaves the query unskipped, so
        // the whole history comes back.
        if (toSkip > 0) {
            query.setSkip(toSkip);
        }
        // Ascending order makes the skip drop the oldest messages: 45 messages and a limit of 30
        // give a skip of 15, returning messages 16 to 45 oldest first.
        query.orderByAscending("createdAt");
        query.findInBackground(_loadHistoryCallback);
    }

    // Only the last 30 messages of the room are loaded
    private int calculatePageSkip(int messageCount) {
        return messageCount - TemplateConfiguration.MESSAGE_HISTORY_LOAD_LIMIT;
    }

    @Override
    public void initChat(Room room, IMessageCallback loadHistoryCallback) {
        _callback = loadHistoryCallback;
        initDataSource();
        // Passing this object lets the data source report connection, send outcomes, received
        // messages and deliveries through the module callback methods below.
        _messageDataSource.initChat(this, room);
    }

    @Override
    public void stopChat() {
        // Nothing to stop when the chat never connected.
        if (_messageDataSource != null) {
            _messageDataSource.stopChat();
        }
    }

    public void sendMessage(String text, Room room) {
        _room = room;
        Contact currentUserContact = UserManager.getInstance().getMyContact();
        Date time = Calendar.getInstance().getTime();
        String uniqueId = generateUniqueId();
        Message newMessage = new Message();
        newMessage.setMessage(text);
        newMessage.setRoomID(ParseObjectUtilities.getObjectPointer(room));
        newMessage.setSender(currentUserContact);
        newMessage.setMessageType(MessageType.NORMAL);
        newMessage.setUniqueId(uniqueId);
        newMessage.setSendTime(time);
        // The message is shown before the send starts; its status changes later by uniqueId.
        _callback.addSentMessageToView(newMessage);
        // Needs initChat to have run, since the data source is created there.
        _messageDataSource.sendMessage(newMessage);
    }

    private String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    public void setReadStatus(IMessage receivedMessage) {
        Contact myContact = UserManager.getInstance().getMyContact();
        List<String> receivers = receivedMessage.getMessageReceivers();
        String myContactId = myContact.getObjectId();

        // A null receivers list counts as unread; the id is added only when missing, so repeated
        // calls for the same message save nothing new.
        if (receivers == null || !receivers.contains(myContactId)) {
            receivedMessage.addMessageReceiver(myContact.getObjectId());
            receivedMessage.saveMessageEventually();
        }
    }

    @Override
    public void setReadStatus(List<IMessage> messagesToSave) {
        // The raw cast passes the IMessage list as ParseObjects, so its elements must be
        // ParseObject instances; this overload only saves and does not add the current contact to
        // receivers.
        ParseObject.saveAllInBackground((List) messagesToSave);
    }

    private void saveMessageToHistory(Message newMessage) {
        Calendar calendar = Calendar.getInstance();
        _room.setLastMessage(newMessage.getMessage());
        // Stores epoch milliseconds taken at save time, not the message's own sendTime.
        _room.setLastMessageAddTime(calendar.getTime().getTime());
        Contact contact = UserManager.getInstance().getMyContact();
        _room.setLastMessageAuthorId(contact.getUserId());
        List<ParseObject> objectsToSave = new ArrayList<>();
        objectsToSave.add(_room);
        objectsToSave.add(newMessage);
        // Room and message go out in one batch call, which also carries the pending messagesCount
        // increment on the room.
        ParseObject.saveAllInBackground(objectsToSave);
    }

    private void initDataSource() {
        // Each initChat gets a fresh data source from the factory; for SOCKET_DATASOURCE the
        // factory returns null.
        _messageDataSource = MessagesDataSourceFactory.getInstance()
                .getDataSource(TemplateConfiguration.DATA_SOURCE_TYPE);
    }

    //region ModuleCallback

    @Override
    public void messageSendError(Message message) {
        // Only the view is told: the room's counter and summary take sent messages only.
        _callback.setMessageStatus(MessageStatus.FAILED, message.getUniqueId());
    }

    @Override
    public void messageSendingSuccess(Message message) {
        // The view is marked SENT first, then the room counter is raised and the message
        // persisted; the counter goes first so the room's save takes it along.
        _callback.setMessageStatus(MessageStatus.SENT, message.getUniqueId());
        incrementMessageCount(_room);
        saveMessageToHistory(message);
    }

    private void incrementMessageCount(Room room) {
        // Parse records this as a counter operation applied on the server when the room is saved,
        // not as a local read-modify-write.
        room.increment("messagesCount");
    }

    @Override
    public void chatConnected() {
        _callback.onChatConnected();
    }

    @Override
    public void messageReceived(IMessage receivedMessage) {
        _callback.onMessageReceived(receivedMessage);
    }

    @Override
    public void setDeliveredStatus(String uniqueId) {
        _callback.setMessageStatus(MessageStatus.DELIVERED, uniqueId);
    }

    //endregion
}
