/*
 * Hosts one chat room screen. It first makes sure our own contact is known, then adds a single
 * chat fragment and fills a custom toolbar with the room icon and title from the launching intent.
 * The contact comes from UserManager or, when absent there, from local storage through
 * ContactsInteractor. The fragment and toolbar are built only after that, because the toolbar
 * title needs our nickname. The home arrow hides the keyboard and closes the screen, and a
 * full-screen ad banner is attached to the root view on creation.
 */
package com.renmetra.chat.view.mainscreen.chatscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.IContact;
import com.renmetra.chat.model.interactors.contacts.ContactsInteractor;
import com.renmetra.chat.model.interactors.contacts.IContactCallback;
import com.renmetra.chat.model.interactors.contacts.IContactsInteractor;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.InputUtils;
import com.renmetra.chat.utilities.SnackBarUtils;
import com.renmetra.chat.utilities.admob.AdMobManager;
import com.renmetra.chat.utilities.transformations.RoundImageTransformation;
import com.renmetra.chat.view.base.BaseActivity;

import java.util.List;

public class ChatActivity extends BaseActivity implements IToolbarView {


    /**
     * Tag for the chat fragment, so that a fragment restored by the FragmentManager is found again
     * instead of being added a second time.
     */
    public static final String TAG_CHAT_FRAGMENT = "arg_contact";
    /**
     * Intent extras read by intiToolbar. Either may be absent, which gives the placeholder avatar
     * or an empty title.
     */
    public static final String ARG_ROOM_ICON = "room_icon";
    public static final String ARG_ROOM_TITLE = "room_title";
    public static final String ARG_CHAT_START_MODE = "arg_contact";
    public static final String ARG_ID = "arg_room";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before checkContact, because initFragment and intiToolbar look up
        // views in it.
        setContentView(R.layout.activity_chat);
        // This call either builds the fragment and toolbar at once or leaves that to the
        // contact-loading callback.
        checkContact();
        // getRootView climbs from the content frame to the window's top view, and that view
        // receives the full-screen banner.
        View view = findViewById(android.R.id.content).getRootView();
        AdMobManager.addFullScreenBanner(view);
    }

    /**
     * If UserManager already holds our contact, the screen is built at once. Otherwise the contact
     * is read from local storage and cached in UserManager before the screen is built. An error is
     * shown in a snackbar; any other callback outcome leaves the screen without a fragment or
     * toolbar.
     */
    private void checkContact() {
        IContact contact = UserManager.getInstance().getMyContact();
        if(contact == null){
            IContactsInteractor interactor = new ContactsInteractor();
            IContactCallback callback = new IContactCallback() {
                @Override
                public void onContactLoaded(Contact contact) {
                    UserManager.getInstance().setMyContact(contact);
                    initFragment();
                    intiToolbar();
                }

                @Override
                public void onPhoneNotFound() {

                }

                @Override
                public void onError(String message) {
                    SnackBarUtils.showSnackBarMessage(ChatActivity.this, message,
                            findViewById(android.R.id.content));
                }

                @Override
                public void onContactLoaded(List<Contact> contacts) {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onPhoneContactsLoaded(List<Contact> contacts) {

                }
            };
            interactor.getMyContactFromLocalStorage(callback);

        }else {
            initFragment();
            intiToolbar();
        }
    }


    private void intiToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The room title is drawn by chat_title_textview, not by the action bar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false); // hides the default title
        // The up arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // getStringExtra yields null for a missing extra, and both setters below accept null.
        String iconUrl = getIntent().getStringExtra(ARG_ROOM_ICON);
        String title = getIntent().getStringExtra(ARG_ROOM_TITLE);

        setToolbarIcon(iconUrl);
        setToolbarTitle(title);

    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores the fragment under this tag,
        // so a new one is created only when none is found.
        ChatFragment chatFragment = (ChatFragment) fragmentManager.findFragmentByTag(TAG_CHAT_FRAGMENT);
        if (chatFragment == null) {
            // replace removes whatever fragment_container already holds before adding this
            // fragment.
            chatFragment = (ChatFragment) Fragment.instantiate(this, ChatFragment.class.getName());
            fragmentManager.beginTransaction().replace(R.id.fragment_container, chatFragment, TAG_CHAT_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        Contact myContact = UserManager.getInstance().getMyContact();
        // Every occurrence of our own nickname is removed from the room title. For example, title
        // "ab-cd" with nickname "ab" becomes "-cd". A missing title shows none.
        String newTitle = title != null ? title.replace(myContact.getNickname(), "") : "";
        TextView titleTextView = (TextView) findViewById(R.id.chat_title_textview);
        titleTextView.setText(newTitle);
    }

    @Override
    public void setToolbarIcon(String iconUrl) {
        ImageView imageView = (ImageView) findViewById(R.id.avatar_imageview);

        // A null or blank URL skips the network load. Otherwise Picasso shows the placeholder
        // while loading and on failure, fits the image to the view and rounds it.
        if (iconUrl!=null && !iconUrl.trim().isEmpty()) {
            Picasso.with(this).load(iconUrl)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .error(R.drawable.ic_avatar_placeholder)
                    .fit().transform(new RoundImageTransformation()).into(imageView);

        }
        else{
            imageView.setImageResource(R.drawable.ic_avatar_placeholder);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The focused view may be null. It names the window the keyboard is hidden from,
                // and this happens before the activity finishes.
                View focusView = getCurrentFocus();
                InputUtils.hideKeyboard(this, focusView);
                finish();
                result = true;
                break;
            default:
                // Every other item gets the default handling.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
