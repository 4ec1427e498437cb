/*
 * Transport for one room's messages: started with a module callback, used to send, then stopped.
 */
package com.renmetra.chat.model.interactors.messages.modules;

import com.renmetra.chat.model.data.Message;
import com.renmetra.chat.model.data.Room;

public interface IMessagesDataSource {
    void initChat(IMessageModuleCallback messageModule, Room room);

    void stopChat();

    void sendMessage(Message newMessage);
}
