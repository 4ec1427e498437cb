/*
 * Names of the Parse classes and field keys the app reads and writes, grouped by class so that
 * queries and objects use the same strings. The groups are application, contact, room, message and
 * user.
 */
package com.renmetra.chat.utilities;

public class ParseClassConfigration
{
    // Application object fields
    public static final String INSTALLATION_USERID_FIELD = "getUserId";
    /**
     * These keys differ from the contact keys only in letter case ("username" against "userName"),
     * so each must stay with its own class.
     */
    public static final String USERNAME_FIELD = "username";
    public static final String EMAIL_FIELD = "email";

    // Contact object fields
    public static final String CONTACT_CLASS_NAME = "Contact";
    public static final String CONTACT_AVATAR_FIELD = "avatar";
    public static final String CONTACT_NICKNAME_FIELD = "nickName";
    public static final String CONTACT_USERNAME_FIELD = "userName";
    public static final String CONTACT_PHONENUMBER_FIELD = "phoneNumber";
    public static final String CONTACT_EMAIL_FIELD = "email";
    /**
     * objectId is the same key in both Contact and Room. The createdAt key below is likewise the
     * built-in timestamp every Parse object has.
     */
    public static final String CONTACT_OBJECT_FIELD = "objectId";
    public static final String CONTACT_USER_FIELD = "userProfile";
    public static final String CONTACT_ISREGISTERED_FIELD = "isRegistered";

    // Room object fields
    public static final String ROOM_CLASS_NAME = "Room";
    public static final String ROOM_TITLE_FIELD ="title";
    public static final String ROOM_LAST_MESSAGE_FIELD = "lastMessagePreview";
    public static final String ROOM_LAST_MESSAGE_AUTHOR = "lastMessageAuthor";
    public static final String ROOM_LAST_MESSAGE_DATE_FIELD = "lastMessageAddDate";
    public static final String ROOM_OWNER_FIELD = "ownerId";
    public static final String ROOM_PARTICIPANTS_FIELD = "participants";
    public static final String ROOM_UNREAD_MESSAGES_FIELD = "messagesCount";
    public static final String ROOM_ISPUBLIC_FIELD = "isPublic";
    public static final String ROOM_OPEN_DATE_FIELD = "userRoomOpenDate";
    public static final String  ROOM_OBJECTID_FIELD = "objectId";
    public static final String ROOM_HISTORY_FIELD = "history";

    // Message object fields
    public static final String MESSAGE_CLASS_NAME = "Message";
    public static final String MESSAGE_ROOM_FIELD = "roomId";
    public static final String MESSAGE_SENDER_FIELD = "sender";
    public static final String MESSAGE_TYPE_FIELD = "messageType";
    public static final String MESSAGE_ATTACHMENTYPE_FIELD = "attachmentType";
    public static final String MESSAGE_MESSAGE_FIELD= "message";
    public static final String MESSAGE_CREATED_AT_FIELD = "createdAt";
    public static final String MESSAGE_SEND_TIME_FIELD = "sendTime";
    public static final String MESSAGE_MESSAGE_RECEIVERS_LIST_FIELD = "messageReceiverList";
    /**
     * messageId is a separate field from the Parse objectId.
     */
    public static final String MESSAGE_UNIQUEID_FIELD = "messageId";

    // User object fields
    public static final String USER_AUTHTYPE_FIELD = "authType";
    public static final String USER_CONTACT_LIST_FIELD = "contactList";

}
