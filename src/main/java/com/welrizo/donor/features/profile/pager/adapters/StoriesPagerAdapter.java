/*
 * Supplies pages of StoriesPagerFragment to a view pager.
 */
package com.welrizo.donor.features.profile.pager.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welrizo.donor.data2.stories.detail.StoriesDetail;
import com.welrizo.donor.features.profile.pager.StoriesPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class StoriesPagerAdapter extends FragmentPagerAdapter {
    List<StoriesDetail> storiesDetailsList = new ArrayList<>();

    public StoriesPagerAdapter(FragmentManager fm, List<StoriesDetail> storiesDetailsList) {
        super(fm);
        this.storiesDetailsList = storiesDetailsList;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page is a fresh fragment made without arguments, so neither position nor the stored
        // details list affects it.
        return StoriesPagerFragment.newInstance();
    }

    @Override
    public int getCount() {
        // The page count stays at three whatever the size of storiesDetailsList.
        return 3;
    }


}
