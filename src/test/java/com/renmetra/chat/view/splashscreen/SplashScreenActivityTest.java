package com.renmetra.chat.view.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.parse.ParseTestSupport;
import com.renmetra.chat.AppTestSupport;
import com.renmetra.chat.R;
import com.renmetra.chat.view.signupscreen.SignInUpActivity;
import com.renmetra.chat.view.signupscreen.SignInUpActivityMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest
{
    @After
    public void tearDown()
    {
        ParseTestSupport.reset();
    }

    @Test
    public void launcherLeadsToLoginWhenNobodyIsLoggedIn() throws Exception
    {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = AppTestSupport.awaitNextActivity(splash);

        assertEquals(SignInUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SignInUpActivityMode.LOGIN, next.getSerializableExtra(SignInUpActivity.ARG_ACTIVITY_MODE));
        SignInUpActivity login = Robolectric.buildActivity(SignInUpActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.login_text_input_layout).isShown());
        assertTrue(login.findViewById(R.id.login_password_edittext).isShown());
    }
}
