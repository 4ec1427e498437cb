package com.renmetra.chat.view.base;

import android.support.v7.app.AppCompatActivity;

import com.renmetra.chat.BaseApplication;

/**
 * Base of the app's activities. It tells BaseApplication when one of them is on screen, which
 * PushReceiver reads to choose how a new message is shown.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaseApplication.activityPaused();
    }
}
