/*
 * Supplies the two contras pages: position 0 gets a fragment over ContrasActivity's absolute
 * adapter, and position 1 one over the timed adapter.
 */
package com.welrizo.donor.info;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;

public class ContrasPagerAdapter extends FragmentPagerAdapter {

    /**
     * Built when the class loads, so DonorApp's app context must already be available at that
     * point. The array's length fixes the page count.
     */
    protected static final String[] FRAGMENT_TITLES = new String[] {
        DonorApp.getAppContext().getResources().getString(R.string.contras_absolute),
        DonorApp.getAppContext().getResources().getString(R.string.contras_timed)
    };

    public ContrasPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return ContrasFragment.getInstance(ContrasActivity.absoluteContrasAdapter);
        } else if(position == 1){
            return ContrasFragment.getInstance(ContrasActivity.timedContrasAdapter);
        }
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return FRAGMENT_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range; for example, position 3 gives 3 % 2 = 1, the timed
        // title.
        return FRAGMENT_TITLES[position % FRAGMENT_TITLES.length];
    }

}
