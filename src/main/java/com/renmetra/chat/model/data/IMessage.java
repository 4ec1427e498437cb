/*
 * Defines the message operations the chat code uses: text and type, sender, send time, room,
 * receiver list, a status and a unique id, plus an eventual save. The message type can be set
 * either from the enum or from its string form, and the send time from a Date or a string.
 */
package com.renmetra.chat.model.data;

import com.renmetra.chat.model.interactors.messages.MessageStatus;
import com.renmetra.chat.model.interactors.messages.MessageType;

import java.util.Date;
import java.util.List;

public interface IMessage {


    String getMessage();

    void setMessage(String message);

    MessageType getMessageType();

    void setMessageType(String message);

    void setMessageType(MessageType messageType);

    Contact getSender();

    Date getSendTime();

    String getSenderId();

    String getSenderName();

    String getSendTimeString();

    void setSendTime(String sentTime);

    String getRoomId();

    void setSendTime(Date sendTime);

    String getIcon();

    String getRoomTitle();

    void addMessageReceiver(String receiverId);

    List<String> getMessageReceivers();

    void saveMessageEventually();

    MessageStatus getStatus();

    void setStatus(MessageStatus status);

    String getUniqueId();

    void setUniqueId(String id);
}
