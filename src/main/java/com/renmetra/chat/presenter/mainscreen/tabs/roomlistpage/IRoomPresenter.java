/*
 * Declares the room list presenter calls: creating, loading and opening rooms, filter events,
 * supplying the list that positions refer to, and an unregister hook for fragment teardown.
 */
package com.renmetra.chat.presenter.mainscreen.tabs.roomlistpage;

import com.renmetra.chat.model.Events.FilterEvent;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Room;

import java.util.List;

public interface IRoomPresenter {

    void createNewRoom(Contact contact);

    void getReadyRoomsList ();

    void updateRoomList();

    void openRoom(int position);

    void onDestroyFragment();

    void onFilterEvent(FilterEvent event);

    void setRoomList(List<Room> roomList);
}
