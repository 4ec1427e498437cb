/*
 * Hosts the settings screen. The activity installs a toolbar with an up arrow as its action bar
 * and places a list fragment in its container. It wires that fragment to a ListPresenter that is
 * fed by a SettingsInteractor. Pressing the up arrow finishes the activity.
 */
package com.renmetra.chat.view.settings.settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.renmetra.chat.R;
import com.renmetra.chat.model.interactors.settings.settings.SettingsInteractor;
import com.renmetra.chat.view.base.BaseActivity;
import com.renmetra.listscreen.presenter.IListPresenter;
import com.renmetra.listscreen.presenter.ListPresenter;
import com.renmetra.listscreen.view.ListFragment;

public class SettingsActivity extends BaseActivity {

    /**
     * Tag used to find the fragment that the fragment manager restores after recreation, so a
     * second copy is not added.
     */
    private static final String TAG_SETTINGS_FRAGMENT = "settings_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolbar();
        initFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The up arrow enabled in initToolbar arrives as android.R.id.home and simply closes
            // this screen.
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initFragment() {
        ListFragment listFragment = (ListFragment) getSupportFragmentManager().findFragmentByTag(TAG_SETTINGS_FRAGMENT);
        // A fragment is created and committed only when none exists; after a configuration change
        // the restored one is reused.
        if (listFragment == null) {
            listFragment = (ListFragment) Fragment.instantiate(this,
                    ListFragment.class.getName());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_fragment_container, listFragment, TAG_SETTINGS_FRAGMENT).commit();
        }
        // A new presenter is built on every onCreate, so a restored fragment is given a presenter
        // again.
        IListPresenter presenter = new ListPresenter(listFragment, new SettingsInteractor());
        listFragment.setPresenter(presenter);
    }

}
