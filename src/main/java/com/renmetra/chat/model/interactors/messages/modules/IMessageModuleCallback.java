package com.renmetra.chat.model.interactors.messages.modules;

import com.renmetra.chat.model.data.IMessage;

/**
 * Transport outcomes that a data source reports back to MessageInteractor.
 */
public interface IMessageModuleCallback {
    void messageSendError();

    void messageSendingSuccess();

    void chatConnected();

    void messageReceived(IMessage receivedMessage);

    void setDeliveredStatus(String messageUniqueId);
}
