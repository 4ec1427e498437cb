/*
 * Robolectric tests of where SplashScreenActivity sends the user at launch: to the login screen
 * when nobody is logged in, and otherwise to MainActivity with its room list marked ready. Tests
 * that need a logged-in user first call registerUserAndRestart, which drops the UserManager
 * instance so the splash has to load the contact again. The retry test points Parse at a dead port
 * with initParse, then back at the configured server. AppTestSupport helpers wait for the next
 * started activity or for a shown text, and tearDown resets app state between tests.
 */
package com.renmetra.chat.view.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseTestSupport;
import com.renmetra.chat.AppTestSupport;
import com.renmetra.chat.BaseApplication;
import com.renmetra.chat.R;
import com.renmetra.chat.model.data.Contact;
import com.renmetra.chat.model.data.Message;
import com.renmetra.chat.model.data.Room;
import com.renmetra.chat.model.data.User;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.utilities.TemplateConfiguration;
import com.renmetra.chat.view.mainscreen.MainActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivityMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest
{
    @After
    public void tearDown() throws Exception
    {
        // Each test leaves shared state behind (a registered user, a dropped UserManager instance,
        // a re-initialized Parse), and the next test must not start from it.
        AppTestSupport.resetAppState();
    }

    @Test
    public void launcherLeadsToLoginWhenNobodyIsLoggedIn() throws Exception
    {
        // setup() runs the whole start of the lifecycle, so the splash begins its launch check as
        // a real launch would.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = AppTestSupport.awaitNextActivity(splash);

        assertEquals(SignInUpActivity.class.getName(), next.getComponent().getClassName());
        // The splash must ask for the login form rather than the sign-up form.
        assertEquals(SignInUpActivityMode.LOGIN, next.getSerializableExtra(SignInUpActivity.ARG_ACTIVITY_MODE));
        // Building the login screen from the very intent the splash sent shows that this mode
        // extra really leads to the login fields.
        SignInUpActivity login = Robolectric.buildActivity(SignInUpActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.login_text_input_layout).isShown());
        assertTrue(login.findViewById(R.id.login_password_edittext).isShown());
    }

    @Test
    public void launcherLoadsContactAndRoomsAndOpensMainForALoggedInUser() throws Exception
    {
        String contactId = registerUserAndRestart();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertMainWithRoomList(AppTestSupport.awaitNextActivity(splash));
        // The contact id read before the restart must match the one the splash loaded afresh,
        // proving it found the same user's contact.
        assertEquals(contactId, AppTestSupport.myContact().getObjectId());
    }

    @Test
    public void dataReadyAfterTheSplashIsGoneStillOpensMain() throws Exception
    {
        registerUserAndRestart();
        // The splash is stopped and destroyed before its data can arrive, yet MainActivity must
        // still be started once loading finishes.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).create().start().stop().destroy().get();
        assertMainWithRoomList(AppTestSupport.awaitNextActivity(splash));
    }

    @Test
    public void unreachableBackendShowsRetryThatRunsTheQueueAgain() throws Exception
    {
        registerUserAndRestart();
        int closedPort;
        // Port 0 makes the system pick a free port; the socket closes at the end of the try, so
        // nothing listens there and connections are refused.
        try (ServerSocket socket = new ServerSocket(0))
        {
            closedPort = socket.getLocalPort();
        }
        initParse("http://localhost:" + closedPort + "/parse/");

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Only the failure text appears, and no next activity is started while the backend is
        // unreachable.
        AppTestSupport.awaitText(splash, splash.getString(R.string.application_failed_start));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The real server is restored before retry is clicked, so the rerun queue can succeed this
        // time.
        initParse(splash.getString(R.string.parse_server_url));
        AppTestSupport.awaitText(splash, splash.getString(R.string.snackbar_retry_caption)).performClick();
        assertMainWithRoomList(AppTestSupport.awaitNextActivity(splash));
    }

    /** A user registered and logged in on the backend, and a process that has not loaded its contact yet; returns the contact's id. */
    private static String registerUserAndRestart() throws Exception
    {
        AppTestSupport.registerUser("Ann");
        // The id is read while the UserManager instance still exists, before it is dropped below.
        String contactId = AppTestSupport.myContact().getObjectId();
        UserManager.setInstance(null);
        return contactId;
    }

    private static void assertMainWithRoomList(Intent next)
    {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so a missing extra fails the check just as a false one does.
        assertTrue(next.getBooleanExtra(MainActivity.ARG_ROOM_LIST_READY, false));
    }

    /** Initializes Parse as BaseApplication does, against the given server, without retrying failed requests. */
    private static void initParse(String server)
    {
        ParseTestSupport.reset();
        // The subclasses are registered before initialize, as Parse requires, so fetched objects
        // come back as User, Contact, Room and Message.
        ParseObject.registerSubclass(User.class);
        ParseObject.registerSubclass(Contact.class);
        ParseObject.registerSubclass(Room.class);
        ParseObject.registerSubclass(Message.class);
        // maxRetries(0) makes requests to the closed port fail at the first try, so the failure
        // text appears without waiting through retries.
        Parse.initialize(new Parse.Configuration.Builder(BaseApplication.getContext())
                .applicationId(TemplateConfiguration.PARSE_APP_ID)
                .clientKey(TemplateConfiguration.PARSE_CLIENT_ID)
                .server(server)
                .enableLocalDataStore()
                .maxRetries(0)
                .build());
    }
}
