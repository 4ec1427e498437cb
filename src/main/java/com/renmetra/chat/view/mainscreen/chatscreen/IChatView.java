/*
 * Operations a chat screen offers its presenter: showing messages and history, indicator and
 * keyboard control, adapter setup and refreshes, and registering the presenter that receives sent
 * text.
 */
package com.renmetra.chat.view.mainscreen.chatscreen;

import com.renmetra.chat.model.data.IContact;
import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.presenter.mainscreen.chat.IChatPresenter;

import java.util.List;
import java.util.Map;

public interface IChatView {

    void registerPresenter(IChatPresenter chatPresenter);

    void showReceivedMessage(IMessage newChatMessageModel);

    void showMessageNotSentError();

    void showSentMessage(IMessage chatMessageModel);

    void showHistory(List<IMessage> history);

    void hideIndicator();

    void hideKeyboard();

    void showIndicator();

    void initChat();

    /**
     * In ChatLayout the map must arrive before setupMessageViewAdapter.
     */
    void loadContactsToView(Map<String, IContact> insideContacts);

    void setupMessageViewAdapter();

    void refreshChat();

    void clearChatView();

    void refreshChatMessage(int position);
}
