package com.renmetra.chat.view.mainscreen;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.model.Events.FilterEvent;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.view.base.BaseActivity;
import com.renmetra.chat.view.mainscreen.chatscreen.ChatActivity;
import com.renmetra.chat.view.mainscreen.tabs.MainTabsAdapter;
import com.renmetra.chat.view.mainscreen.tabs.MainTabsFragmentFactory;
import com.renmetra.chat.view.settings.settings.SettingsActivity;

import de.greenrobot.event.EventBus;

/**
 * Main screen: a toolbar with search and settings over two tabs, the room list and the contact
 * list. The room list tab shows the number of rooms with unread messages.
 */
public class MainActivity extends BaseActivity implements INewMessageCounter {

    /**
     * Set by SplashFragment and LoginFragment when the user's contact and rooms are loaded.
     * RoomsPageFragment reads it too.
     */
    public static final String ARG_ROOM_LIST_READY = "roomListReady";

    private ViewPager _viewPager;
    private TextView _counterTextView;

    /**
     * The query goes to the page that is open; each page fragment filters only events aimed at
     * it.
     */
    private SearchView.OnQueryTextListener _queryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            postFilterEvent(FilterEvent.FilterEventType.QUERY, query);
            // false lets the SearchView hide the keyboard.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            postFilterEvent(FilterEvent.FilterEventType.QUERY, newText);
            return true;
        }
    };

    private MenuItem.OnActionExpandListener _searchExpandListener = new MenuItem.OnActionExpandListener() {
        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            postFilterEvent(FilterEvent.FilterEventType.CLEAR, "");
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolbar();
        initTabs();
        // From here on a notification can open a room directly instead of going through the
        // splash screen.
        if (getIntent().getBooleanExtra(ARG_ROOM_LIST_READY, false)) {
            BaseApplication.setDataInitialized(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openPendingRoom();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_main_search);
        searchItem.setOnActionExpandListener(_searchExpandListener);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(_queryTextListener);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_main_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    /**
     * The app bar with the toolbar and tabs is in the layout before the pages are created, since
     * the page fragments look up R.id.app_bar_layout on this activity.
     */
    private void initTabs() {
        _viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        _viewPager.setAdapter(new MainTabsAdapter(getSupportFragmentManager(), this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        tabLayout.setupWithViewPager(_viewPager);
        // TabLayout puts the page title into the custom view's android.R.id.text1.
        TabLayout.Tab chatListTab = tabLayout.getTabAt(MainTabsFragmentFactory.PAGE_CHAT_LIST);
        chatListTab.setCustomView(R.layout.tab_chat_list);
        _counterTextView = (TextView) chatListTab.getCustomView().findViewById(R.id.tab_counter_textview);
    }

    private void postFilterEvent(FilterEvent.FilterEventType eventType, String query) {
        EventBus.getDefault().post(new FilterEvent(eventType, query, _viewPager.getCurrentItem()));
    }

    /**
     * Opens the room a notification left in BaseApplication while the data was not loaded. It is
     * cleared first, so coming back from the chat does not open it again.
     */
    private void openPendingRoom() {
        PendingRoomInfo pendingRoomInfo = BaseApplication.getPendingRoomInfo();
        if (pendingRoomInfo != null) {
            BaseApplication.setPendingRoomInfo(null);
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra(ChatActivity.ARG_ID, pendingRoomInfo.getRoomId());
            intent.putExtra(ChatActivity.ARG_CHAT_START_MODE, ChatPresenter.ChatPresenterMode.OPEN_EXISTING_ROOM);
            intent.putExtra(ChatActivity.ARG_ROOM_TITLE, pendingRoomInfo.getRoomTitle());
            intent.putExtra(ChatActivity.ARG_ROOM_ICON, pendingRoomInfo.getIcon());
            startActivity(intent);
        }
    }

    public void requestPageChange(int page) {
        _viewPager.setCurrentItem(page);
    }

    @Override
    public void showCounterTextView() {
        _counterTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCounterTextView() {
        _counterTextView.setVisibility(View.GONE);
    }

    @Override
    public void setCounter(String counter) {
        _counterTextView.setText(counter);
    }
}
