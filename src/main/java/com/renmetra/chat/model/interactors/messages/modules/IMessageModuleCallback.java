/*
 * Events a data source reports back to MessageInteractor: connection, each send's outcome with its
 * Message, incoming messages, and delivery by uniqueId.
 */
package com.renmetra.chat.model.interactors.messages.modules;

import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.model.data.Message;

public interface IMessageModuleCallback {
    void messageSendError(Message message);

    void messageSendingSuccess(Message message);

    void chatConnected();

    void messageReceived(IMessage receivedMessage);

    void setDeliveredStatus(String messageUniqueId);
}
