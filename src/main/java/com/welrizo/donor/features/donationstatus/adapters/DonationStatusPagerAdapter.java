/*
 * Feeds a two-page pager, with titles at index 0 and rewards at index 1. Both fragments are
 * created once in the constructor and share the same counts data, and getItem returns those stored
 * instances.
 */
package com.welrizo.donor.features.donationstatus.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.features.donationstatus.pagerFragments.MyRewardsFragment;
import com.welrizo.donor.features.donationstatus.pagerFragments.MyTitlesFragment;

/**
 * Адаптер для ViewPager на ВКЛАДКЕ СТАТУС СТАТУСА
 *
 * 2 вкладки - звания и награды
 */

public class DonationStatusPagerAdapter extends FragmentPagerAdapter {

    MyTitlesFragment myTitlesFragment;
    MyRewardsFragment myRewardsFragment;

    public DonationStatusPagerAdapter(@NonNull FragmentManager fm,
                                      DonationsCountsData donationsCountsData) {
        super(fm);
        // Counts data is passed by setter, so each fragment holds it before the pager can show it.
        myTitlesFragment = new MyTitlesFragment();
        myTitlesFragment.setDonationsCountsData(donationsCountsData);
        myRewardsFragment = new MyRewardsFragment();
        myRewardsFragment.setDonationsCountsData(donationsCountsData);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if(position == 0){
            return myTitlesFragment;
        } else if(position == 1){
            return myRewardsFragment;
        } else{
            // Reached for any index other than 0 or 1. getCount keeps the pager to those two.
            throw new RuntimeException("Unknown position $position");
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

}
