/*
 * Holds the views of one chat row and writes message text, author, time and a status icon into
 * them. Rows use different layouts, so any of these views may be missing. Each setter checks its
 * view for null and does nothing when the view is absent.
 */
package com.renmetra.chat.view.mainscreen.chatscreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmetra.chat.R;

public class ChatViewHolder extends RecyclerView.ViewHolder {

    private View _rootView;
    private TextView _messageTextView;
    private TextView _authorTextView;
    private TextView _timeTextView;
    private ImageView _statusImageView;
    private Context _context;
    private ImageView _alertImage;

    public ChatViewHolder(View itemView) {
        super(itemView);
        // The row's context supplies the drawables for the status icons.
        _context = itemView.getContext();
        _rootView = itemView;
        // findViewById returns null for any id the row's layout lacks.
        _alertImage = (ImageView) itemView.findViewById(R.id.alert_icon_imageview);
        _authorTextView = (TextView) itemView.findViewById(R.id.chat_author_info_textview);
        _messageTextView = (TextView) itemView.findViewById(R.id.chat_message_textview);
        _timeTextView = (TextView) itemView.findViewById(R.id.chat_time_info_textview);
        _statusImageView = (ImageView) itemView.findViewById(R.id.message_status_imageview);
    }


    /**
     * Method to set text on message text view:
     *
     * @param txt String value for Text View
     */
    public void setMessage(String txt) {
        if (_messageTextView != null) {
            _messageTextView.setText(txt);
        }
    }

    /**
     * Method to show text on author text view:
     *
     * @param txt String value for Text View
     */
    public void setAuthor(String txt) {
        if (_authorTextView != null) {
            // The author view is made visible every time text is set.
            _authorTextView.setVisibility(View.VISIBLE);
            _authorTextView.setText(txt);
        }
    }

    /**
     * Method to set date text on view:
     *
     * @param txt String value for Text View
     */
    public void setTime(String txt) {
        if (_timeTextView != null) {
            _timeTextView.setText(txt);
        }
    }

    /**
     * Shows the read icon. ChatAdapter uses it for DELIVERED and for our messages whose receivers
     * include every contact.
     */
    public void setStatusDelivered(){
        if (_statusImageView != null) {
            _statusImageView.setVisibility(View.VISIBLE);
            _statusImageView.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_message_status_read));
        }
    }

    public void setStatusSent(){
        if (_statusImageView != null) {
            _statusImageView.setVisibility(View.VISIBLE);
            _statusImageView.setImageDrawable(_context.getResources().getDrawable(R.drawable.ic_message_status_sent));
        }
    }

    /**
     * GONE also frees the space the icon took in the row.
     */
    public void setNoStatus(){
        if (_statusImageView != null) {
            _statusImageView.setVisibility(View.GONE);
        }
    }

}
