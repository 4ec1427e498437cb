/*
 * Receives chat events for the view: loaded history, connection, incoming messages, a just-sent
 * message to display, and status changes matched by uniqueId.
 */
package com.renmetra.chat.model.interactors.messages;

import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.model.data.Message;

import java.util.List;

public interface IMessageCallback {
    void onHistoryLoaded(List<IMessage> resultList);
    void onChatConnected();
    void onMessageReceived(IMessage receivedMessage);
    void addSentMessageToView(Message newSentMessage);
    void setMessageStatus(MessageStatus status, String uniqueId);
}
