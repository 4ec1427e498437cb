/*
 * Actions a chat view forwards to its presenter, from sending text to opening the room.
 */
package com.renmetra.chat.presenter.mainscreen.chat;

public interface IChatPresenter {


    void sendMessage(String s);

    void initChat();

    void keyboardOpen();

    void keyboardHide();

    void connectChat();

    void disconnectChat();

    void openRoom();
}
