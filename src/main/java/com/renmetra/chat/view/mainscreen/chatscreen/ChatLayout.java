/*
 * Custom view for the chat screen. It owns the message list, the RecyclerView with its
 * ChatAdapter, the text input with its send button, a progress wheel and a small ad banner. As
 * IChatView it receives messages, history, contacts and indicator changes from the registered
 * presenter, while typed text goes out through sendMessage to that presenter. The message list is
 * shared by reference with the adapter, so most updates change the list and then notify the
 * adapter inside post, which runs them on the UI thread. Contacts must be loaded before
 * setupMessageViewAdapter, and a presenter must be registered before initChat or any send.
 */
package com.renmetra.chat.view.mainscreen.chatscreen;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.IContact;
import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.presenter.mainscreen.chat.IChatPresenter;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.utilities.admob.AdMobManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatLayout extends RelativeLayout implements IChatView {

    private Context _context;
    private View _chatSendButton;
    private RecyclerView _chatRecyclerView;
    private ChatAdapter _chatAdapter;
    private LinearLayoutManager _layoutManager;
    private IChatPresenter _chatPresenter;
    private List<IMessage> _itemList;
    private EditText _inputEditText;
    private View _chatLowerSendButton;
    private View _root;
    private ProgressWheel _progressWheelIndicator;
    private String _chatIcon;
    private Map<String, IContact> _contactsMap;
    InterstitialAd mInterstitialAd;

    private View.OnKeyListener _inputKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                sendMessage();
            }
            return true;
        }
    };

    private View.OnClickListener _sendButonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sendMessage();
        }
    };


    /**
     * Sends when the keyboard's action key reports IME_ACTION_SEND, which init selects. Returning
     * true consumes every editor action.
     */
    private TextView.OnEditorActionListener _editActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage();
            }
            return true;
        }
    };

    /**
     * The text is read and the field cleared before the presenter is called. No check for empty
     * text is made here, so the presenter receives whatever was typed.
     */
    private void sendMessage() {
        // get message from edit text
        String message = _inputEditText.getText().toString();
        _inputEditText.setText("");
        // send message
        _chatPresenter.sendMessage(message);
    }

    /**
     * Every constructor stores the context and calls init, so the view is fully built whether it
     * is created in code or inflated from XML.
     */
    public ChatLayout(Context context) {
        super(context);
        _context = context;
        init();
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init();
    }

    public ChatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        _context = context;
        init();
    }

    private void addMessageToView(final IMessage chatMessageModel) {
        // The list change and the notify run together on the UI thread through post.
        post(new Runnable() {
            @Override
            public void run() {
                    _itemList.add(chatMessageModel);
                    // indexOf returns the first equal element, so the position is the end of the
                    // list unless an equal message was already present.
                    int index = _itemList.indexOf(chatMessageModel);
                    _chatRecyclerView.scrollToPosition(index);
                    _chatAdapter.notifyItemInserted(index);

            }
        });

    }

    private void addHistoryToView(final List<IMessage> history) {

        // notifyDataAfterHistoryLoaded posts again, so the refresh runs only after the history has
        // been added.
        post(new Runnable() {
            @Override
            public void run() {
                _itemList.addAll(history);
                notifyDataAfterHistoryLoaded();
            }
        });

    }

    private void notifyDataAfterHistoryLoaded() {
        post(new Runnable() {
            @Override
            public void run() {
                _chatAdapter.notifyDataSetChanged();
                // Scrolls to the last message, for example position 19 for 20 messages.
                _chatRecyclerView.scrollToPosition(_itemList.size()-1);
            }
        });
    }


    private void init() {
        // The inflated layout is attached to this view, which lets the findViewById calls below
        // find its children.
        _root = LayoutInflater.from(_context).inflate(R.layout.chat_recyclerview_layout, this, true);
        initRecyclerView(_root);
        _inputEditText = (EditText) findViewById(R.id.input_edittext);

        _inputEditText.setSingleLine(false);
        _inputEditText.setOnEditorActionListener(_editActionListener);
        _inputEditText.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        _inputEditText.setSingleLine(true);
        _inputEditText.setLines(2);
        _inputEditText.setHorizontallyScrolling(false);
        // With the single-line setting, this gives the keyboard a send key, which
        // _editActionListener handles.
        _inputEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);

        _progressWheelIndicator = (ProgressWheel) findViewById(R.id.chat_progress_wheel);
        _chatSendButton = findViewById(R.id.chat_send_button);
        _chatSendButton.setOnClickListener(_sendButonClick);

        // The list must exist before setupMessageViewAdapter hands it to the adapter.
        initDataList();
        FrameLayout adFramLayout = (FrameLayout) _root.findViewById(R.id.chatSmallBanner_container);
        AdMobManager.addBanner(_root, TemplateConfiguration.CHAT_BANNER_KEY, adFramLayout);
    }

    private void initRecyclerView(View parent) {
        _chatRecyclerView = (RecyclerView) parent.findViewById(R.id.chatRecyclerView);
        _layoutManager = new LinearLayoutManager(_context);
        _chatRecyclerView.setLayoutManager(_layoutManager);
    }

    private List<IMessage> initDataList() {
        return _itemList = new ArrayList<IMessage>();
    }


    @Override
    public void registerPresenter(IChatPresenter chatPresenter) {
        _chatPresenter = chatPresenter;
    }

    @Override
    public void showReceivedMessage(IMessage newChatMessageModel) {
        addMessageToView(newChatMessageModel);
    }

    @Override
    public void showMessageNotSentError() {

    }


    @Override
    public void showSentMessage(IMessage chatMessageModel) {
        addMessageToView(chatMessageModel);
    }

    @Override
    public void showHistory(List<IMessage> history) {
        addHistoryToView(history);
        notifyDataAfterHistoryLoaded();
    }

    @Override
    public void refreshChat() {
        notifyDataAfterHistoryLoaded();
    }

    @Override
    public void clearChatView() {
        post(new Runnable() {
            @Override
            public void run() {
                // A fresh empty list replaces _itemList, so messages added later go to the new
                // adapter, while the old adapter keeps the old list.
                _chatAdapter = new ChatAdapter(_context, initDataList(), _chatIcon, _contactsMap);
                _chatRecyclerView.setAdapter(_chatAdapter);
            }
        });

    }

    @Override
    public void hideIndicator() {
        post(new Runnable() {
            @Override
            public void run() {
                _progressWheelIndicator.setVisibility(GONE);
            }
        });


    }

    @Override
    public void hideKeyboard() {
        hideKeyboard(_inputEditText);
    }

    @Override
    public void showIndicator() {
        post(new Runnable() {
            @Override
            public void run() {
                _progressWheelIndicator.setVisibility(VISIBLE);
                // Besides showing the wheel, a long snackbar shows the connection error text.
                String message = _context.getString(R.string.chat_connection_error);
                Snackbar.make(ChatLayout.this, message, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void initChat() {
        // Unlike the other updates this is not posted, so initChat must be called on the UI
        // thread. The wheel stays visible until hideIndicator.
        _progressWheelIndicator.setVisibility(VISIBLE);
        _chatPresenter.openRoom();
    }

    @Override
    public void loadContactsToView(Map<String, IContact> contactsMap) {
        // Stored for the adapter and read only when setupMessageViewAdapter or clearChatView
        // builds one.
        _contactsMap = contactsMap;
    }


    @Override
    public void setupMessageViewAdapter() {

        // Requires loadContactsToView first, because ChatAdapter reads the map's values.
        _chatAdapter = new ChatAdapter(_context, _itemList, _chatIcon, _contactsMap);
        _chatRecyclerView.setAdapter(_chatAdapter);

    }

    @Override
    public void refreshChatMessage(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                // position must index the shared list, and only that row is rebound.
                _chatAdapter.notifyItemChanged(position);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    /**
     * Hides the soft keyboard
     */
    public void hideKeyboard(View view) {
        // A null view does nothing. Otherwise focus is cleared and the keyboard is hidden from
        // that view's window.
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
