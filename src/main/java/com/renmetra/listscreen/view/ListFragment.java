/*
 * Hosts the list in a vertical RecyclerView and acts as the view for a presenter, which must be
 * supplied through setPresenter before the view is created. After onCreateView builds the
 * RecyclerView, onViewCreated asks the presenter to load rows. Those rows come back through
 * setData and are wrapped in a new adapter. A row click travels from the adapter to the presenter
 * by position, and the presenter answers through showScreen, which starts the chosen activity.
 */
package com.renmetra.listscreen.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmetra.listscreen.R;
import com.renmetra.listscreen.model.IListItem;
import com.renmetra.listscreen.presenter.IListPresenter;
import com.renmetra.listscreen.utils.DividerItemDecoration;

import java.util.List;

public class ListFragment extends Fragment implements IListView {

    private IListPresenter _settingsPresenter;
    private RecyclerView _recyclerView;

    /**
     * Bridges adapter clicks to the presenter; it reads the field at click time, so the presenter
     * set through setPresenter is the one used.
     */
    private ListAdapter.OnItemClickListener _onItemClickListener = new ListAdapter.OnItemClickListener() {
        @Override
        public void onClick(View view, int position) {
            _settingsPresenter.onItemClicked(position);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        _recyclerView = (RecyclerView) view.findViewById(R.id.settings_recycler_view);
        _recyclerView.setHasFixedSize(true);
        _recyclerView.setItemAnimator(new DefaultItemAnimator());
        _recyclerView.addItemDecoration(
                new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        _recyclerView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so _recyclerView already exists when the presenter calls back
        // into setData.
        _settingsPresenter.onViewCreated();
    }

    @Override
    public void setPresenter(IListPresenter settingsPresenter) {
        _settingsPresenter = settingsPresenter;
    }

    @Override
    public void setData(List<IListItem> settings) {
        // Each call builds a fresh adapter over the given list instead of updating the old one.
        ListAdapter settingsAdapter = new ListAdapter(settings, _onItemClickListener);
        _recyclerView.setAdapter(settingsAdapter);
    }

    @Override
    public void showScreen(Class intentClass) {
        // Needs the fragment to be attached, since the intent's context comes from getActivity().
        Intent intent = new Intent(getActivity(), intentClass);
        startActivity(intent);
    }
    
}
