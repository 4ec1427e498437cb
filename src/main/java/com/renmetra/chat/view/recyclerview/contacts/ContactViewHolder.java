/*
 * Holds one contact row: the name text, an avatar loaded with Picasso and, in the unregistered
 * layout only, an invite button. ContactAdapter creates the holder with its click listener and, on
 * each bind, sets the title, position and avatar. Clicks then report the clicked View together
 * with the position from the last bind.
 */
package com.renmetra.chat.view.recyclerview.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.renmetra.chat.R;
import com.renmetra.chat.utilities.transformations.RoundImageTransformation;
import com.renmetra.chat.view.recyclerview.IRecyclerItemClickListener;

public class ContactViewHolder extends RecyclerView.ViewHolder {

    private TextView _userNameTextView;
    private ImageView _avatarImage;
    private Button _inviteButton;

    private IRecyclerItemClickListener _itemRecyclerClick;

    private Context _context;
    /**
     * Set by setItemPosition on every bind, so a recycled holder reports the row it was last bound
     * to, not its first one.
     */
    private int _position;

    public ContactViewHolder(View itemView, IRecyclerItemClickListener itemRecyclerClick) {
        super(itemView);
        _context = itemView.getContext();
        _itemRecyclerClick = itemRecyclerClick;
        // The row and the invite button share one listener that passes the clicked View, so the
        // receiver can tell a row tap from an invite tap.
        itemView.setOnClickListener(_itemClick);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        _userNameTextView = (TextView) itemView.findViewById(R.id.contactlist_item_title);
        _avatarImage = (ImageView) itemView.findViewById(R.id.avatar_item_imageview);
        // The invite button exists only in the unregistered contact layout
        _inviteButton = (Button)itemView.findViewById(R.id.invite_button);
        if(_inviteButton != null) {
            _inviteButton.setOnClickListener(_itemClick);
        }
    }

    public void setTitle(String title) {
        _userNameTextView.setText(title);
    }

    private final View.OnClickListener _itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (_itemRecyclerClick != null) {
                _itemRecyclerClick.onItemClick(v, _position);
            }
        }
    };

    public void setItemPosition(int pos) {
        _position = pos;
    }

    public void setAvatar(String avatarUrl) {
        // A null or blank URL shows the placeholder directly instead of starting a load, and
        // cancels a load still pending for this recycled row.
        if (avatarUrl == null || avatarUrl.trim().isEmpty()) {
            Picasso.with(_context).cancelRequest(_avatarImage);
            _avatarImage.setImageResource(R.drawable.ic_avatar_placeholder);
        } else {
            // Placeholder and error both use the same drawable; fit() waits until the ImageView is
            // measured and scales the image to its bounds before RoundImageTransformation is
            // applied.
            Picasso.with(_context)
                    .load(avatarUrl)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .error(R.drawable.ic_avatar_placeholder)
                    .fit()
                    .transform(new RoundImageTransformation())
                    .into(_avatarImage);
        }
    }
}
