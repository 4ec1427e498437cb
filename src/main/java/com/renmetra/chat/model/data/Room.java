/*
 * Maps a chat room onto a Parse object of class Room: title, visibility, owner, participants,
 * message count and last-message summary are stored fields, while the unread flag lives only in
 * memory. Owner and added participants are stored as pointers built from ids, so they can be
 * unfetched when read back. The last-message time and the open-date map hold numbers.
 */
package com.renmetra.chat.model.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@ParseClassName("Room")
public class Room extends ParseObject implements IRoom {

    private boolean _hasUnreadMessages = false;

    public static ParseQuery<Room> getQuery() {
        return new ParseQuery<>(Room.class);
    }

    public Room() {
    }

    public String getRoomId() {
        return getObjectId();
    }

    public List<Contact> getParticipants() {
        // The elements may be unfetched pointers.
        return getList("participants");
    }

    public void setParticipants(List<Contact> chatParticipants) {
        // Replaces the whole stored list, unlike addParticipants, which appends.
        put("participants", chatParticipants);
    }

    public void addParticipants(String contactId) {
        // Builds a pointer from the id alone, with no fetch or check that the contact exists;
        // addAll does not skip duplicates, so adding the same contact twice lists it twice.
        ParseObject contact = ParseObject.createWithoutData(Contact.class, contactId);
        addAll("participants", Arrays.asList(contact));
    }

    public String getTitle() {
        return getString("title");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public boolean isPublic() {
        return getBoolean("isPublic");
    }

    public void setIsPublic(boolean isPublic) {
        put("isPublic", isPublic);
    }

    public String getOwnerId() {
        // The owner is stored as a pointer (see setOwner), so its id is read from that.
        ParseObject owner = getParseObject("ownerId");
        return owner != null ? owner.getObjectId() : null;
    }

    public void setOwner(ParseUser owner) {
        // Only the owner's class and id are copied, so the owner must already have an object id.
        put("ownerId", ParseObject.createWithoutData(owner.getClassName(), owner.getObjectId()));
    }

    public int getMessageCount() {
        // getInt returns 0 when the field was never set.
        return getInt("messagesCount");
    }

    public void setMessageCount(int messagesCount) {
        put("messagesCount", messagesCount);
    }

    public boolean isHasUnreadMessages() {
        // Kept only in memory: every Room loaded from a query starts false until a caller sets it.
        return _hasUnreadMessages;
    }

    public void setHasUnreadMessages(boolean hasUnreadMessages) {
        this._hasUnreadMessages = hasUnreadMessages;
    }

    @Override
    public String getLastMessage() {
        return getString("lastMessagePreview");
    }

    @Override
    public void setLastMessage(String lastMessage) {
        put("lastMessagePreview", lastMessage);
    }

    @Override
    public Map<String, Long> getUserRoomOpenDate() {
        return getMap("userRoomOpenDate");
    }

    @Override
    public void setUserRoomOpenDate(Map<String, Long> userRoomOpenDate) {
        put("userRoomOpenDate", userRoomOpenDate);
    }

    @Override
    public Long getLastMessageAddTime() {
        // getLong returns 0 when the field is unset, so a room with no recorded message time
        // reports 0 rather than null.
        return getLong("lastMessageAddDate");
    }

    @Override
    public void setLastMessageAddTime(Long lastMessageTime) {
        put("lastMessageAddDate", lastMessageTime);
    }

    @Override
    public String getLastMessageAuthorId() {
        return getString("lastMessageAuthor");
    }

    @Override
    public void setLastMessageAuthorId(String lastMessageAuthorId) {
        put("lastMessageAuthor", lastMessageAuthorId);
    }

}
