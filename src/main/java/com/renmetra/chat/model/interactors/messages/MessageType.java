package com.renmetra.chat.model.interactors.messages;

/**
 * All possible types of messages
 */
public enum MessageType {
    /**
     * MessageInteractor always sends chat messages as NORMAL.
     */
    ALERT, NORMAL
}
