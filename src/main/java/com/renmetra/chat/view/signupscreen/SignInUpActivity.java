/*
 * Shows either the register screen or the login screen, chosen by the SignInUpActivityMode
 * serialized in the launching intent under ARG_ACTIVITY_MODE. Each mode reuses a fragment the
 * fragment manager already holds under a tag, or else creates one and commits it into the
 * container. It then builds the matching presenter around that fragment. The login presenter also
 * receives the UserManager singleton plus rooms and contacts interactors. The toolbar callbacks
 * from IToolbarView do nothing here.
 */
package com.renmetra.chat.view.signupscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

import com.renmetra.chat.R;
import com.renmetra.chat.model.interactors.contacts.ContactsInteractor;
import com.renmetra.chat.model.interactors.rooms.RoomsInteractor;
import com.renmetra.chat.model.interactors.user.UserManager;
import com.renmetra.chat.presenter.signupscreen.login.LoginPresenter;
import com.renmetra.chat.presenter.signupscreen.register.RegisterPresenter;
import com.renmetra.chat.view.mainscreen.chatscreen.IToolbarView;
import com.renmetra.chat.view.signupscreen.login.LoginFragment;
import com.renmetra.chat.view.signupscreen.register.RegisterFragment;

public class SignInUpActivity extends AppCompatActivity implements IToolbarView {

    private static final String TAG_REGISTER_FRAGMENT = "registerFragment";
    private static final String TAG_LOGIN_FRAGMENT = "loginFragment";

    /**
     * Intent extra key read in onCreate; callers put a SignInUpActivityMode value under it, as
     * LoginFragment does when switching to registration.
     */
    public static final String ARG_ACTIVITY_MODE = "Activity mode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_up);
        // The extra must be present: a null mode reaches the switch in initMode, and switching on
        // a null enum throws NullPointerException.
        SignInUpActivityMode mode = (SignInUpActivityMode) getIntent().getSerializableExtra(ARG_ACTIVITY_MODE);
        initMode(mode);
    }

    private void initMode(SignInUpActivityMode mode) {
        switch (mode){
            case REGISTER:
                initRegisterMode();
                break;
            case LOGIN:
                initLoginMode();
                break;
        }
    }

    private void initRegisterMode() {
        RegisterFragment registerFragment = (RegisterFragment) getSupportFragmentManager().
                findFragmentByTag(TAG_REGISTER_FRAGMENT);
        if (registerFragment == null) {
            registerFragment = (RegisterFragment) Fragment.instantiate(this,
                    RegisterFragment.class.getName());
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.container, registerFragment, TAG_REGISTER_FRAGMENT).commit();
        }
        // The presenter is constructed with the fragment and no reference to it is kept here; it
        // is rebuilt on each onCreate, including when the fragment was restored.
        new RegisterPresenter(registerFragment);
    }

    private void initLoginMode() {
        LoginFragment loginFragment = (LoginFragment) getSupportFragmentManager().
                findFragmentByTag(TAG_REGISTER_FRAGMENT);
        if (loginFragment == null) {
            loginFragment = (LoginFragment) Fragment.instantiate(this,
                    LoginFragment.class.getName());
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.container, loginFragment, TAG_REGISTER_FRAGMENT).commit();
        }
        // Same reuse-or-create pattern as register mode, but the presenter is given the data
        // sources the login flow uses.
        new LoginPresenter(loginFragment, UserManager.getInstance(), new RoomsInteractor(), new ContactsInteractor());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sign_in_up, menu);
        return true;
    }

    @Override
    public void setToolbarTitle(String title) {

    }

    @Override
    public void setToolbarIcon(String iconUrl) {

    }

}
