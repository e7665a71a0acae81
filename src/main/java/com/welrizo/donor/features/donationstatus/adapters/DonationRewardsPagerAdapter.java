/*
 * Supplies the five reward pages of a pager, one page per reward type. All five fragments are
 * built in the constructor, each given the same donation counts object and its own reward type,
 * and getItem returns those stored instances by index. The page order is blood, plasma, cell,
 * free, combo, and getCount has to stay in step with the branches in getItem.
 */
package com.welrizo.donor.features.donationstatus.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welrizo.donor.entity.DonationsCount;
import com.welrizo.donor.features.donationstatus.pagerFragments.MyRewardsFragment;
import com.welrizo.donor.features.donationstatus.pagerFragments.rewards.RewardFragment;

/**
 * Адаптер для ViewPager на ВКЛАДКЕ НАГРАДЫ В СТАТУСЕ ДОНАЦИИ
 *
 * 5 вкладок
 */
public class DonationRewardsPagerAdapter extends FragmentPagerAdapter {


    /**
     * Kept for the adapter's whole life, so getItem returns the same fragment object for a page
     * every time it is asked.
     */
    RewardFragment rewardBloodFragment;
    RewardFragment rewardPlasmaFragment;
    RewardFragment rewardCellFragment;
    RewardFragment rewardFreeFragment;
    RewardFragment rewardComboFragment;

    public DonationRewardsPagerAdapter(@NonNull FragmentManager fm,
                                       DonationsCount donationsCounts) {
        super(fm);

        // Each fragment gets its counts and reward type through setters before the pager ever
        // requests it.
        rewardBloodFragment = new RewardFragment();
        rewardBloodFragment.setDonationsCounts(donationsCounts);
        rewardBloodFragment.setRewardType(MyRewardsFragment.RewardType.BLOOD);

        rewardPlasmaFragment = new RewardFragment();
        rewardPlasmaFragment.setDonationsCounts(donationsCounts);
        rewardPlasmaFragment.setRewardType(MyRewardsFragment.RewardType.PLASMA);

        rewardCellFragment = new RewardFragment();
        rewardCellFragment.setDonationsCounts(donationsCounts);
        rewardCellFragment.setRewardType(MyRewardsFragment.RewardType.CELL);

        rewardFreeFragment = new RewardFragment();
        rewardFreeFragment.setDonationsCounts(donationsCounts);
        rewardFreeFragment.setRewardType(MyRewardsFragment.RewardType.FREE);

        rewardComboFragment = new RewardFragment();
        rewardComboFragment.setDonationsCounts(donationsCounts);
        rewardComboFragment.setRewardType(MyRewardsFragment.RewardType.COMBO);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The index order here fixes the tab order. Moving a branch moves its page.
        if(position == 0){
            return rewardBloodFragment;
        } else if(position == 1){
            return rewardPlasmaFragment;
        }else if(position == 2){
            return rewardCellFragment;
        }else if(position == 3){
            return rewardFreeFragment;
        }else if(position == 4){
            return rewardComboFragment;
        }else{
            // Any index outside 0 to 4 throws. getCount reports five pages, so the pager asks only
            // for those.
            throw new RuntimeException("Unknown position $position");
        }
    }

    @Override
    public int getCount() {
        return 5;
    }



}
