/*
 * Delivers chat messages as Parse data pushes to the installations of a room's participants, and
 * turns pushes arriving over EventBus back into received messages or delivery confirmations.
 * initChat stores the module callback and room, builds the recipient pointer list, registers with
 * EventBus and reports the connection; stopChat unregisters. sendMessage records the message's
 * uniqueId, serializes a PushDataModel to JSON and sends it, and a per-send callback reports
 * success or failure. When a push with a recorded uniqueId comes back, it counts as delivery of
 * our own message; any other push is passed on as an incoming message.
 */
package com.renmetra.chat.model.interactors.messages.modules.parsepushmodule;

import android.util.Log;

import com.google.gson.Gson;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.SendCallback;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.model.Events.ChatMessageEvent;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Message;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.data.push.PushDataModel;
import com.renmetra.chat.model.data.push.PushMessage;
import com.renmetra.chat.model.data.push.PushType;
import com.renmetra.chat.model.interactors.messages.modules.IMessageModuleCallback;
import com.renmetra.chat.model.interactors.messages.modules.IMessagesDataSource;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.utilities.DateUtils;
import com.renmetra.chat.utilities.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushMessageDataSource implements IMessagesDataSource {

    public static final String LOG_TAG_PUSH_MODULE = ".communication.module";
    private static final String MESSAGE_SHORTCUT_ENDING = "...";
    private IMessageModuleCallback _messageModuleCallback;
    /**
     * User pointers of the room's participants; sendMessage targets installations whose getUserId
     * field holds one of them.
     */
    private List<ParseObject> _recipiantPointerList;
    /**
     * UniqueIds of messages sent from this instance whose push has not yet come back.
     */
    private List<String> _lastSentMessages;
    /**
     * Supplies the room id and title copied into every outgoing push.
     */
    private Room _currentRoom;

    // Each send gets its own callback, so the outcome is reported for the message it belongs to.
    private SendCallback messageSendCallback(final Message newMessage) {
        return new SendCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    _messageModuleCallback.messageSendingSuccess(newMessage);
                } else {
                    Log.d(LOG_TAG_PUSH_MODULE, "Error while sending message via push: "
                            + e.getMessage());
                    // Failure is reported with the same Message, so the interactor can mark that
                    // uniqueId as FAILED.
                    _messageModuleCallback.messageSendError(newMessage);
                }
            }
        };
    }

    @Override
    public void initChat(IMessageModuleCallback messageModule, Room room) {
        _messageModuleCallback = messageModule;
        _currentRoom = room;
        initRecipient(room);
        // Each chat session starts with no pending sent ids.
        _lastSentMessages = new ArrayList<>();
        EventBus.getDefault().register(this);
        // Connection is reported synchronously; no network step happens before it.
        _messageModuleCallback.chatConnected();
    }

    private void initRecipient(Room room) {
        List<Contact> contactList = room.getParticipants();
        ParseObject object;

        if (_recipiantPointerList == null) {
            _recipiantPointerList = new ArrayList<>();
        }

        // If the sender is among the participants, their own installation receives the push too,
        // which is what lets handleReceivedMessage mark it delivered.
        for (Contact contact : contactList) {
            object = contact.getUserPointer();
            _recipiantPointerList.add(object);
        }
    }

    @Override
    public void stopChat() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void sendMessage(Message newMessage) {
        ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();
        pushQuery.whereContainedIn("getUserId", _recipiantPointerList);
        PushDataModel pushDataModel = generatePushDataModel(newMessage);
        // Recorded before the send so that an echo arriving quickly is still recognized.
        _lastSentMessages.add(newMessage.getUniqueId());
        // Gson produces the JSON text and JSONObject reparses it, since sendDataInBackground takes
        // a JSONObject.
        String json = new Gson().toJson(pushDataModel);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The push goes out in the background; its outcome arrives in the per-message
            // SendCallback.
            ParsePush.sendDataInBackground(jsonObject, pushQuery, messageSendCallback(newMessage));
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure is reported at once, inside the sendMessage call.
            _messageModuleCallback.messageSendError(newMessage);
        }
    }

    private PushDataModel generatePushDataModel(Message newMessage) {
        PushDataModel result = new PushDataModel();

        String title = newMessage.getSenderName();
        PushMessage pushMessage = objectToPushMessage(newMessage);
        // The title is the localized new-message text plus the sender's name; the snippet is the
        // shortened text, while the full message travels inside pushMessage.
        result.setTitle(getMessageTitle(title));
        result.setSnippet(generateMessageShortcut(newMessage.getMessage()));
        result.setMessage(pushMessage);
        result.setPushType(PushType.NEW_MESSAGE);

        return result;
    }

    // Shortens long messages to their first 15 characters followed by "..."
    private String generateMessageShortcut(String message) {
        String result = message;
        // Texts up to the preview length plus three are kept whole, since cutting them would not
        // shorten them; with a preview length of 15, an 18-character text stays and a 19-character
        // one becomes 15 characters plus "..." (18 in all).
        if (message.length() > MESSAGE_SHORTCUT_ENDING.length() + Constants.MESSAGA_NOTIFICATION_PREVIEW_LENGTH) {
            result = StringUtils.concatWithCustomSeparator(message.substring(0, Constants.MESSAGA_NOTIFICATION_PREVIEW_LENGTH), "", MESSAGE_SHORTCUT_ENDING);
        }
        return result;
    }

    private PushMessage objectToPushMessage(Message newMessage) {
        PushMessage pushMessage = new PushMessage();

        pushMessage.setMessageType(newMessage.getMessageType());
        pushMessage.setMessage(newMessage.getMessage());
        // Messages from MessageInteractor.sendMessage are saved only after a successful send, so
        // their objectId is not yet assigned here; uniqueId is what identifies them when they come
        // back.
        pushMessage.setObjectId(newMessage.getObjectId());
        pushMessage.setSenderId(newMessage.getSenderId());
        pushMessage.setSenderName(newMessage.getSenderName());
        pushMessage.setRoomId(_currentRoom.getRoomId());
        pushMessage.setUniqueId(newMessage.getUniqueId());

        Date date = newMessage.getSendTime();
        // The send time travels as text already formatted by DateUtils with this device's context.
        String dateInString = DateUtils.getDateAndTimeForChat(BaseApplication.getContext(), date);
        pushMessage.setSendTime(dateInString);
        pushMessage.setIcon(newMessage.getSender().getAvatar());
        // Rooms without a title show the sender's name as the room title.
        if (_currentRoom.getTitle() != null && !_currentRoom.getTitle().isEmpty()) {
            pushMessage.setRoomTitle(_currentRoom.getTitle());
        } else {
            pushMessage.setRoomTitle(newMessage.getSenderName());
        }

        return pushMessage;
    }

    private String getMessageTitle(String user) {
        String title = BaseApplication.getContext().getString(R.string.new_message_title);
        return StringUtils.concatWithSpace(title, user);
    }

    private void handleReceivedMessage(PushMessage pushMessage) {
        if (_lastSentMessages.contains(pushMessage.getUniqueId())) {//if message were sent from this phone by me

            // Each recorded id matches once and is then removed, so the list shrinks as echoes
            // arrive.
            _lastSentMessages.remove(pushMessage.getUniqueId());
            _messageModuleCallback.setDeliveredStatus(pushMessage.getUniqueId());

        } else {//if message were sent from someone else
            _messageModuleCallback.messageReceived(pushMessage);
        }
    }

    //region EVENTS

    public void onEvent(ChatMessageEvent event) {
        // EventBus finds this handler by its onEvent name and calls it for each posted
        // ChatMessageEvent while this source is registered, between initChat and stopChat.
        Log.d(LOG_TAG_PUSH_MODULE, "Push module recieved message from event: "
                + event.getPushMessage().getMessage());
        handleReceivedMessage(event.getPushMessage());
    }

    //endregion
}
