package com.renmetra.chat.model.interactors.rooms;

import com.renmetra.chat.model.data.Room;

import java.util.List;

/**
 * Results of room operations. onError tells whether the failure was a network one.
 */
public interface IRoomsCallback {

    void onRoomsLoaded(List<Room> roomslist);

    void onRoomLoaded(Room room);

    void onCurrentRoomLoaded(Room room);

    void noRoomFound();

    void onError(String message, boolean isNetworkError);
}
