/*
 * Feeds contacts into a RecyclerView with two row layouts, one for registered and one for
 * unregistered contacts, and filters them by text through ContactsFilter. The list passed in is
 * the one shown, and filtering later rewrites it in place. A copy taken in the constructor stays
 * the source that every filter searches. Row clicks reach the optional listener through each
 * ContactViewHolder.
 */
package com.renmetra.chat.view.recyclerview.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.view.recyclerview.IRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactViewHolder> implements Filterable {

    private List<Contact> _filteredDataset;
    private List<Contact> _originalDataset;
    private IRecyclerItemClickListener _recyclerItemClickListener;
    private Context _context;

    private static final int TYPE_REGISTERED = 80;
    private static final int TYPE_UNREGISTERED = 81;

    public ContactAdapter(Context context, List<Contact> dataset) {
        _context = context;
        // The caller's list itself, not a copy: publishing a filter clears and refills it, so the
        // caller sees the change too.
        _filteredDataset = dataset;
        // Snapshot of the starting contacts; nothing in this class changes it afterwards.
        _originalDataset = new ArrayList<>();
        _originalDataset.addAll(dataset);
    }

    public ContactAdapter(Context context, List<Contact> dataset, IRecyclerItemClickListener itemClickListener) {
        // With the two-argument constructor the listener stays null and the holders ignore clicks.
        this(context, dataset);
        _recyclerItemClickListener = itemClickListener;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType returns only these two values, so one of the cases sets the view.
        switch (viewType) {
            case TYPE_REGISTERED:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_contact_registered, parent, false);
                break;
            case TYPE_UNREGISTERED:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_contact_unregistered, parent, false);
                break;
        }
        ContactViewHolder contactViewHolder = new ContactViewHolder(view, _recyclerItemClickListener);
        return contactViewHolder;
    }

    public List<Contact> getDataSet() {
        return _filteredDataset;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        Contact contact = _filteredDataset.get(position);
        holder.setTitle(contact.getNickname());
        // The holder keeps this index to report on click; it indexes the filtered list, not the
        // original one.
        holder.setItemPosition(position);
        holder.setAvatar(contact.getAvatar());
    }

    @Override
    public int getItemViewType(int position) {
        final Contact contact = _filteredDataset.get(position);
        return contact.isRegistred() ? TYPE_REGISTERED : TYPE_UNREGISTERED;
    }

    @Override
    public int getItemCount() {
        return _filteredDataset.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new filter over the unfiltered snapshot, so a query never narrows an
        // earlier result.
        return new ContactsFilter(this, _originalDataset);
    }
}
