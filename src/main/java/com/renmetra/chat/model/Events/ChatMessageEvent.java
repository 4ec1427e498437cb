/*
 * Wraps one PushMessage so it can be passed around as an event; the wrapped message cannot be
 * replaced after construction.
 */
package com.renmetra.chat.model.Events;

import com.renmetra.chat.model.data.push.PushMessage;

public class ChatMessageEvent {
    private PushMessage _pushMessage;

    public ChatMessageEvent(PushMessage pushMessage) {
        _pushMessage = pushMessage;
    }

    public PushMessage getPushMessage() {
        return _pushMessage;
    }
}
