/*
 * Shows the reward coins for one donation type. The caller must call setRewardType and
 * setDonationsCounts before the view is created. onViewCreated then calls setupView, which turns
 * the counts into a single count and stores it in count. With a count of zero, the colored-coin
 * root and the second grey row are hidden. Otherwise the two upper grey rows are hidden, and two
 * passes hide views by the thresholds 5, 10, 20 and 30. The color pass hides colored coins above
 * the count, and the grey pass hides grey placeholders for thresholds already reached.
 */
package com.welrizo.donor.features.donationstatus.pagerFragments.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.entity.DonationsCount;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.donationstatus.pagerFragments.MyRewardsFragment;

public class RewardFragment extends BaseFragment {

    @BindView(R.id.ln_gery_coins_top)
    LinearLayout lnGreyTop;
    @BindView(R.id.ln_gery_coins_bottom)
    LinearLayout lnGreyBottom;
    @BindView(R.id.ln_gery_coins_bottom_two)
    LinearLayout lnGreyBottomTwo;

    @BindView(R.id.rl_color_coins_root)
    RelativeLayout rlColorsCoinRoot;


    @BindView(R.id.img_coin_color_one)
    ImageView imgCoinColorOne;
    @BindView(R.id.img_coin_color_five)
    ImageView imgCoinColorFive;
    @BindView(R.id.img_coin_color_ten)
    ImageView imgCoinColorTen;
    @BindView(R.id.img_coin_color_twenty)
    ImageView imgCoinColorTwenty;
    @BindView(R.id.img_coin_color_thirty)
    ImageView imgCoinColorThirty;
    @BindView(R.id.fr_coin_color_plus)
    FrameLayout frCoinPlus;


    @BindView(R.id.fr_coin_gey_five)
    FrameLayout frCoinGreyFive;
    @BindView(R.id.fr_coin_gey_ten)
    FrameLayout frCoinGreyTen;
    @BindView(R.id.fr_coin_gey_twenty)
    FrameLayout frCoinGreyTwenty;
    @BindView(R.id.fr_coin_gey_thirty)
    FrameLayout frCoinGreyThirty;

    @BindView(R.id.divider_1)
    View dividerOne;
    @BindView(R.id.divider_2)
    View dividerTwo;
    @BindView(R.id.divider_3)
    View dividerThree;


    /**
     * Read only by getCount. It must be set whenever rewardType is one of the five handled values,
     * because getCount calls it without a null check.
     */
    private DonationsCount donationsCount;

    /**
     * Both fields are written by setupView on each view creation. The visibility methods read
     * count rather than taking it as a parameter.
     */
    boolean isMoreOrEqualOne = false;
    int count = 0;

    public void setDonationsCounts(DonationsCount donationsCount) {
        this.donationsCount = donationsCount;
    }

    /**
     * If this is null or an unhandled value, getCount returns 0, and the screen shows the
     * no-reward layout.
     */
    MyRewardsFragment.RewardType rewardType;

    public void setRewardType(MyRewardsFragment.RewardType rewardType) {
        this.rewardType = rewardType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reward, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView();
    }


    private void setupView() {
        // count must be assigned before the two visibility methods run, because they branch on the
        // field.
        count = getCount();
        isMoreOrEqualOne = count >= 1;
        if (isMoreOrEqualOne) {
            lnGreyTop.setVisibility(View.GONE);
            lnGreyBottom.setVisibility(View.GONE);
            setColorCoinsVisibility();
            setGreyCoinsVisibility();
        } else {
            rlColorsCoinRoot.setVisibility(View.GONE);
            lnGreyBottomTwo.setVisibility(View.GONE);
        }
    }

    /**
     * COMBO counts only complete sets, so it takes the smallest of the three counts. For example,
     * blood 7, plasma 3 and cell 12 give 3.
     */
    private int getCount() {
        int res = 0;
        if (rewardType == MyRewardsFragment.RewardType.BLOOD) {
            res = donationsCount.getBloodCount();
        } else if (rewardType == MyRewardsFragment.RewardType.PLASMA) {
            res = donationsCount.getPlasmaCount();
        } else if (rewardType == MyRewardsFragment.RewardType.CELL) {
            res = donationsCount.getCellCount();
        } else if (rewardType == MyRewardsFragment.RewardType.FREE) {
            res = donationsCount.getFreeCount();
        } else if (rewardType == MyRewardsFragment.RewardType.COMBO) {
            res = Math.min(donationsCount.getBloodCount(), Math.min(donationsCount.getPlasmaCount(), donationsCount.getCellCount()));
        }
        return res;
    }



    /**
     * Only hides views and never shows them, so anything not hidden keeps its layout visibility.
     * imgCoinColorOne is never hidden here. For a count of 7, the ten, twenty and thirty coins are
     * hidden, while one and five stay. At 30 or more, every colored coin stays and only frCoinPlus
     * is hidden.
     */
    private void setColorCoinsVisibility() {
        if (count >= 1 && count < 5) {
            imgCoinColorFive.setVisibility(View.GONE);
            imgCoinColorTen.setVisibility(View.GONE);
            imgCoinColorTwenty.setVisibility(View.GONE);
            imgCoinColorThirty.setVisibility(View.GONE);

        } else if (count >= 5 && count < 10) {
            imgCoinColorTen.setVisibility(View.GONE);
            imgCoinColorTwenty.setVisibility(View.GONE);
            imgCoinColorThirty.setVisibility(View.GONE);
        } else if (count >= 10 && count < 20) {
            imgCoinColorTwenty.setVisibility(View.GONE);
            imgCoinColorThirty.setVisibility(View.GONE);
        } else if (count >= 20 && count < 30) {
            imgCoinColorThirty.setVisibility(View.GONE);
        } else if (count >= 30) {
            frCoinPlus.setVisibility(View.GONE);
        }
    }

    /**
     * A count from 1 to 4 hides nothing. For a count of 12, grey five and grey ten are hidden with
     * dividers one and two, while grey twenty and grey thirty stay. At 30 or more, all four grey
     * frames and all three dividers are hidden.
     */
    private void setGreyCoinsVisibility() {
        if (count >= 5 && count < 10) {
            frCoinGreyFive.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
        } else if (count >= 10 && count < 20) {
            frCoinGreyFive.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
            frCoinGreyTen.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
        } else if (count >= 20 && count < 30) {
            frCoinGreyFive.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
            frCoinGreyTen.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
            frCoinGreyTwenty.setVisibility(View.GONE);
            dividerThree.setVisibility(View.GONE);
        } else if (count >= 30) {
            frCoinGreyFive.setVisibility(View.GONE);
            dividerOne.setVisibility(View.GONE);
            frCoinGreyTen.setVisibility(View.GONE);
            dividerTwo.setVisibility(View.GONE);
            frCoinGreyTwenty.setVisibility(View.GONE);
            dividerThree.setVisibility(View.GONE);
            frCoinGreyThirty.setVisibility(View.GONE);

        }
    }

}
