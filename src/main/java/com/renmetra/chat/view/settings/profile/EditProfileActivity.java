/*
 * Hosts the profile-editing fragment, sets up the toolbar's Up button, and builds the presenters
 * the fragment needs. onCreate sets the layout first, because both the toolbar and the fragment
 * container are found in it. If the fragment is found by its tag it is reused; otherwise a new one
 * is added. Two fresh presenters are created on every onCreate and handed to whichever fragment
 * instance is in use.
 */
package com.renmetra.chat.view.settings.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.renmetra.chat.R;
import com.renmetra.chat.model.interactors.settings.profile.AccountUtilInteractor;
import com.renmetra.chat.model.interactors.settings.profile.EditProfileInteractor;
import com.renmetra.chat.model.interactors.settings.profile.IAccountUtilInteractor;
import com.renmetra.chat.model.interactors.settings.profile.avatar.AvatarInteractor;
import com.renmetra.chat.presenter.settings.profile.AccountUtilPresenter;
import com.renmetra.chat.presenter.settings.profile.EditProfilePresenter;
import com.renmetra.chat.presenter.settings.profile.IAccountUtilPresenter;
import com.renmetra.chat.presenter.settings.profile.IEditProfilePresenter;
import com.renmetra.chat.view.base.BaseActivity;

/**
 * Activity which contains edit profile fragment
 */
public class EditProfileActivity extends BaseActivity {
    /**
     * The same tag is used to look up an existing fragment and to add a new one, so both steps
     * must use this constant.
     */
    private static final String TAG_EDIT_PROFILE_FRAGMENT = "edit_profile_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initToolbar and initFragment, because they look up the toolbar and the
        // fragment container in this layout.
        setContentView(R.layout.activity_edit_profile);
        initToolbar();
        initFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // The toolbar's Up arrow just finishes this activity; all other items go to the
            // superclass, and the method returns its result.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initFragment() {
        EditProfileFragment fragment = (EditProfileFragment) getSupportFragmentManager().findFragmentByTag(TAG_EDIT_PROFILE_FRAGMENT);

        // A new fragment is created only when the fragment manager holds none under the tag, as on
        // first launch; after recreation the restored one is reused.
        if(fragment==null) {
            fragment = (EditProfileFragment) Fragment.instantiate(this, EditProfileFragment.class.getName());
            // The commit runs later, so the setPresenter calls below reach the fragment before its
            // view is created and its onViewCreated uses the presenter.
            getSupportFragmentManager().beginTransaction().replace(R.id.edit_profile_fragment_container, fragment, TAG_EDIT_PROFILE_FRAGMENT).commit();
        }

        IEditProfilePresenter editProfilePresenter = new EditProfilePresenter(fragment,
                new EditProfileInteractor(),
                new AvatarInteractor());

        // The fragment has two setPresenter overloads, and the argument's type picks which field
        // is set; both must be set before the fragment is used.
        fragment.setPresenter(editProfilePresenter);

        IAccountUtilInteractor accountUtilInteractor = new AccountUtilInteractor();
        IAccountUtilPresenter accountUtilPresenter = new AccountUtilPresenter(fragment, accountUtilInteractor);
        fragment.setPresenter(accountUtilPresenter);
    }
}
