/*
 * Maps the main screen's page indices to new fragment instances through one lazily created shared
 * factory. The page constants also act as tab positions and as filter-event targets elsewhere.
 */
package com.renmetra.chat.view.mainscreen.tabs;

import android.support.v4.app.Fragment;

import com.renmetra.chat.view.mainscreen.tabs.contactlistpage.ContactListPageFragment;
import com.renmetra.chat.view.mainscreen.tabs.roomlistpage.RoomsPageFragment;

public class MainTabsFragmentFactory {
    public static final int PAGE_CHAT_LIST=0;
    public static final int PAGE_CONTACT_LIST=1;
    private static MainTabsFragmentFactory _instance;

    public static MainTabsFragmentFactory getInstance() {
        // Creates the instance on first use only.
        if (_instance == null) {
            _instance = new MainTabsFragmentFactory();

        }
        return _instance;
    }

    public Fragment getFragment(int type) {
        // Stays null for any index other than the two page constants, so callers get null for an
        // unknown page.
        Fragment result = null;
        switch (type) {
            case PAGE_CHAT_LIST:
                result=RoomsPageFragment.newInstance();
                break;
            case PAGE_CONTACT_LIST:
                result=  ContactListPageFragment.newInstance();
                break;

        }
        return result;
    }
}
