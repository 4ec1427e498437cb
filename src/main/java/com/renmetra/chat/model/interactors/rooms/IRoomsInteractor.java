package com.renmetra.chat.model.interactors.rooms;

import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Room;

/**
 * Room operations of the current user. Results reach the callback passed in, after a background
 * query.
 */
public interface IRoomsInteractor {

    void getRoomsForCurrentUser(IRoomsCallback roomsCallback);
    void createNewRoom(Contact contact, IRoomsCallback roomsCallback);
    void findRoomForCurrentContact(Contact contact, IRoomsCallback roomsCallback);
    void getRoomForId(String roomId, IRoomsCallback roomsCallback);
    void saveRoomOpenDate(Room room);
}
