/*
 * Shows the chat room list as a tab page and sends user actions to a RoomPresenter that it builds
 * with itself as the view. During the lifecycle, onAttach registers on the default EventBus and
 * onCreateView builds the presenter and then the views. The adapter then comes either from the
 * presenter through setupRecyclerAdapter or as an empty list. Pull-to-refresh, row clicks and
 * chat-list filter events all go to the presenter. The IRoomsView methods let it update single
 * rows, filter the list, open ChatActivity or reach the message counter.
 */
package com.renmetra.chat.view.mainscreen.tabs.roomlistpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.SwipeDismissRecyclerViewTouchListener;
import com.renmetra.chat.R;
import com.renmetra.chat.model.Events.FilterEvent;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.interactors.contacts.ContactsInteractor;
import com.renmetra.chat.model.interactors.rooms.RoomsInteractor;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.presenter.mainscreen.tabs.roomlistpage.IRoomPresenter;
import com.renmetra.chat.presenter.mainscreen.tabs.roomlistpage.RoomPresenter;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.utilities.admob.AdMobManager;
import com.renmetra.chat.view.mainscreen.INewMessageCounter;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.mainscreen.chatscreen.ChatActivity;
import com.renmetra.chat.view.mainscreen.tabs.MainTabsFragmentFactory;
import com.renmetra.chat.view.recyclerview.IRecyclerItemClickListener;
import com.renmetra.chat.view.recyclerview.rooms.RoomAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class RoomsPageFragment extends Fragment implements IRoomsView {

    private IRoomPresenter _presenter;

    private SuperRecyclerView _roomSuperRecyclerView;
    private RoomAdapter _roomAdapter;
    private LinearLayoutManager _layoutManager;
    private AppBarLayout _appBarLayout;

    /**
     * Builds the fragment with an empty arguments bundle; nothing in this class reads from it.
     */
    public static RoomsPageFragment newInstance() {
        RoomsPageFragment fragment = new RoomsPageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // Pull-to-refresh is only allowed while the app bar is fully expanded
    private AppBarLayout.OnOffsetChangedListener _onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            if (verticalOffset == 0) {
                _roomSuperRecyclerView.getSwipeToRefresh().setEnabled(true);
            } else {
                _roomSuperRecyclerView.getSwipeToRefresh().setEnabled(false);
            }
        }
    };
    /**
     * A swipe-down only asks the presenter to reload the rooms; the fragment does not touch the
     * list here.
     */
    private SwipeRefreshLayout.OnRefreshListener _refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            _presenter.updateRoomList();
        }
    };
    private OnMoreListener _onMoreListener = new OnMoreListener() {
        @Override
        public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

        }
    };
    private SwipeDismissRecyclerViewTouchListener.DismissCallbacks _dismisCallback = new SwipeDismissRecyclerViewTouchListener.DismissCallbacks() {
        @Override
        public boolean canDismiss(int position) {
            return true;
        }

        @Override
        public void onDismiss(RecyclerView recyclerView, int[] reverseSortedPositions) {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and menu_rooms is added to the options
        // menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A new presenter is made each time the view is created, so it always points at the
        // current view. The one it replaces is released first.
        if (_presenter != null) {
            _presenter.onDestroyFragment();
        }
        _presenter = new RoomPresenter(this, new RoomsInteractor(), new ContactsInteractor());
        View rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
        initViews(rootView);
        FrameLayout adFramLayout = (FrameLayout) rootView.findViewById(R.id.chatListBanner_container);
        // Puts a banner from AdMobManager into the chatListBanner_container frame, using the
        // chat-list banner key from TemplateConfiguration.
        AdMobManager.addBanner(rootView, TemplateConfiguration.CHAT_LIST_BANNER_KEY, adFramLayout);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The app bar belongs to the host activity and outlives this view, so the listener must be
        // removed here or it would keep driving a recycler that no longer exists.
        _appBarLayout.removeOnOffsetChangedListener(_onOffsetChangedListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter built in onCreateView; since onCreateView releases the old one
        // before building a new one, each presenter the fragment builds is released once.
        _presenter.onDestroyFragment();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_rooms, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs in onCreateView after the presenter exists, because checkIsRoomsListReady at the end
     * may call it. The app bar is looked up in the activity, not in rootView, so the activity
     * layout must already be set.
     */
    private void initViews(View rootView) {
        _roomSuperRecyclerView = (SuperRecyclerView) rootView.findViewById(R.id.room_recycler);
        _layoutManager = new LinearLayoutManager(getActivity());
        _roomSuperRecyclerView.setLayoutManager(_layoutManager);
        _roomSuperRecyclerView.setRefreshListener(_refreshListener);
        _roomSuperRecyclerView.setOnMoreListener(_onMoreListener);
        _roomSuperRecyclerView.setupSwipeToDismiss(_dismisCallback);
        _appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar_layout);
        _appBarLayout.addOnOffsetChangedListener(_onOffsetChangedListener);
        checkIsRoomsListReady();
    }

    private void checkIsRoomsListReady() {
        // The flag comes from the host activity's launch intent and is false when absent; when
        // true the presenter is asked through getReadyRoomsList, otherwise the page starts empty.
        final boolean isRoomReady = getActivity().getIntent().getBooleanExtra("roomListReady", false);
        if (isRoomReady) {
            _presenter.getReadyRoomsList();
        } else {
            initEmptyRoomList();
        }
    }

    private void initEmptyRoomList() {
        // Gives the recycler an adapter right away, so refreshRecyclerOnPosition and filterList,
        // which both use _roomAdapter, have one to act on before rooms are set.
        _roomAdapter = new RoomAdapter(getActivity(), new ArrayList<Room>(), _roomClickListener);
        _roomSuperRecyclerView.setAdapter(_roomAdapter);
    }

    @Override
    public void setupRecyclerAdapter(List<Room> roomslist) {
        // Replaces the adapter and its list as a whole; the same click listener is passed in, so
        // row clicks still reach the presenter.
        _roomAdapter = new RoomAdapter(getActivity(), roomslist, _roomClickListener);
        _roomSuperRecyclerView.setAdapter(_roomAdapter);
    }

    private IRecyclerItemClickListener _roomClickListener = new IRecyclerItemClickListener() {
        @Override
        public void onItemClick(Object view, int position) {
            // Only the row position is passed on and the clicked view is ignored; the presenter
            // maps the position to a room.
            _presenter.openRoom(position);
        }
    };

    @Override
    public void showRoomScreen(String roomId, String avatar, String chatTitle) {
        // Opens ChatActivity for an existing room, passing the id, title and avatar as extras
        // under ChatActivity's keys with start mode OPEN_EXISTING_ROOM.
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra(ChatActivity.ARG_ID, roomId);
        intent.putExtra(ChatActivity.ARG_CHAT_START_MODE, ChatPresenter.ChatPresenterMode.OPEN_EXISTING_ROOM);
        intent.putExtra(ChatActivity.ARG_ROOM_TITLE, chatTitle);
        intent.putExtra(ChatActivity.ARG_ROOM_ICON, avatar);
        startActivity(intent);
    }

    @Override
    public INewMessageCounter getMessageCounter() {
        // The host activity must be MainActivity, which implements INewMessageCounter; any other
        // host makes this cast throw ClassCastException.
        return (MainActivity) getActivity();
    }

    @Override
    public void refreshRecyclerOnPosition(int indexToUpdate) {
        // Rebinds only the row at this index of the adapter's list instead of redrawing the whole
        // list.
        _roomAdapter.notifyItemChanged(indexToUpdate);
    }

    @Override
    public void filterList(String text) {
        // Android filters run asynchronously, so the list changes when the filter publishes its
        // results, not when this call returns.
        _roomAdapter.getFilter().filter(text);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration lasts from attach to detach, longer than the view; EventBus finds onEvent
        // by its name and FilterEvent parameter.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    // Only filter events with target PAGE_CHAT_LIST are meant for the rooms list
    public void onEvent(FilterEvent filterEvent) {
        if (filterEvent.getTarget() == MainTabsFragmentFactory.PAGE_CHAT_LIST) {
            _presenter.onFilterEvent(filterEvent);
        }
    }
}
