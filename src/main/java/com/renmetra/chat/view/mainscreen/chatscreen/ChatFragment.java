package com.renmetra.chat.view.mainscreen.chatscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmetra.chat.model.interactors.contacts.ContactsInteractor;
import com.renmetra.chat.model.interactors.messages.MessageInteractor;
import com.renmetra.chat.model.interactors.rooms.RoomsInteractor;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.presenter.mainscreen.chat.IChatPresenter;

/**
 * Shows a ChatLayout and drives it with a ChatPresenter built from ChatActivity's extras: the
 * start mode and the room id (or, for a new room, the contact id).
 */
public class ChatFragment extends Fragment {

    private IChatPresenter _chatPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ChatLayout chatLayout = new ChatLayout(getActivity());
        chatLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return chatLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        ChatPresenter.ChatPresenterMode mode = (ChatPresenter.ChatPresenterMode) intent
                .getSerializableExtra(ChatActivity.ARG_CHAT_START_MODE);
        // The presenter registers itself on the view and starts opening the room at once.
        _chatPresenter = new ChatPresenter(intent.getStringExtra(ChatActivity.ARG_ID),
                (ChatLayout) view,
                mode,
                new MessageInteractor(),
                new RoomsInteractor(),
                new ContactsInteractor());
    }

    @Override
    public void onDestroyView() {
        // Stops the chat's transport and marks that no room is open any more, so new messages for
        // it are notified again.
        _chatPresenter.disconnectChat();
        super.onDestroyView();
    }
}
