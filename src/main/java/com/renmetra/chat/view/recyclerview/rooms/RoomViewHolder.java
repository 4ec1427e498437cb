/*
 * Fills one room row with its title, message preview, avatar and unread marker, and reports taps
 * on the row together with the row's position. The child views are looked up once in the
 * constructor and reused each time the row is bound again. The caller must call setItemPosition on
 * each bind, because the click listener reports whatever position was stored last. Avatars load
 * through Picasso with a round transformation, and a blank URL falls back to the placeholder
 * drawable.
 */
package com.renmetra.chat.view.recyclerview.rooms;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.renmetra.chat.R;
import com.renmetra.chat.utilities.transformations.RoundImageTransformation;
import com.renmetra.chat.view.recyclerview.IRecyclerItemClickListener;

public class RoomViewHolder extends RecyclerView.ViewHolder {
    private TextView _titleTextView;
    private TextView _messagePreviewTextView;
    private ImageView _avatarImage;
    private IRecyclerItemClickListener _itemClickListener;
    /**
     * Stored by setItemPosition and read only when a click happens, so it stays 0 until the first
     * bind.
     */
    private int _position;
    private View _redDotView;
    private Context _context;
    /**
     * Created once per holder and attached to the root view in the constructor; a tap does nothing
     * when no item click listener was passed in.
     */
    private View.OnClickListener _itemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (_itemClickListener != null) {
                _itemClickListener.onItemClick(v, _position);
            }
        }
    };

    public RoomViewHolder(View view, IRecyclerItemClickListener itemClickListener) {
        super(view);
        _context = view.getContext();
        _itemClickListener = itemClickListener;
        // Must run before any setter is used, because every setter works on the views that
        // initViews stores in fields.
        initViews(view);
        view.setOnClickListener(_itemClick);
    }

    private void initViews(View itemView) {
        _titleTextView = (TextView) itemView.findViewById(R.id.roomlist_item_title);
        _messagePreviewTextView = (TextView) itemView.findViewById(R.id.roomlist_item_message_preview);
        _avatarImage = (ImageView) itemView.findViewById(R.id.avatar_imageview);
        _redDotView = itemView.findViewById(R.id.red_dot_view);
    }

    public void setTitle(String title) {
        _titleTextView.setText(title);
    }

    public void setMessagePreview(String text) {
        if (text != null && !text.isEmpty()) {
            _messagePreviewTextView.setVisibility(View.VISIBLE);
            _messagePreviewTextView.setText(text);
        } else {
            // INVISIBLE rather than GONE keeps the preview's layout space, so rows with and
            // without a preview stay aligned; null and empty text are treated alike.
            _messagePreviewTextView.setVisibility(View.INVISIBLE);
        }
    }

    public void setItemPosition(int position) {
        _position = position;
    }

    public void setItemHighlighted(boolean highlighted) {
        // Both branches set the title style and the dot, because a recycled row may still be bold
        // from an earlier unread room.
        if (highlighted) {
            _titleTextView.setTypeface(_titleTextView.getTypeface(), Typeface.BOLD);
            _redDotView.setVisibility(View.VISIBLE);
        } else {
            // Typeface.create derives a normal-weight face from the current one, which may be bold
            // from a previous bind.
            _titleTextView.setTypeface(Typeface.create(_titleTextView.getTypeface(), Typeface.NORMAL));
            _redDotView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads avatar from url
     *
     * @param url The image url
     */
    public void setAvatar(String url) {
        // A blank or whitespace-only URL shows the placeholder, and cancels a load still pending
        // for this recycled row. The same placeholder is used while loading and when loading fails.
        if (url != null && !url.trim().isEmpty()) {
            Picasso.with(_context)
                    .load(url).placeholder(R.drawable.ic_avatar_placeholder).error(R.drawable.ic_avatar_placeholder).fit()
                    .transform(new RoundImageTransformation())
                    .into(_avatarImage);
        } else {
            Picasso.with(_context).cancelRequest(_avatarImage);
            _avatarImage.setImageResource(R.drawable.ic_avatar_placeholder);
        }
    }
}
