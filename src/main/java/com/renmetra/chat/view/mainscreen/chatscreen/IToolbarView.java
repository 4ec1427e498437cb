/*
 * Lets a chat screen set its toolbar title and its icon from a URL.
 */
package com.renmetra.chat.view.mainscreen.chatscreen;

public interface IToolbarView {
    void setToolbarTitle(String title);

    void setToolbarIcon(String iconUrl);
}
