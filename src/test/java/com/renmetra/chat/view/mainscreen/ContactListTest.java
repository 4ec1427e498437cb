/*
 * Tests the main screen's contact list: importing the phone book during onboarding, adding a
 * contact by number from the toolbar, search, inviting by SMS, pull to refresh, and loading the
 * list when the user's own contact is not yet known. PhoneBook is a ContentProvider that each test
 * fills through its static table and registers under the contacts authority, so the app's contact
 * queries read those rows. Each test registers users on the backend, starts the main screen into
 * _main and then polls the recycler's rows until they match. tearDown destroys that screen and
 * resets the app's statics so the next test starts clean.
 */
package com.renmetra.chat.view.mainscreen;

import static com.renmetra.chat.AppTestSupport.*;
import static com.renmetra.chat.view.mainscreen.MainScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.parse.ParseUser;
import com.renmetra.chat.R;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.view.mainscreen.tabs.MainTabsFragmentFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactListTest
{
    /**
     * Every test assigns this controller, because tearDown dereferences it without checking.
     */
    private ActivityController<MainActivity> _main;

    /** The phone's contacts: {display name, number or null}; the row index is the contact id. */
    public static class PhoneBook extends ContentProvider
    {
        /**
         * Static, so a test can fill it before setupContentProvider creates the provider; the
         * empty default gives an empty contact listing.
         */
        static String[][] _entries = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
        {
            // The contacts listing returns one row per entry, and has_phone_number is "0" exactly
            // when the number is null.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI))
            {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                for (int i = 0; i < _entries.length; i++)
                {
                    // For example, the entry {"No phone", null} at index 5 becomes the row {"5",
                    // "No phone", "0"}.
                    cursor.addRow(new Object[]{String.valueOf(i), _entries[i][0], _entries[i][1] == null ? "0" : "1"});
                }
                return cursor;
            }
            // Any other URI is answered as a phone number lookup in which the first selection
            // argument is the row index; for example, "1" returns Bob's spaced number, and a
            // missing or non-numeric argument throws.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{_entries[Integer.parseInt(selectionArgs[0])][1]});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @After
    public void tearDown() throws Exception
    {
        // The screen is destroyed before the statics are reset, so it no longer uses the state
        // that is being cleared.
        _main.pause().stop().destroy();
        resetAppState();
    }

    @Test
    public void onboardingOfAnEmptyListImportsThePhoneContacts() throws Exception
    {
        String bob = registerUser("Bob");
        String cid = registerUser("Cid");
        // Ann is registered last, so she is the user logged in when the main screen starts, and
        // her own number appears in the phone book as "Me".
        String ann = registerUser("Ann");
        // The expected rows are only "Bob" and "Zed Zulu": Ann's own number, ".hidden", "No phone"
        // and "Zed again" all drop out, the last because its number matches Zed Zulu's once the
        // space is removed, and Bob's number still matches despite its space.
        PhoneBook._entries = new String[][]{{"Me", ann}, {"Bob", bob.substring(0, 3) + " " + bob.substring(3)},
                {"Zed Zulu", "555 0100"}, {".hidden", "5550101"}, {"Zed again", "5550100"}, {"No phone", null}};
        // Registering under ContactsContract.AUTHORITY sends the app's queries on
        // Contacts.CONTENT_URI to PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        _main = startMainScreen(false);
        final MainActivity main = _main.get();

        // Because Ann's contact list is empty, the screen opens on the contact page with the
        // onboarding dialog showing.
        MaterialDialog onBoarding = (MaterialDialog) awaitDialog(null);
        assertEquals(MainTabsFragmentFactory.PAGE_CONTACT_LIST, currentPage(main));
        assertEquals(main.getString(R.string.on_boarding_dialog_tiitle), onBoarding.getTitleView().getText().toString());
        onBoarding.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting the dialog shows a separate wait dialog, which has closed by the time the
        // imported rows appear.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait != onBoarding && wait.isShowing());
        await(rowsAre(main, R.id.contact_recycler, R.id.contactlist_item_title, "Bob", "Zed Zulu"));
        RecyclerView contacts = recycler(main, R.id.contact_recycler);
        assertFalse(wait.isShowing());
        // Bob is a registered user, so his row has no invite button, while the Zed Zulu row at
        // index 1 has one.
        assertNull(contacts.getChildAt(0).findViewById(R.id.invite_button));
        // fetch reloads the user from the backend, which shows that the import saved Bob's contact
        // id there.
        assertTrue(((List<?>) ParseUser.getCurrentUser().fetch().getList("contactList")).contains(contactOf(bob).getObjectId()));

        contacts.getChildAt(1).findViewById(R.id.invite_button).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        // The SMS goes to "5550100", which is Zed Zulu's "555 0100" with the space removed.
        assertEquals(Uri.parse("sms:5550100"), sms.getData());
        assertEquals("Join me on Chat: http://play.google.com/store/apps/details?id=com.renmetra.chat", sms.getStringExtra("sms_body"));

        // The query differs from the name in case and spacing, yet it leaves only Zed Zulu.
        search(main, "zEDz u");
        await(rowsAre(main, R.id.contact_recycler, R.id.contactlist_item_title, "Zed Zulu"));
        ((Toolbar) main.findViewById(R.id.toolbar)).collapseActionView();
        await(rowsAre(main, R.id.contact_recycler, R.id.contactlist_item_title, "Bob", "Zed Zulu"));
        // Cid is added on the backend behind the screen's back, so only the refresh below can
        // bring his row in.
        ParseUser.getCurrentUser().add("contactList", contactOf(cid).getObjectId());
        ParseUser.getCurrentUser().save();
        pullToRefresh(main, R.id.contact_recycler);
        // The rows come back in name order, with Cid placed between Bob and Zed Zulu.
        await(rowsAre(main, R.id.contact_recycler, R.id.contactlist_item_title, "Bob", "Cid", "Zed Zulu"));
    }

    @Test
    public void addContactTakesARegisteredNumberAndInvitesAnUnknownOne() throws Exception
    {
        String bob = registerUser("Bob");
        String ann = registerUser("Ann");
        _main = startMainScreen(false);
        final MainActivity main = _main.get();
        // The onboarding dialog is closed first, so the add dialog becomes the latest one shown.
        awaitDialog(null).dismiss();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();

        menu.performIdentifierAction(R.id.action_add_contact, 0);
        MaterialDialog add = (MaterialDialog) ShadowDialog.getLatestDialog();
        add.getActionButton(DialogAction.POSITIVE).performClick();
        // With the field empty, confirming sets the required-field error and keeps the dialog
        // open.
        assertEquals(main.getString(R.string.field_required_error), ((EditText) add.findViewById(R.id.add_contact_edittext)).getError().toString());
        assertTrue(add.isShowing());

        // An unknown number and the user's own number both lead to the invitation dialog.
        for (String number : new String[]{"5550199", ann})
        {
            menu.performIdentifierAction(R.id.action_add_contact, 0);
            add = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.add_contact_edittext)).setText(number);
            add.getActionButton(DialogAction.POSITIVE).performClick();
            assertFalse(add.isShowing());
            MaterialDialog invite = (MaterialDialog) awaitDialog(add);
            assertEquals(number + " is not registered yet. Send an invitation by SMS?", invite.getContentView().getText().toString());
            invite.getActionButton(DialogAction.POSITIVE).performClick();
            // Confirming the invitation starts an SMS intent to the number exactly as it was
            // typed.
            assertEquals(Uri.parse("sms:" + number), shadowOf(main).getNextStartedActivity().getData());
        }

        menu.performIdentifierAction(R.id.action_add_contact, 0);
        add = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_contact_edittext)).setText(bob);
        add.getActionButton(DialogAction.POSITIVE).performClick();
        await(rowsAre(main, R.id.contact_recycler, R.id.contactlist_item_title, "Bob"));
        // Adding Bob's number stores exactly one id, Bob's contact, in the user's contactList.
        assertEquals(Arrays.asList(contactOf(bob).getObjectId()), ParseUser.getCurrentUser().fetch().getList("contactList"));
    }

    @Test
    public void contactListLoadsBeforeTheOwnContactIs() throws Exception
    {
        String bob = registerUser("Bob");
        registerUser("Ann");
        // Bob is put into Ann's contactList on the backend before the screen starts, so no import
        // dialog stands in the way.
        ParseUser.getCurrentUser().add("contactList", contactOf(bob).getObjectId());
        ParseUser.getCurrentUser().save();
        // As when the system brings the main screen back in a new process, past the splash screen.
        UserManager.setInstance(null);
        // With UserManager cleared, the user's own contact is not held in memory when the list
        // loads, and Bob's row must still appear.
        _main = startMainScreen(false);
        await(rowsAre(_main.get(), R.id.contact_recycler, R.id.contactlist_item_title, "Bob"));
    }
}
