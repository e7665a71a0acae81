/*
 * Feeds InfoFragment's pager a help page at position 0 and a news page at position 1, each created
 * new when the pager asks. As a state pager adapter, it may destroy off-screen pages and recreate
 * them from saved state.
 */
package com.welrizo.donor.info;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;

public class InfoPagerAdapter extends FragmentStatePagerAdapter {

    public static final int DEFAULT_FRAGMENT = 0;

    /**
     * Resolved once at class load from the app context; the two titles mean two pages.
     */
    protected static final String[] FRAGMENT_TITLES = new String[] {
            DonorApp.getAppContext().getResources().getString(R.string.help_activity_name),
            DonorApp.getAppContext().getResources().getString(R.string.news_activity_name),
    };

    public InfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return new HelpFragment();
        } else if(position == 1){
            return new NewsFragment();
        } else { return null; }
    }

    @Override
    public int getCount() {
        return FRAGMENT_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return FRAGMENT_TITLES[position % FRAGMENT_TITLES.length];
    }

}
