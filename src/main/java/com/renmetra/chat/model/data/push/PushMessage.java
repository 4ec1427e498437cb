/*
 * Carries one chat message through a push payload and lets the chat code treat it as an IMessage.
 * Plain fields are filled by setters or by Gson, and the send time is kept only as display text.
 * saveMessageEventually does not save this object: it looks up the stored Message with the same
 * unique id and adds this object's receivers to it, so _uniqueId must be set first.
 */
package com.renmetra.chat.model.data.push;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.model.data.Message;
import com.renmetra.chat.model.interactors.messages.MessageStatus;
import com.renmetra.chat.model.interactors.messages.MessageType;
import com.renmetra.chat.utilities.DateUtils;
import com.renmetra.chat.utilities.ParseClassConfigration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A chat message as carried inside a push, written and read by Gson. The send time travels as a
 * ready-made string, so getSendTime is always null.
 */
public class PushMessage implements IMessage, IPushMessage {
    private String _objectId;
    private String _message;
    private MessageType _messageType;
    private String _sendTime;
    private String _senderId;
    private String _senderName;
    private String _roomId;
    private String _roomTitle;
    private String _icon;
    private String _uniqueId;
    /**
     * Stays null until the first addMessageReceiver, so getMessageReceivers can return null.
     */
    private List<String> _messageReceivers;
    private MessageStatus _status;

    public PushMessage() {
    }

    public void setObjectId(String objectId) {
        _objectId = objectId;
    }

    @Override
    public String getMessage() {
        return _message;
    }

    @Override
    public void setMessage(String message) {
        _message = message;
    }

    @Override
    public MessageType getMessageType() {
        return _messageType;
    }

    @Override
    public void setMessageType(String messageType) {
        // The text must equal a constant name exactly; valueOf throws IllegalArgumentException for
        // any other text and NullPointerException for null.
        _messageType = MessageType.valueOf(messageType);
    }

    @Override
    public void setMessageType(MessageType messageType) {
        _messageType = messageType;
    }

    /**
     * An unfetched pointer to the sender's contact.
     */
    @Override
    public Contact getSender() {
        return ParseObject.createWithoutData(Contact.class, _senderId);
    }

    @Override
    public Date getSendTime() {
        return null;
    }

    @Override
    public String getSenderId() {
        return _senderId;
    }

    public void setSenderId(String senderId) {
        _senderId = senderId;
    }

    @Override
    public String getSenderName() {
        return _senderName;
    }

    public void setSenderName(String senderName) {
        _senderName = senderName;
    }

    @Override
    public String getSendTimeString() {
        return _sendTime;
    }

    @Override
    public void setSendTime(String sentTime) {
        _sendTime = sentTime;
    }

    @Override
    public void setSendTime(Date sendTime) {
        // Formatted once, when set, in the device's format: a date from today keeps only the time,
        // so text made yesterday and shown today still has no date. It needs BaseApplication to
        // have been created.
        _sendTime = DateUtils.getDateAndTimeForChat(BaseApplication.getContext(), sendTime);
    }

    @Override
    public String getRoomId() {
        return _roomId;
    }

    public void setRoomId(String roomId) {
        _roomId = roomId;
    }

    @Override
    public String getIcon() {
        return _icon;
    }

    public void setIcon(String icon) {
        _icon = icon;
    }

    @Override
    public String getRoomTitle() {
        return _roomTitle;
    }

    public void setRoomTitle(String roomTitle) {
        _roomTitle = roomTitle;
    }

    @Override
    public void addMessageReceiver(String receiverId) {
        if (_messageReceivers == null) {
            _messageReceivers = new ArrayList<>();
        }
        // Duplicates are kept here; the stored list drops them through addAllUnique.
        _messageReceivers.add(receiverId);
    }

    @Override
    public List<String> getMessageReceivers() {
        return _messageReceivers;
    }

    /**
     * The push does not carry the stored message's objectId, so the stored message is found by
     * its unique id and the receivers are added to it. If the sender has not saved it yet, nothing
     * is saved.
     */
    @Override
    public void saveMessageEventually() {
        ParseQuery<Message> query = Message.getQuery();
        query.whereEqualTo(ParseClassConfigration.MESSAGE_UNIQUEID_FIELD, _uniqueId);
        query.getFirstInBackground(new GetCallback<Message>() {
            @Override
            public void done(Message message, ParseException e) {
                // A null receiver list skips the update entirely, and a failed lookup, including
                // no match, leaves the stored message untouched.
                if (e == null && _messageReceivers != null) {
                    // addAllUnique adds only missing ids: a stored [a] merged with [a, b] becomes
                    // [a, b].
                    message.addAllUnique(ParseClassConfigration.MESSAGE_MESSAGE_RECEIVERS_LIST_FIELD, _messageReceivers);
                    message.saveMessageEventually();
                }
            }
        });
    }

    @Override
    public MessageStatus getStatus() {
        return _status;
    }

    @Override
    public void setStatus(MessageStatus status) {
        _status = status;
    }

    @Override
    public String getUniqueId() {
        return _uniqueId;
    }

    @Override
    public void setUniqueId(String id) {
        _uniqueId = id;
    }
}
