/*
 * Turns per-component, per-charge donation counts into one DonationsCount for the reward pager and
 * keeps the title above the pager in step with the selected page. setDonationsCountsData must be
 * called before the view is created, since onViewCreated builds the adapter from the counts only
 * once. With no data, the adapter gets a DonationsCount with no counts set.
 */
package com.welrizo.donor.features.donationstatus.pagerFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.entity.DonationsCount;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.donationstatus.adapters.DonationRewardsPagerAdapter;

import static com.welrizo.donor.data2.DonationsDataChargeType.Type.PAID;
import static com.welrizo.donor.data2.DonationsDataChargeType.Type.UNPAID;

/**
 * "Награды" page of the donation status screen: one RewardFragment page per reward type, in the
 * order DonationRewardsPagerAdapter gives them, with the type's name above the pager.
 */
public class MyRewardsFragment extends BaseFragment {

    public enum RewardType {
        BLOOD, PLASMA, CELL, FREE, COMBO
    }

    /**
     * onPageSelected indexes this by pager position, so its order must match the order of the
     * pages the adapter creates.
     */
    private static final String[] TITLES = {
            "Цельная кровь", "Плазма", "Клетки крови", "Безвозмездные донации", "Все виды донорства"
    };

    private DonationsCountsData donationsCountsData;

    public void setDonationsCountsData(DonationsCountsData donationsCountsData) {
        this.donationsCountsData = donationsCountsData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_rewards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView title = view.findViewById(R.id.rewards_title);
        ViewPager pager = view.findViewById(R.id.rewards_pager);
        pager.setAdapter(new DonationRewardsPagerAdapter(getChildFragmentManager(), toDonationsCount()));
        // The first page is shown at once and onPageSelected does not fire for it, so its title is
        // set here.
        title.setText(TITLES[0]);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText(TITLES[position]);
            }
        });
    }

    /**
     * Paid and unpaid donations both count toward the blood, plasma and cell rewards, as on the
     * donation history screen; the free reward counts unpaid donations of every kind.
     */
    private DonationsCount toDonationsCount() {
        DonationsCount count = new DonationsCount();
        // Missing data or missing charge-type counts return the empty count before countAll would
        // read them.
        if (donationsCountsData == null || donationsCountsData.getChargeTypesCounts() == null) {
            return count;
        }
        count.setBloodCount(countAll(DonorEventDeliveryType.WHOLE_BLOOD));
        count.setPlasmaCount(countAll(DonorEventDeliveryType.PLASMA));
        // For example, 2 platelet, 1 erythrocyte and 0 granulocyte donations, each summed over
        // paid and unpaid, give a cell count of 3.
        count.setCellCount(countAll(DonorEventDeliveryType.PLATELETS)
                + countAll(DonorEventDeliveryType.ERYTHROCYTE)
                + countAll(DonorEventDeliveryType.GRANULOCYTES));
        // The free count comes from the unpaid total over all components, not from countAll.
        count.setFreeCount(donationsCountsData.getCountForCharge(UNPAID));
        return count;
    }

    /**
     * Sums one component over both charge types, so 3 unpaid plus 1 paid plasma donations give 4.
     */
    private int countAll(DonorEventDeliveryType type) {
        return donationsCountsData.countForComponentType(type, UNPAID)
                + donationsCountsData.countForComponentType(type, PAID);
    }
}
