package com.renmetra.chat.model.interactors.rooms;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.ParseClassConfigration;
import com.renmetra.chat.utilities.ParseObjectUtilities;
import com.renmetra.chat.utilities.StringUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads, creates and finds the rooms whose participants include the current user's own contact.
 * Each call reports to the callback passed with it. Participants are always fetched with the room.
 */
public class RoomsInteractor implements IRoomsInteractor {

    private static final String LOG_TAG_ROOMS_INTERACTOR = ".chat.roomsinteractor";
    private static final int SINGLE_PERSON_CHAT_PARTICIPANT_COUNT = 2;

    public RoomsInteractor() {
    }

    @Override
    public void getRoomsForCurrentUser(final IRoomsCallback roomsCallback) {

        Contact myContact = UserManager.getInstance().getMyContact();
        ParseQuery<Room> query = Room.getQuery();
        // On an array field, equality to a pointer matches every room whose participants hold it.
        query.whereEqualTo(ParseClassConfigration.ROOM_PARTICIPANTS_FIELD, ParseObjectUtilities.getObjectPointer(myContact));
        query.include(ParseClassConfigration.ROOM_PARTICIPANTS_FIELD);
        query.orderByDescending("updatedAt");
        query.findInBackground(new FindCallback<Room>() {

            @Override
            public void done(List<Room> roomList, ParseException e) {

                if (e == null) {

                    markUnreadRooms(roomList);
                    roomsCallback.onRoomsLoaded(roomList);
                } else {

                    reportError("Error while loading rooms: ", e, roomsCallback);
                }
            }
        });
    }

    /**
     * The room holds both contacts; its title joins my nickname and the contact's, and the views
     * remove my nickname from it.
     */
    @Override
    public void createNewRoom(Contact contact, final IRoomsCallback roomsCallback) {

        Contact myContact = UserManager.getInstance().getMyContact();
        final Room room = new Room();
        room.setParticipants(Arrays.asList(myContact, contact));
        room.setTitle(StringUtils.concatWithSpace(myContact.getNickname(), contact.getNickname()));
        room.setOwner(UserManager.getInstance().getUser());
        room.setIsPublic(false);
        room.saveInBackground(new SaveCallback() {

            @Override
            public void done(ParseException e) {

                if (e == null) {

                    roomsCallback.onRoomLoaded(room);
                } else {

                    reportError("Error while creating room: ", e, roomsCallback);
                }
            }
        });
    }

    /**
     * Looks for a room of exactly two participants: me and the contact. Group rooms that also
     * hold both are skipped.
     */
    @Override
    public void findRoomForCurrentContact(Contact contact, final IRoomsCallback roomsCallback) {

        Contact myContact = UserManager.getInstance().getMyContact();
        ParseQuery<Room> query = Room.getQuery();
        query.whereContainsAll(ParseClassConfigration.ROOM_PARTICIPANTS_FIELD, Arrays.asList(
                ParseObjectUtilities.getObjectPointer(myContact),
                ParseObjectUtilities.getObjectPointer(contact)));
        query.include(ParseClassConfigration.ROOM_PARTICIPANTS_FIELD);
        query.findInBackground(new FindCallback<Room>() {

            @Override
            public void done(List<Room> roomList, ParseException e) {

                if (e == null) {

                    for (Room room : roomList) {

                        if (room.getParticipants().size() == SINGLE_PERSON_CHAT_PARTICIPANT_COUNT) {

                            roomsCallback.onCurrentRoomLoaded(room);
                            return;
                        }
                    }
                    roomsCallback.noRoomFound();
                } else {

                    reportError("Error while searching room: ", e, roomsCallback);
                }
            }
        });
    }

    @Override
    public void getRoomForId(String roomId, final IRoomsCallback roomsCallback) {

        ParseQuery<Room> query = Room.getQuery();
        query.include(ParseClassConfigration.ROOM_PARTICIPANTS_FIELD);
        query.getInBackground(roomId, new GetCallback<Room>() {

            @Override
            public void done(Room room, ParseException e) {

                if (e == null) {

                    roomsCallback.onRoomLoaded(room);
                } else {

                    reportError("Error while getting room: ", e, roomsCallback);
                }
            }
        });
    }

    /**
     * Stores now as my open date, keyed by my user id, beside the other participants' dates.
     */
    @Override
    public void saveRoomOpenDate(Room room) {

        Map<String, Long> openDates = new HashMap<>();
        if (room.getUserRoomOpenDate() != null) {

            openDates.putAll(room.getUserRoomOpenDate());
        }
        openDates.put(UserManager.getInstance().getCurrentUserId(), Calendar.getInstance().getTimeInMillis());
        room.setUserRoomOpenDate(openDates);
        room.saveInBackground();
    }

    /**
     * A room is unread when its last message came from someone else after I last opened it, or
     * when I never opened it. A room without messages is read.
     */
    private void markUnreadRooms(List<Room> roomList) {

        String myUserId = UserManager.getInstance().getCurrentUserId();

        for (Room room : roomList) {

            long lastMessageTime = room.getLastMessageAddTime();
            Map<String, Long> openDates = room.getUserRoomOpenDate();
            Long myOpenDate = openDates != null ? openDates.get(myUserId) : null;
            boolean otherAuthor = lastMessageTime > 0 && !myUserId.equals(room.getLastMessageAuthorId());

            room.setHasUnreadMessages(otherAuthor && (myOpenDate == null || myOpenDate < lastMessageTime));
        }
    }

    private void reportError(String logMessage, ParseException e, IRoomsCallback roomsCallback) {

        Log.d(LOG_TAG_ROOMS_INTERACTOR, logMessage + e.getMessage());
        roomsCallback.onError(e.getMessage(), ParseObjectUtilities.isNetworkError(e));
    }
}
