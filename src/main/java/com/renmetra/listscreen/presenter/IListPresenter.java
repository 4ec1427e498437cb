package com.renmetra.listscreen.presenter;

/**
 * Callbacks from the view; positions index the list passed to setData.
 */
public interface IListPresenter {
    void onViewCreated();
    void onItemClicked(int position);
}
