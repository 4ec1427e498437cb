/*
 * Maps a chat message onto a Parse object of class Message. Room and sender are stored as pointers
 * built from an existing object's class and id, so both must already have object ids when set; the
 * room id and sender id are read back from those pointers. The message type is stored as the
 * enum's string form and parsed back with valueOf. Delivery status lives only in memory and is not
 * saved with the object.
 */
package com.renmetra.chat.model.data;

import com.parse.ParseClassName;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.renmetra.chat.model.interactors.messages.MessageStatus;
import com.renmetra.chat.model.interactors.messages.MessageType;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@ParseClassName("Message")
public class Message extends ParseObject implements Serializable, IMessage {

    private MessageStatus _status;

    public Message() {
    }

    public static ParseQuery<Message> getQuery() {
        return new ParseQuery<>(Message.class);
    }

    public String getMessageId() {
        return getObjectId();
    }

    @Override
    public String getRoomId() {
        // The room is stored as a pointer (see setRoomID), so its id is read from that.
        ParseObject room = getParseObject("roomId");
        return room != null ? room.getObjectId() : null;
    }

    @Override
    public void addMessageReceiver(String receiverId) {
        // Appends to the stored array without removing duplicates, so adding the same id twice
        // lists it twice.
        add("messageReceiverList", receiverId);
    }

    public List<String> getMessageReceivers() {
        return getList("messageReceiverList");
    }

    public void setRoomID(ParseObject roomId) {
        put("roomId", ParseObject.createWithoutData(roomId.getClassName(), roomId.getObjectId()));
    }

    public String getSenderId() {
        // Throws NullPointerException when no sender is set, since the pointer is dereferenced
        // directly.
        return getParseObject("sender").getObjectId();
    }

    public String getSenderName() {
        try {
            this.fetchIfNeeded();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Fetching the message does not fetch the sender it points to, so the nickname is null
        // unless the sender object was already loaded.
        return ((IContact) this.getParseObject("sender")).getNickname();
    }

    @Override
    public String getSendTimeString() {
        return null;
    }

    public String getMessage() {
        return getString("message");
    }

    public void setMessage(String message) {
        put("message", message);
    }

    public void setMessageType(String messageType) {
        put("messageType", messageType);
    }

    public MessageType getMessageType() {
        // valueOf needs the stored string to match a constant name exactly: a missing field passes
        // null and throws NullPointerException, and an unknown name throws
        // IllegalArgumentException.
        return MessageType.valueOf(getString("messageType"));
    }

    public void setMessageType(MessageType messageType) {
        // Stores the enum's string form, which getMessageType turns back into the constant with
        // valueOf.
        put("messageType", messageType.toString());
    }

    public Contact getSender() {
        return (Contact) get("sender");
    }

    public void setSender(Contact sender) {
        put("sender", ParseObject.createWithoutData(sender.getClassName(), sender.getObjectId()));
    }

    @Override
    public Date getSendTime() {
        // Prefers the server creation time; before the first save that is null, so the locally set
        // sendTime is used instead, and a new message with no send time returns null.
        Date date = super.getCreatedAt();
        if (date == null) date = getDate("sendTime");
        return date;
    }

    @Override
    public void setSendTime(String sentTime) {
    }

    @Override
    public void setSendTime(Date sendTime) {
        put("sendTime", sendTime);
    }

    public String getAttachmentType() {
        return getString("attachmentType");
    }

    public void setAttachmentType(String attachmentType) {
        put("attachmentType", attachmentType);
    }

    @Override
    public void saveMessageEventually() {
        saveEventually();
    }

    @Override
    public String getRoomTitle() {
        return null;
    }

    @Override
    public String getIcon() {
        return null;
    }

    @Override
    public MessageStatus getStatus() {
        // Kept only in memory, so a message loaded from the server starts with a null status.
        return _status;
    }

    @Override
    public void setStatus(MessageStatus status) {
        _status = status;
    }

    @Override
    public String getUniqueId() {
        // A separate stored field, not the Parse object id returned by getMessageId, so it can be
        // set before the first save.
        return getString("messageId");
    }

    public void setUniqueId(String id) {
        put("messageId", id);
    }
}
