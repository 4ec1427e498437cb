/*
 * Send states reported to the view for a message, matched by its uniqueId.
 */
package com.renmetra.chat.model.interactors.messages;

public enum MessageStatus {
    FAILED,
    SENT,
    DELIVERED
}
