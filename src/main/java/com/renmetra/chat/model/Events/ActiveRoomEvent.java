/*
 * Carries the id of a room in a mutable holder, so a listener can read which room is currently
 * active.
 */
package com.renmetra.chat.model.Events;

public class ActiveRoomEvent {
    private String _activeRoomId;

    public ActiveRoomEvent(String activeRoomId) {
        _activeRoomId = activeRoomId;
    }

    public String getActiveRoomId() {
        return _activeRoomId;
    }

    public void setActiveRoomId(String activeRoomId) {
        this._activeRoomId = activeRoomId;
    }
}
