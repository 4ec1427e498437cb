/*
 * Drives the login and registration screens, one activity class started in either mode, against
 * the backend. Tests fill the TextInputLayout fields, click the submit button, then check the
 * field errors, the backend's error text or the next started activity. Registration must create
 * the user, a Contact row and an installation pointing at the user, and the backend password must
 * be the SHA-512 hash of the typed one. Login must load the user's own contact before the main
 * screen opens. App state is reset after each test.
 */
package com.renmetra.chat.view.signupscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.renmetra.chat.AppTestSupport;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.Utilities;
import com.renmetra.chat.view.mainscreen.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInUpActivityTest
{
    /**
     * 21 characters, one over the password limit of 20.
     */
    private static final String LONG_PASSWORD = "abcdefghijklmnopqrstu";

    @After
    public void tearDown() throws Exception
    {
        AppTestSupport.resetAppState();
    }

    @Test
    public void registerLinkLeadsToRegistrationThatSignsUpAndOpensMain() throws Exception
    {
        SignInUpActivity login = open(SignInUpActivityMode.LOGIN);
        // The register link starts the same activity again in REGISTER mode.
        login.findViewById(R.id.login_register_button).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignInUpActivityMode.REGISTER, next.getSerializableExtra(SignInUpActivity.ARG_ACTIVITY_MODE));
        SignInUpActivity register = Robolectric.buildActivity(SignInUpActivity.class, next).setup().get();

        String phone = AppTestSupport.newPhoneNumber();
        submitRegister(register, "Ann", phone, AppTestSupport.PASSWORD);
        assertEquals(MainActivity.class.getName(), AppTestSupport.awaitNextActivity(register).getComponent().getClassName());

        ParseUser user = ParseUser.getCurrentUser();
        assertEquals(phone, user.getUsername());
        // Polls until a Contact whose userProfile points to the user exists, then takes the first
        // one.
        JSONObject contact = AppTestSupport.awaitRowsPointingTo("classes/Contact", "userProfile", user).getJSONObject(0);
        assertEquals("Ann", contact.getString("nickName"));
        assertEquals(phone, contact.getString("phoneNumber"));
        assertTrue(contact.getBoolean("isRegistered"));
        // An installation row must also point to the user through its getUserId field.
        AppTestSupport.awaitRowsPointingTo("installations", "getUserId", user);
        // The backend holds the hash of the password, not the password.
        ParseUser.logOut();
        try
        {
            ParseUser.logIn(phone, AppTestSupport.PASSWORD);
            fail("logged in with the unhashed password");
        }
        catch (ParseException e)
        {
            // OBJECT_NOT_FOUND is the code the backend gives for a wrong username or password.
            assertEquals(ParseException.OBJECT_NOT_FOUND, e.getCode());
        }
        ParseUser.logIn(phone, Utilities.getSHA512(AppTestSupport.PASSWORD));
    }

    @Test
    public void registerShowsFieldErrorsAndTheBackendsErrorForATakenPhone() throws Exception
    {
        SignInUpActivity register = open(SignInUpActivityMode.REGISTER);
        submitRegister(register, "", "", "");
        assertErrors(register, "field_required_error", "field_required_error", "field_required_error");
        // 51 letters are one over the nick-name limit of 50; a 5-character phone and password are
        // under the minimum of 6.
        submitRegister(register, new String(new char[51]).replace('\0', 'n'), "12345", "12345");
        assertErrors(register, "input_too_long_error 50", "phone_too_short_error 6", "password_too_short_error 6");
        // 11 digits exceed the phone limit of 10, and LONG_PASSWORD the password limit of 20.
        submitRegister(register, "Ann", "12345678901", LONG_PASSWORD);
        assertErrors(register, null, "input_too_long_error 10", "input_too_long_error 20");
        // The hyphen breaks the digits-only rule even though the length is fine.
        submitRegister(register, "Ann", "123-4567", AppTestSupport.PASSWORD);
        assertErrors(register, null, "phone_contain_not_only_number", null);
        // A leading plus passes the phone check, so only the empty password is flagged.
        submitRegister(register, "Ann", "+123456789", "");
        assertErrors(register, null, null, "field_required_error");
        assertNull(shadowOf(register).getNextStartedActivity());

        // registerUser leaves Bob signed in, so he is logged out before Ann tries his phone; the
        // backend's error text is shown as it comes.
        String taken = AppTestSupport.registerUser("Bob");
        ParseUser.logOut();
        submitRegister(register, "Ann", taken, AppTestSupport.PASSWORD);
        AppTestSupport.awaitText(register, "Account already exists for this username.");
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void loginLoadsOwnContactAndRoomsAndOpensMainWithTheRoomList() throws Exception
    {
        String phone = AppTestSupport.registerUser("Ann");
        String contactId = AppTestSupport.myContact().getObjectId();
        ParseUser.logOut();
        // Clearing the UserManager instance makes login load the contact from the backend rather
        // than reuse what registration left.
        UserManager.setInstance(null);

        SignInUpActivity login = open(SignInUpActivityMode.LOGIN);
        submitLogin(login, phone, AppTestSupport.PASSWORD);
        Intent next = AppTestSupport.awaitNextActivity(login);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The extra tells the main screen that login has already loaded the room list.
        assertTrue(next.getBooleanExtra(MainActivity.ARG_ROOM_LIST_READY, false));
        assertEquals(phone, ParseUser.getCurrentUser().getUsername());
        assertEquals(contactId, AppTestSupport.myContact().getObjectId());
    }

    @Test
    public void loginShowsFieldErrorsAndTheBackendsErrorForAWrongPassword() throws Exception
    {
        String phone = AppTestSupport.registerUser("Ann");
        ParseUser.logOut();
        SignInUpActivity login = open(SignInUpActivityMode.LOGIN);
        submitLogin(login, "", "");
        assertLoginErrors(login, "field_required_error", "field_required_error");
        submitLogin(login, "12345", "12345");
        assertLoginErrors(login, "phone_too_short_error 6", "password_too_short_error 6");
        submitLogin(login, "12345678901", LONG_PASSWORD);
        assertLoginErrors(login, "input_too_long_error 10", "input_too_long_error 20");
        // A letter in the phone breaks the digits-only rule; the password is valid and gets no
        // error.
        submitLogin(login, "12a456", AppTestSupport.PASSWORD);
        assertLoginErrors(login, "phone_contain_not_only_number", null);
        assertNull(shadowOf(login).getNextStartedActivity());

        submitLogin(login, phone, "wrong-password");
        AppTestSupport.awaitText(login, "Invalid username/password.");
        assertNull(ParseUser.getCurrentUser());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginShowsTheErrorWhenTheOwnContactDoesNotLoad() throws Exception
    {
        // A user whose contact was never stored, as after a sign-up whose contact save failed.
        String phone = AppTestSupport.newPhoneNumber();
        User user = new User();
        user.setUserName(phone);
        // Storing the hash the screen sends lets the login itself succeed, so only the contact
        // lookup fails.
        user.setPassword(Utilities.getSHA512(AppTestSupport.PASSWORD));
        user.signUp();
        ParseUser.logOut();
        SignInUpActivity login = open(SignInUpActivityMode.LOGIN);
        submitLogin(login, phone, AppTestSupport.PASSWORD);
        // The backend's error for the empty contact query reaches the screen as it comes.
        AppTestSupport.awaitText(login, "no results found for query");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static SignInUpActivity open(SignInUpActivityMode mode)
    {
        // The mode extra alone decides whether the activity shows login or registration.
        Intent intent = new Intent().putExtra(SignInUpActivity.ARG_ACTIVITY_MODE, mode);
        return Robolectric.buildActivity(SignInUpActivity.class, intent).setup().get();
    }

    private static void submitRegister(SignInUpActivity activity, String nickName, String phone, String password)
    {
        fill(activity, R.id.register_nickname_edittext, nickName);
        fill(activity, R.id.register_login_name_edittext, phone);
        fill(activity, R.id.register_password_edittext, password);
        activity.findViewById(R.id.register_save_button).performClick();
    }

    private static void submitLogin(SignInUpActivity activity, String phone, String password)
    {
        // This layout holds the phone field of the login form.
        fill(activity, R.id.login_text_input_layout, phone);
        fill(activity, R.id.login_password_edittext, password);
        activity.findViewById(R.id.login_button).performClick();
    }

    private static void fill(SignInUpActivity activity, int layoutId, String text)
    {
        ((TextInputLayout) activity.findViewById(layoutId)).getEditText().setText(text);
    }

    private static void assertErrors(SignInUpActivity activity, String nickName, String phone, String password)
    {
        assertError(activity, R.id.register_nickname_edittext, nickName);
        assertError(activity, R.id.register_login_name_edittext, phone);
        assertError(activity, R.id.register_password_edittext, password);
    }

    private static void assertLoginErrors(SignInUpActivity activity, String phone, String password)
    {
        assertError(activity, R.id.login_text_input_layout, phone);
        assertError(activity, R.id.login_password_edittext, password);
    }

    /** expected: a string resource name, optionally followed by the limit the view adds; null for no error. */
    private static void assertError(SignInUpActivity activity, int layoutId, String expected)
    {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        if (expected == null)
        {
            assertNull(error);
            return;
        }
        // For example, "phone_too_short_error 6" splits into the resource name and 6, so the
        // expected text is that string, a space, then 6.
        String[] parts = expected.split(" ");
        // The string is looked up by resource name, so callers can name errors as plain text.
        String message = activity.getString(activity.getResources().getIdentifier(parts[0], "string", activity.getPackageName()));
        assertEquals(parts.length > 1 ? message + " " + parts[1] : message, String.valueOf(error));
    }
}
