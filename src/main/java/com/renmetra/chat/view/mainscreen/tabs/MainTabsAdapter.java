/*
 * Supplies the main screen's pager with two tabs. Titles come from string resources in PageTitles,
 * and each page's fragment comes from MainTabsFragmentFactory, so array positions 0 and 1 must
 * match that factory's page constants.
 */
package com.renmetra.chat.view.mainscreen.tabs;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renmetra.chat.R;

public class MainTabsAdapter extends FragmentPagerAdapter{
    
    static final public int TAB_COUNT=2;
    static final public int PageTitles[] =
            {
                    R.string.tab_title_chat_list,
                    R.string.tab_title_contact_list,
            };

    private Context _context;

    public MainTabsAdapter(FragmentManager fm, Context context) {
        super(fm);
        _context=context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resolves the resource ID at this position through the stored context; a position outside
        // 0..1 throws ArrayIndexOutOfBoundsException.
        return  _context.getString(PageTitles[position]);
    }

    @Override
    public int getCount()
    {
        // The page count follows the title array, so adding a tab means adding its title here and
        // a matching case in the factory.
        return PageTitles.length;
    }

    @Override
    public Fragment getItem(int position)
    {
        // Each call asks the factory for a new fragment. Position 0 gives the room list and
        // position 1 gives the contact list.
        return MainTabsFragmentFactory.getInstance().getFragment(position);
    }
}
