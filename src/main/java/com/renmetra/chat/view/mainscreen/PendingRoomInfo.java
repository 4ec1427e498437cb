package com.renmetra.chat.view.mainscreen;

/**
 * A room that a notification asked to open while the app's data was not loaded yet. MainActivity
 * opens it once it is on screen.
 */
public class PendingRoomInfo {

    private String _roomId;
    private String _icon;
    private String _roomTitle;

    public PendingRoomInfo(String roomId, String icon, String roomTitle) {
        _roomId = roomId;
        _icon = icon;
        _roomTitle = roomTitle;
    }

    public String getRoomId() {
        return _roomId;
    }

    public String getIcon() {
        return _icon;
    }

    public String getRoomTitle() {
        return _roomTitle;
    }
}
