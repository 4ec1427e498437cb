/*
 * Shows the contact-list tab as a passive view. A presenter built in onCreateView receives
 * refreshes, taps, menu choices, dialog buttons and filter events, and calls back through
 * IContactListView to fill the list, show dialogs or open other screens. initViews wires the
 * recycler and ends by asking for locally stored contacts. Until showListInRecycler runs, there is
 * no adapter. The import indicator and the add-contact dialog share one dialog field, so the hide
 * and dismiss methods close whichever dialog was shown last.
 */
package com.renmetra.chat.view.mainscreen.tabs.contactlistpage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.SwipeDismissRecyclerViewTouchListener;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.model.Events.FilterEvent;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.interactors.contacts.ContactsInteractor;
import com.renmetra.chat.presenter.mainscreen.chat.ChatPresenter;
import com.renmetra.chat.presenter.mainscreen.tabs.contactlistpage.ContactListPresenter;
import com.renmetra.chat.presenter.mainscreen.tabs.contactlistpage.IContactListPresenter;
import com.renmetra.chat.utilities.Constants;
import com.renmetra.chat.utilities.SnackBarUtils;
import com.renmetra.chat.utilities.StringUtils;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.utilities.admob.AdMobManager;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.mainscreen.chatscreen.ChatActivity;
import com.renmetra.chat.view.mainscreen.tabs.MainTabsFragmentFactory;
import com.renmetra.chat.view.recyclerview.IRecyclerItemClickListener;
import com.renmetra.chat.view.recyclerview.contacts.ContactAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ContactListPageFragment extends Fragment implements IContactListView {

    private LinearLayoutManager _layoutManager;
    private ContactAdapter _contactAdapter;
    private SuperRecyclerView _contactSuperRecyclerView;
    private AppBarLayout _appBarLayout;
    private IContactListPresenter _presenter;
    public static final String ARG_OPEN_ADDCONTACT = "OpenAddContactDialog";
    private MaterialDialog _importingIndicatorAlertDialog;
    private EditText _contactTextView;
    /**
     * Raw text last typed in the add-contact dialog. The not-registered dialog and the SMS invite
     * reuse it as the phone number.
     */
    private String _lastAddContactId;

    private AppBarLayout.OnOffsetChangedListener _onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Pull-to-refresh is enabled only while the app bar is fully expanded at offset 0. A
            // downward drag while the bar is partly collapsed therefore scrolls instead of
            // starting a refresh.
            if (verticalOffset == 0)
                _contactSuperRecyclerView.getSwipeToRefresh().setEnabled(true);
            else
                _contactSuperRecyclerView.getSwipeToRefresh().setEnabled(false);
        }
    };


    private SwipeRefreshLayout.OnRefreshListener _refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // The presenter reloads the contacts and, on success, calls showListInRecycler again.
            _presenter.updateContactList();
        }
    };
    private OnMoreListener _onMoreListener = new OnMoreListener() {
        @Override
        public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        }
    };
    private SwipeDismissRecyclerViewTouchListener.DismissCallbacks _dismissCallback = new SwipeDismissRecyclerViewTouchListener.DismissCallbacks() {
        @Override
        public boolean canDismiss(final int position) {
            // Returning false for every position means no contact row can be swiped away, so
            // onDismiss is never reached with real positions.
            return false;
        }

        @Override
        public void onDismiss(RecyclerView recyclerView, final int[] reverseSortedPositions) {

        }
    };


    private IRecyclerItemClickListener _contactListClickListener = new IRecyclerItemClickListener() {

        @Override
        public void onItemClick(Object view, int position) {
            // Only the position is passed on. The presenter resolves it to a contact and may call
            // openNewRoomScreen.
            _presenter.onItemClick(position);
        }
    };

    public ContactListPageFragment() {
        // Required empty public constructor
    }

    public static ContactListPageFragment newInstance() {
        ContactListPageFragment fragment = new ContactListPageFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers for FilterEvent delivery through onEvent. It stays registered until onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        _presenter = new ContactListPresenter(this, new ContactsInteractor());
        View rootView = inflater.inflate(R.layout.fragment_contact_list, container, false);
        initViews(rootView);
        FrameLayout adFramLayout = (FrameLayout) rootView.findViewById(R.id.contactListAdView_container);
        // Fills the container with an ad banner keyed by the contact-list banner setting.
        AdMobManager.addBanner(rootView, TemplateConfiguration.CONTACT_LIST_BANNER_KEY, adFramLayout);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The app bar belongs to the activity and outlives this view. Removing the listener stops
        // it from touching the destroyed recycler.
        _appBarLayout.removeOnOffsetChangedListener(_onOffsetChangedListener);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_contacts, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Both menu actions are consumed by returning true. Any other item falls through to the
        // default handling.
        switch (item.getItemId()) {
            case R.id.action_import_contact:
                _presenter.importContactsFromPhoneClicked();
                result = true;
                break;
            case R.id.action_add_contact:
                _presenter.addContactActionClicked();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void initViews(View rootView) {
        _contactSuperRecyclerView = (SuperRecyclerView) rootView.findViewById(R.id.contact_recycler);
        _layoutManager = new LinearLayoutManager(getActivity());
        _contactSuperRecyclerView.setLayoutManager(_layoutManager);
        _contactSuperRecyclerView.setRefreshListener(_refreshListener);
        _contactSuperRecyclerView.setOnMoreListener(_onMoreListener);
        // Swipe-to-dismiss is set up, but the callback refuses every row.
        _contactSuperRecyclerView.setupSwipeToDismiss(_dismissCallback);
        // The app bar is looked up in the activity's layout, not in rootView, so the host must
        // contain app_bar_layout.
        _appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.app_bar_layout);
        _appBarLayout.addOnOffsetChangedListener(_onOffsetChangedListener);
        requestContactList();

    }

    private void requestContactList() {
        // Starts the first load from local storage. The result arrives through showListInRecycler
        // or showApiError.
        _presenter.getContactsFromLocal();


    }

    @Override
    public void showApiError(String message) {
        SnackBarUtils.showSnackBarMessage(getActivity(), message, _contactSuperRecyclerView);
    }

    @Override
    public void showListInRecycler(List<Contact> contactList) {
        // A new adapter is built for every list delivered, so a filter applied to the previous
        // adapter does not carry over.
        _contactAdapter = new ContactAdapter(getActivity(), contactList, _contactListClickListener);
        _contactSuperRecyclerView.setAdapter(_contactAdapter);
        _contactAdapter.notifyDataSetChanged();
    }

    @Override
    public void openNewRoomScreen(Contact contact) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra(ChatActivity.ARG_ID, contact.getObjectId());
        intent.putExtra(ChatActivity.ARG_CHAT_START_MODE, ChatPresenter.ChatPresenterMode.CREATE_NEW_ROOM);
        intent.putExtra(ChatActivity.ARG_ROOM_ICON, contact.getAvatar());
        intent.putExtra(ChatActivity.ARG_ROOM_TITLE, contact.getNickname());
        startActivity(intent);
    }

    @Override
    public void showInviteBySmsScreen(String phone) {
        // The invite text has its app-name and link placeholders filled before sending.
        // ACTION_VIEW on the SMS URI opens a messaging app addressed to the given phone.
        String sms_body = getString(R.string.invite_message);
        sms_body = setAppNameAndLink(sms_body);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse(Constants.SMS_PREFIX + phone));
        sendIntent.putExtra(Constants.SMS_ADDRESS_PREFIX, phone);
        sendIntent.putExtra(Constants.SMS_BODY, sms_body);
        startActivity(sendIntent);

    }

    @Override
    public void showInviteByEmailScreen() {
    }

    @Override
    public void showIndicator() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View indicatorView = inflater.inflate(R.layout.dialog_import_contact_indicator, null, false);

        // The indicator is stored so that hideImportIndicator can close it. A later
        // showAddContactDialog overwrites this reference.
        _importingIndicatorAlertDialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_import_contact_indicator, false)
                .title(R.string.please_wait)
                .build();

        _importingIndicatorAlertDialog.show();
    }

    @Override
    public void hideImportIndicator() {
        if (_importingIndicatorAlertDialog != null)
            _importingIndicatorAlertDialog.dismiss();
    }

    @Override
    public void showAddContactDialog() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflater.inflate(R.layout.dialog_add_contac_form, null, false);
        _importingIndicatorAlertDialog = new MaterialDialog.Builder(getActivity()).title(R.string.add_contact_title)
                .positiveColor(getResources().getColor(R.color.color_scheme_1_red))
                .positiveText(R.string.add)
                .negativeText(R.string.cancel)
                .negativeColor(getResources().getColor(R.color.color_scheme_1_dark_gray))
                .customView(R.layout.dialog_add_contac_form, false)
                .build();
        // The positive button's own listener is replaced, so a press runs validation in
        // _addContactButtonListener. The dialog is closed through dismissAddContactDialog.
        _importingIndicatorAlertDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(_addContactButtonListener);
        _importingIndicatorAlertDialog.show();
    }

    @Override
    public void dismissAddContactDialog() {
        if (_importingIndicatorAlertDialog != null)
            _importingIndicatorAlertDialog.dismiss();
    }

    @Override
    public void filterList(String filterText) {
        // Requires showListInRecycler to have run, since _contactAdapter is null before the first
        // list arrives.
        _contactAdapter.getFilter().filter(filterText);
    }

    @Override
    public void showUserNotRegisteredDialog() {
        MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // Invites the number the user last typed in the add-contact dialog.
                showInviteBySmsScreen(_lastAddContactId);
            }
        };
        String content = getString(R.string.invite_dialog_confirmation_body);
        // Puts the last entered number in place of the PHONE_KEY placeholder. This dialog must
        // therefore follow an add attempt, because replacing with a null _lastAddContactId throws.
        String contentToShow = content.replace(Constants.PHONE_KEY, _lastAddContactId);
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).title(R.string.invite_dialog_title)
                .positiveColor(getResources().getColor(R.color.color_scheme_1_red))
                .positiveText(R.string.invite_dialog_confirmation_button)
                .negativeText(R.string.cancel)
                .content(contentToShow)
                .callback(callback).build();
        dialog.show();
    }

    @Override
    public void showOnBoardingDialog() {
        String content = getString(R.string.on_boarding_content);
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).title(R.string.on_boarding_dialog_tiitle)
                .positiveColor(getResources().getColor(R.color.color_scheme_1_red))
                .positiveText(R.string.on_boarding_dialog_import_button)
                .negativeText(R.string.cancel)
                .content(content)
                .callback(onBordingDialogCallback).build();
        dialog.show();
    }

    @Override
    public void requestPageSwitchToContacts() {
        // The null check skips the request when the fragment is detached. The cast requires
        // MainActivity as the host.
        if(getActivity()!=null)
            ((MainActivity)getActivity()).requestPageChange(MainTabsFragmentFactory.PAGE_CONTACT_LIST);
    }


    private View.OnClickListener _addContactButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the field from the dialog shown last, which must be the add-contact dialog.
            EditText contactEditText = (EditText) _importingIndicatorAlertDialog.findViewById(R.id.add_contact_edittext);
            _lastAddContactId = contactEditText.getText().toString();
            // Blank input such as "   " trims to empty and shows a required-field error instead of
            // calling the presenter. Non-blank input is sent untrimmed, so " 555 " reaches
            // addContact with its spaces.
            if (!_lastAddContactId.trim().isEmpty())
                _presenter.addContact(_lastAddContactId);
            else {
                String error = getString(R.string.field_required_error);
                contactEditText.setError(error);
            }
        }
    };

    private MaterialDialog.ButtonCallback onBordingDialogCallback = new MaterialDialog.ButtonCallback() {
        @Override
        public void onPositive(MaterialDialog dialog) {

            super.onPositive(dialog);
            _presenter.importContactsFromPhoneClicked();
        }
    };

    private String setAppNameAndLink(String sms_body) {
        sms_body = sms_body.replace(Constants.APP_NAME_KEY, BaseApplication.getApplicationName());
        String body = Constants.GOOGLE_PLAY_APP_LINK_PREFIX;
        // Builds the store link from the link prefix and this app's package name, passing an empty
        // separator.
        String link = StringUtils.concatWithCustomSeparator(body, "", getActivity().getPackageName());
        return sms_body.replace(Constants.APP_LINK_KEY, link);
    }


    /**
     * EventBus calls this method by its onEvent name for each posted FilterEvent. Events aimed at
     * any other page are ignored.
     */
    public void onEvent(FilterEvent filterEvent) {
        if (MainTabsFragmentFactory.PAGE_CONTACT_LIST == filterEvent.getTarget())
            _presenter.onFilterEvent(filterEvent);
    }

}
