package com.renmetra.chat.view.mainscreen;

/**
 * Unread counter shown on the rooms tab. The presenter passes the number of rooms with unread
 * messages as text.
 */
public interface INewMessageCounter {

    void showCounterTextView();

    void hideCounterTextView();

    void setCounter(String counter);
}
