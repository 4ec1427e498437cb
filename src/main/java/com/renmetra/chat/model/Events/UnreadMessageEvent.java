/*
 * Wraps one IMessage as an event; the field is typed as IMessage, so any implementation is
 * accepted, not only push messages.
 */
package com.renmetra.chat.model.Events;

import com.renmetra.chat.model.data.IMessage;

public class UnreadMessageEvent {
    private IMessage _pushMessage;

    public UnreadMessageEvent(IMessage pushMessage) {
        _pushMessage = pushMessage;
    }

    public IMessage getPushMessage() {
        return _pushMessage;
    }
}
