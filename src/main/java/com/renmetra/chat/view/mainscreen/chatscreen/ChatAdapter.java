/*
 * Turns a list of chat messages into rows of three kinds: alerts, messages we sent and messages
 * from other members, each with its own layout. The row kind comes from the message type and from
 * comparing the sender id with our contact held by UserManager. Binding fills text and time, then
 * a status icon. The icon comes from the message's own status or, when it has none, from whether
 * every room contact id is among the message's receivers. The list is kept by reference, so its
 * owner adds to it and then notifies the adapter.
 */
package com.renmetra.chat.view.mainscreen.chatscreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmetra.chat.R;
import com.renmetra.chat.model.data.IContact;
import com.renmetra.chat.model.data.IMessage;
import com.renmetra.chat.model.interactors.messages.MessageStatus;
import com.renmetra.chat.model.interactors.messages.MessageType;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    private Context _context;
    private LayoutInflater _inflater;
    /**
     * Empty until the constructor assigns the caller's list.
     */
    private List<IMessage> _data = Collections.emptyList();
    private Map<String,IContact> _contacts;
    /**
     * Ids of every room contact, computed once in the constructor, so later changes to the map are
     * not seen here.
     */
    private List<String> _contactIdList;

    private final static int VIEW_TYPE_MY_MESSAGE = 1;
    private final static int VIEW_TYPE_OTHER_MEMBER = 2;
    private final static int VIEW_TYPE_ALERT = 3;

    /**
     * contacts must be non-null, because generateContactIdList iterates its values.
     */
    public ChatAdapter(Context context, List<IMessage> data, String icon, Map<String,IContact> contacts) {
        _context = context;
        _inflater = LayoutInflater.from(_context);
        _data = data;
        _contacts = contacts;
        _contactIdList = generateContactIdList(_contacts);
    }

    private List<String> generateContactIdList(Map<String,IContact> contacts) {
        List<String> idList = new ArrayList<String>();

        for(IContact contact:contacts.values()){
            idList.add(contact.getId());
        }
        return idList;
    }


    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        switch (viewType) {
            case VIEW_TYPE_MY_MESSAGE:
                itemView = _inflater.inflate(R.layout.item_chat_my_row, parent, false);
                break;
            case VIEW_TYPE_OTHER_MEMBER:
                itemView = _inflater.inflate(R.layout.item_chat_other_member_row, parent, false);
                break;
            case VIEW_TYPE_ALERT:
                itemView = _inflater.inflate(R.layout.item_chat_alert_row, parent, false);
                break;
            // Unknown view types fall back to the layout for our own messages.
            default:
                itemView = _inflater.inflate(R.layout.item_chat_my_row, parent, false);
                break;
        }
        ChatViewHolder holder = new ChatViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        IMessage current = _data.get(position);
        // Both steps run on every bind, so a recycled row keeps nothing from the message it showed
        // before.
        addMessage(holder, current);
        setMessageStatus(holder,current);
    }

    /**
     * An explicit status takes priority: SENT shows the sent icon, FAILED no icon, while DELIVERED
     * and any other value show the read icon. Without a status, the icon depends on the receivers
     * check.
     */
    private void setMessageStatus(ChatViewHolder holder, IMessage current) {
        MessageStatus status = current.getStatus();
        if(status!=null){
            // Every branch sets or hides the icon, so a recycled row never keeps an older
            // message's status.
            switch (status){

                case SENT:
                    holder.setStatusSent();
                    break;
                case DELIVERED:
                    holder.setStatusDelivered();
                    break;
                case FAILED:
                    holder.setNoStatus();
                    break;
                default:
                    holder.setStatusDelivered();
                    break;
            }
        }
        else{
            if (verifyIfIReadThisMessage(current)){
                // Set "Read" icon
                holder.setStatusDelivered();
            }
            else{
                // Set sent icon
                holder.setStatusSent();
            }
        }
    }

    private boolean verifyIfIReadThisMessage(IMessage current) {
        boolean read = false;
        //verifica chi sono i receivers di questo messaggio.
        // for each receiver non myContact se manca un solo receiver allora non é stato letto
        if (verifyIsMyMessage(current)){
            List<String> receivers = current.getMessageReceivers();
            if(receivers != null){
                if(receivers.containsAll(_contactIdList)){
                    read = true;
                }
            }
            else{
                read = true;
            }
        }
        return read;

    }

    @Override
    public int getItemViewType(int position) {
        int itemViewtype;
        IMessage message = _data.get(position);

        // Alerts get their own row whoever sent them, and only the remaining messages are split by
        // sender.
        if (message.getMessageType() == MessageType.ALERT) {
            itemViewtype = VIEW_TYPE_ALERT;
        } else {
            if(verifyIsMyMessage(message)) {
                itemViewtype = VIEW_TYPE_MY_MESSAGE;
            }
            else{
                itemViewtype = VIEW_TYPE_OTHER_MEMBER;
            }
        }
        return itemViewtype;
    }

    private boolean verifyIsMyMessage(IMessage message) {
        boolean myMessage = false;
        IContact myContact = UserManager.getInstance().getMyContact();
        // Relies on UserManager already holding our contact, which ChatActivity ensures before it
        // adds the chat fragment.
        if (message.getSenderId().equals(myContact.getId())) {
            myMessage = true;
        }
        return myMessage;
    }

    private void addMessage(ChatViewHolder holder, IMessage chatMessageModel) {

        String message = chatMessageModel.getMessage();
        holder.setMessage(message);
        Date sendDate = chatMessageModel.getSendTime();

        String stringDate = getDataString(sendDate, chatMessageModel);
        holder.setTime(stringDate);
    }

    private String getDataString(Date sendDate, IMessage chatMessageModel) {
        String stringDate;
        // A Date is formatted for the chat by DateUtils. Without one, the message's own time
        // string is shown unchanged.
        if (sendDate != null) {
            stringDate = DateUtils.getDateAndTimeForChat(_context,sendDate);
        } else {
            stringDate = chatMessageModel.getSendTimeString();
        }
        return stringDate;
    }

    @Override
    public int getItemCount() {
        return _data.size();
    }

}
