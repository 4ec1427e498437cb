/*
 * Kinds of push notification; NEW_MESSAGE is the only one.
 */
package com.renmetra.chat.model.data.push;

public enum PushType {
    NEW_MESSAGE
}
