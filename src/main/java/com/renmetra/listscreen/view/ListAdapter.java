/*
 * Binds each row's icon and text into an inflated item layout and reports row clicks by position
 * to a single listener. Each view holder attaches its click handler once, when it is created, and
 * forwards whatever position it was last bound to. As a result, the listener receives indices into
 * the same list that onBindViewHolder reads.
 */
package com.renmetra.listscreen.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmetra.listscreen.R;
import com.renmetra.listscreen.model.IListItem;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageView;
        /**
         * Set on every bind; a recycled holder moved from row 5 to row 0 then reports 0 on click.
         */
        public int position;

        public ViewHolder(View parent, final OnItemClickListener onItemClickListener) {
            super(parent);
            imageView = (ImageView) parent.findViewById(R.id.item_settings_icon);
            textView = (TextView) parent.findViewById(R.id.item_settings_textview);

            // Registered once per holder rather than per bind, so recycling does not stack
            // listeners.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    private List<IListItem> _items;
    private OnItemClickListener _onItemClickListener;

    public ListAdapter(List<IListItem> items,
                       OnItemClickListener onItemClickListener) {
        _items = items;
        _onItemClickListener = onItemClickListener;
    }

    @Override
    public ListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false lets RecyclerView attach the view itself while the parent's layout params
        // still apply.
        View itemView = inflater.inflate(R.layout.item_settings, parent, false);
        return new ViewHolder(itemView, _onItemClickListener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The adapter keeps the list reference it was given, so the list's size and contents at
        // bind time decide what is shown.
        IListItem listItem = _items.get(position);
        holder.imageView.setImageResource(listItem.getImageResId());
        holder.textView.setText(listItem.getTextResId());
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        return _items.size();
    }
}
