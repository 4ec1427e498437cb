/*
 * Display side of the list screen: it receives its presenter, the rows to render, and the activity
 * class to open after a click.
 */
package com.renmetra.listscreen.view;

import com.renmetra.listscreen.model.IListItem;
import com.renmetra.listscreen.presenter.IListPresenter;

import java.util.List;

public interface IListView {
    void setPresenter(IListPresenter presenter);
    void setData(List<IListItem> items);
    void showScreen(Class intentClass);
}
