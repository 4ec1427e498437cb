/*
 * Loads rows from the interactor into the view, and turns a clicked position into the activity
 * class the view should start. onViewCreated must run before onItemClicked, because it is the only
 * place that fills the cached row list that click positions index into.
 */
package com.renmetra.listscreen.presenter;

import android.support.annotation.NonNull;

import com.renmetra.listscreen.model.IListItem;
import com.renmetra.listscreen.model.IListItemsInteractor;
import com.renmetra.listscreen.view.IListView;

import java.util.List;

public class ListPresenter implements IListPresenter {
    private IListView _listView;
    private IListItemsInteractor _listItemsInteractor;
    /**
     * The same list object is handed to the view, so adapter positions and these indices refer to
     * the same rows.
     */
    private List<IListItem> _items;

    public ListPresenter(@NonNull IListView listView,
                         @NonNull IListItemsInteractor listInteractor) {
        _listView = listView;
        _listItemsInteractor = listInteractor;
    }

    @Override
    public void onViewCreated() {
        _items = _listItemsInteractor.getListItems();
        _listView.setData(_items);
    }

    @Override
    public void onItemClicked(int position) {
        // Throws if position is outside the list; for position 2, the third row's enum type is the
        // one looked up.
        IListItem setting = _items.get(position);
        Class intentClass = _listItemsInteractor.getIntentClass(setting.getListItemType());
        _listView.showScreen(intentClass);
    }
}
