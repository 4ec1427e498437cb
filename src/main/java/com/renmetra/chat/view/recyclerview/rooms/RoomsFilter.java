package com.renmetra.chat.view.recyclerview.rooms;

import android.widget.Filter;

import com.renmetra.chat.model.data.Room;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Filters rooms by title, ignoring case and spaces, and writes the result into the adapter's
 * displayed list.
 */
public class RoomsFilter extends Filter {

    private RoomAdapter _adapter;
    private List<Room> _originalList;
    private List<Room> _filteredList;

    public RoomsFilter(RoomAdapter adapter, List<Room> originalList) {
        _adapter = adapter;
        _originalList = new LinkedList<>(originalList);
        _filteredList = new ArrayList<>();
    }


    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        _filteredList = new ArrayList<>();
        String filterPattern;

        // A blank or whitespace-only constraint shows every room.
        if (constraint.toString().trim().isEmpty()) {
            //return the original dataset without filtering
            _filteredList.addAll(_originalList);
        } else {
            // Spaces are removed from both pattern and title, so "NN B" matches "Ann Bob" as "nnb"
            // inside "annbob".
            filterPattern = constraint.toString().toLowerCase().trim().replace(" ", "");
            for (Room room : _originalList) {
                String roomTitle = room.getTitle().toLowerCase().trim();
                roomTitle = roomTitle.replace(" ", ""); //remove spaces to make the filter work ignoring the blank spaces between names
                if (roomTitle.contains(filterPattern)) {
                    _filteredList.add(room);
                }
            }
        }
        // Each call fills a new list, so a running call does not change the list publishResults
        // copies into the adapter's list.
        filterResults.values = _filteredList;
        filterResults.count = _filteredList.size();

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        _adapter.getDataSet().clear();
        // The cast holds because _filteredList is always an ArrayList.
        _adapter.getDataSet().addAll((ArrayList<Room>)results.values);
        _adapter.notifyDataSetChanged();
    }
}
