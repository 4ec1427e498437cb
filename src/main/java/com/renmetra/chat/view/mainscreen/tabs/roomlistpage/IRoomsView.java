/*
 * Defines what the room list presenter may ask of its screen: set or refresh the list, filter it,
 * open a room, reach the unread-message counter.
 */
package com.renmetra.chat.view.mainscreen.tabs.roomlistpage;

import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.view.mainscreen.INewMessageCounter;

import java.util.List;

public interface IRoomsView {

    void setupRecyclerAdapter(List<Room> rooms);

    void showRoomScreen(String roomId, String avatar, String chatTitle);

    INewMessageCounter getMessageCounter();

    void refreshRecyclerOnPosition(int position);

    void filterList(String text);
}
