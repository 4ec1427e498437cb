/*
 * Contract for push payloads that expose their text through getMessage.
 */
package com.renmetra.chat.model.data.push;

public interface IPushMessage {

    String getMessage();
}
