package com.renmetra.chat.view.settings.notifications;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.renmetra.chat.R;
import com.renmetra.chat.view.base.BaseActivity;

/**
 * Notification settings: the sound (a ringtone URI, empty for silent) and the vibration type
 * ("1" none, "2" default, "3" short, "4" long). Both are kept as strings in the default
 * SharedPreferences, where PushReceiver reads them.
 */
public class NotificationsSettingsActivity extends BaseActivity {

    private static final String TAG_NOTIFICATIONS_FRAGMENT = "notifications_fragment";

    /**
     * Shows the preferences from res/xml/preferences_notifications.xml.
     */
    public static class NotificationsPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences_notifications);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_settings);
        initToolbar();
        initFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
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
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initFragment() {
        // After recreation the framework restores the fragment under this tag, so it is not
        // added a second time.
        if (getFragmentManager().findFragmentByTag(TAG_NOTIFICATIONS_FRAGMENT) == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.notifications_settings_container, new NotificationsPreferenceFragment(),
                            TAG_NOTIFICATIONS_FRAGMENT)
                    .commit();
        }
    }
}
