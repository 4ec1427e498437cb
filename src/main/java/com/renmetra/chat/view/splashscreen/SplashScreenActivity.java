/*
 * Hosts the splash layout, ensures a single SplashFragment sits in its container, and wires a
 * SplashPresenter to that fragment with fresh rooms and contacts interactors.
 */
package com.renmetra.chat.view.splashscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renmetra.chat.R;
import com.renmetra.chat.model.interactors.contacts.ContactsInteractor;
import com.renmetra.chat.model.interactors.rooms.RoomsInteractor;
import com.renmetra.chat.presenter.splash.SplashPresenter;
import com.renmetra.chat.view.base.BaseActivity;

public class SplashScreenActivity extends BaseActivity
{
    /**
     * Tag used to find a fragment the FragmentManager restored after recreation, so a second one
     * is not added.
     */
    public static final String TAG_SPLASH_FRAGMENT = "splashScreen";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        initFragment();
    }

    private void initFragment()
    {
        SplashFragment fragment = (SplashFragment) getSupportFragmentManager().findFragmentByTag(TAG_SPLASH_FRAGMENT);
        if (fragment == null)
        {
            fragment = (SplashFragment) Fragment.instantiate(this, SplashFragment.class.getName());

            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, TAG_SPLASH_FRAGMENT).commit();
        }

        // The presenter registers itself with the fragment
        new SplashPresenter(fragment, new RoomsInteractor(), new ContactsInteractor());
    }

}
