/*
 * Defines the summary data a room keeps: the last message preview, its time and author, and a map
 * of room-open times keyed by string.
 */
package com.renmetra.chat.model.data;

import java.util.Map;

public interface IRoom {
    String getLastMessage();

    void setLastMessage(String lastMessage);

    Map<String, Long> getUserRoomOpenDate();

    void setUserRoomOpenDate(Map<String, Long> userRoomOpenDate);

    void setLastMessageAddTime(Long lastMessageTime);

    Long getLastMessageAddTime();

    void setLastMessageAuthorId(String lastMessageAuthorId);

    String getLastMessageAuthorId();
}
