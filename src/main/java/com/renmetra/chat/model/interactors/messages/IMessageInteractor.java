/*
 * Operations the view layer calls to load a room's history, start and stop its live chat, send
 * text and mark messages read; results come back through IMessageCallback.
 */
package com.renmetra.chat.model.interactors.messages;

import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.model.data.Room;

import java.util.List;

public interface IMessageInteractor {

    void getHistoryForRoom(Room selectedRoom, IMessageCallback loadHistoryCallback);

    void initChat(Room room, IMessageCallback loadHistoryCallback);

    void stopChat();

    void sendMessage(String messageText, Room room);

    void setReadStatus(IMessage receivedMessage);

    void setReadStatus(List<IMessage> messagesToSave);
}
