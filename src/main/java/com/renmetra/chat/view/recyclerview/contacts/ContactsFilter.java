/*
 * Filters contacts by nickname for ContactAdapter. performFiltering runs on the Filter's worker
 * thread against a copy of the list given at construction. publishResults runs on the UI thread,
 * replaces the adapter's data list with the matches and notifies the adapter.
 */
package com.renmetra.chat.view.recyclerview.contacts;

import android.widget.Filter;

import com.renmetra.chat.model.data.Contact;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ContactsFilter extends Filter {

    private ContactAdapter _adapter;
    private List<Contact> _originalList;
    private List<Contact> _filteredList;

    public ContactsFilter(ContactAdapter adapter, List<Contact> originalList) {
        _adapter = adapter;
        _originalList = new LinkedList<>(originalList);
        _filteredList = new ArrayList<>();
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new FilterResults();
        // A new list each call, so a running call does not change the one publishResults copies.
        _filteredList = new ArrayList<>();
        // A blank or all-space query brings back every contact.
        if (charSequence.toString().trim().isEmpty()) {
            _filteredList.addAll(_originalList);
        } else {
            // Case and all spaces are ignored on both sides: the query "Jo n" becomes "jon" and
            // matches the nickname "Jon Ray", which is compared as "jonray".
            final String filter = charSequence.toString().toLowerCase().trim().replace(" ","");
            for(Contact contact:_originalList) {
                final String nickName = contact.getNickname().toLowerCase().trim().replace(" ","");
                if(nickName.contains(filter)) {
                    _filteredList.add(contact);
                }
            }
        }

        results.values = _filteredList;
        results.count = _filteredList.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        _adapter.getDataSet().clear();
        _adapter.getDataSet().addAll((ArrayList<Contact>) filterResults.values);
        _adapter.notifyDataSetChanged();
    }
}
