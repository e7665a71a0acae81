/*
 * Shows the donor's rank screen: a toolbar titled with the rank name, the current donation count,
 * how many donations remain to the next level, and a ladder of five status rows with five bag
 * images. The owner has to call setProfileData and setDonationsCountsData before the view is
 * created. onViewCreated reads both once, and the setters do not redraw anything afterwards. The
 * rank level decides which row is highlighted in red and shows the count, and how many bags are
 * drawn filled.
 */
package com.welrizo.donor.features.donationstatus;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.internal.Utility;
import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.util.Utils;

public class DonationStatusCountFragment extends BaseFragment {

    /**
     * Row n belongs to level n, but its icon drawable is numbered 6 - n. For example, level 1 uses
     * status_donor_red_5 and level 5 uses status_donor_red_1.
     */
    @BindView(R.id.status_icon_1) ImageView iv_status_icon_1;
    @BindView(R.id.status_icon_2) ImageView iv_status_icon_2;
    @BindView(R.id.status_icon_3) ImageView iv_status_icon_3;
    @BindView(R.id.status_icon_4) ImageView iv_status_icon_4;
    @BindView(R.id.status_icon_5) ImageView iv_status_icon_5;

    /**
     * Bag k also uses drawables numbered 6 - k, and bags fill from bag 1 upward as the level
     * rises.
     */
    @BindView(R.id.status_bag_5) ImageView iv_status_bag_5;
    @BindView(R.id.status_bag_4) ImageView iv_status_bag_4;
    @BindView(R.id.status_bag_3) ImageView iv_status_bag_3;
    @BindView(R.id.status_bag_2) ImageView iv_status_bag_2;
    @BindView(R.id.status_bag_1) ImageView iv_status_bag_1;

    @BindView(R.id.status_title_1) TextView tv_status_title_1;
    @BindView(R.id.status_title_2) TextView tv_status_title_2;
    @BindView(R.id.status_title_3) TextView tv_status_title_3;
    @BindView(R.id.status_title_4) TextView tv_status_title_4;
    @BindView(R.id.status_title_5) TextView tv_status_title_5;

    /**
     * Only the current level's count view is made visible and given the count.
     */
    @BindView(R.id.status_count_1) TextView tv_status_count_1;
    @BindView(R.id.status_count_2) TextView tv_status_count_2;
    @BindView(R.id.status_count_3) TextView tv_status_count_3;
    @BindView(R.id.status_count_4) TextView tv_status_count_4;
    @BindView(R.id.status_count_5) TextView tv_status_count_5;

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.profile_donorType) TextView tv_donorType;
    @BindView(R.id.donor_level_iv) ImageView iv_donorLevel;
    @BindView(R.id.profile_donationCount) TextView tv_donationCount;
    @BindView(R.id.profile_donationCountNext) TextView tv_donationCountNext;

    /**
     * A null profileData leaves every rank view at its layout default. A null donationsCountsData
     * counts as zero donations.
     */
    private ProfileData profileData;
    private DonationsCountsData donationsCountsData;

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    public void setDonationsCountsData(DonationsCountsData donationsCountsData) {
        this.donationsCountsData = donationsCountsData;
    }

    /**
     * This looks up toolbar_title through getView(), so it can run only once the view exists, as
     * it does from onViewCreated.
     */
    public void initToolbar() {

        TextView toolbarTitle = ((TextView)getView().findViewById(R.id.toolbar_title));

        // If the rank is missing or its name is empty, the title keeps whatever text the layout
        // gives it.
        if (profileData != null && profileData.getRank() != null && !Utility.isNullOrEmpty(profileData.getRank().getRank())) {
            toolbarTitle.setText(profileData.getRank().getRank());
        }

        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        Drawable backArrow = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrow_back_white_24dp);
        // SRC_ATOP keeps the arrow's shape and replaces its colour with backIcon.
        backArrow.setColorFilter(ContextCompat.getColor(getActivity(), R.color.backIcon), PorterDuff.Mode.SRC_ATOP);

        toolbar.setNavigationIcon(backArrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through the activity's normal back handling, the same
                // path as the system back button.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_donation_status_count, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initToolbar();

        // This repeats the title check: without a non-empty rank name, none of the views below are
        // set.
        if (profileData != null && profileData.getRank() != null && !Utility.isNullOrEmpty(profileData.getRank().getRank())) {
            tv_donorType.setText(profileData.getRank().getRank());
            iv_donorLevel.setImageResource(profileData.getRank().getLevelDrawableRedId());

            // With no counts data the count is 0, so the rank views still fill in.
            Integer count = donationsCountsData != null ? donationsCountsData.getAllDonationCount().intValue() : 0 ;
            // For example, a count of 3 gives "3 " followed by the word
            // Utils.donationStringForCount returns for 3.
            String donCount = "" +  count + " " + Utils.donationStringForCount(count);
            tv_donationCount.setText(donCount);

            // getToNext is used twice, as the number and to pick its word. A fixed suffix meaning
            // "to the next level" follows after two spaces, e.g. "2 " + word + "  до следующего
            // уровня".
            String nextText = profileData.getRank().getToNext() + " " + Utils.donationStringForCount(profileData.getRank().getToNext()) + "  до следующего уровня";
            tv_donationCountNext.setText(nextText);

            // All bags are reset to empty first, and each case below fills only what its level
            // needs on top. bag_1 starts with the line marker, which is what level 1 shows.
            iv_status_bag_5.setImageResource(R.drawable.bag_empty_1);
            iv_status_bag_4.setImageResource(R.drawable.bag_empty_2);
            iv_status_bag_3.setImageResource(R.drawable.bag_empty_3);
            iv_status_bag_2.setImageResource(R.drawable.bag_empty_4);
            iv_status_bag_1.setImageResource(R.drawable.bag_empty_line_5);

            // At level L, bags 1 to L-1 are filled and bag L gets the line marker. For level 3
            // that means bags 1 and 2 filled, bag 3 marked, bags 4 and 5 empty, and the count
            // shown in row 3.
            switch (profileData.getRank().getLevel()) {
                case 1:
                    iv_status_icon_1.setImageResource(R.drawable.status_donor_red_5);
                    tv_status_title_1.setTextColor(getResources().getColor(R.color.redColor));
                    tv_status_count_1.setVisibility(View.VISIBLE);
                    tv_status_count_1.setText(String.valueOf(count));
                    break;
                case 2:
                    iv_status_icon_2.setImageResource(R.drawable.status_donor_red_4);
                    tv_status_title_2.setTextColor(getResources().getColor(R.color.redColor));

                    iv_status_bag_1.setImageResource(R.drawable.bag_fill_5);
                    iv_status_bag_2.setImageResource(R.drawable.bag_empty_line_4);

                    tv_status_count_2.setVisibility(View.VISIBLE);
                    tv_status_count_2.setText(String.valueOf(count));
                    break;
                case 3:
                    iv_status_icon_3.setImageResource(R.drawable.status_donor_red_3);
                    tv_status_title_3.setTextColor(getResources().getColor(R.color.redColor));

                    iv_status_bag_1.setImageResource(R.drawable.bag_fill_5);
                    iv_status_bag_2.setImageResource(R.drawable.bag_fill_4);
                    iv_status_bag_3.setImageResource(R.drawable.bag_empty_line_3);

                    tv_status_count_3.setVisibility(View.VISIBLE);
                    tv_status_count_3.setText(String.valueOf(count));
                    break;
                case 4:
                    iv_status_icon_4.setImageResource(R.drawable.status_donor_red_2);
                    tv_status_title_4.setTextColor(getResources().getColor(R.color.redColor));

                    iv_status_bag_1.setImageResource(R.drawable.bag_fill_5);
                    iv_status_bag_2.setImageResource(R.drawable.bag_fill_4);
                    iv_status_bag_3.setImageResource(R.drawable.bag_fill_3);
                    iv_status_bag_4.setImageResource(R.drawable.bag_empty_line_2);

                    tv_status_count_4.setVisibility(View.VISIBLE);
                    tv_status_count_4.setText(String.valueOf(count));
                    break;
                case 5:
                    iv_status_icon_5.setImageResource(R.drawable.status_donor_red_1);
                    tv_status_title_5.setTextColor(getResources().getColor(R.color.redColor));

                    iv_status_bag_1.setImageResource(R.drawable.bag_fill_5);
                    iv_status_bag_2.setImageResource(R.drawable.bag_fill_4);
                    iv_status_bag_3.setImageResource(R.drawable.bag_fill_3);
                    iv_status_bag_4.setImageResource(R.drawable.bag_fill_2);
                    iv_status_bag_5.setImageResource(R.drawable.bag_empty_line_1);

                    tv_status_count_5.setVisibility(View.VISIBLE);
                    tv_status_count_5.setText(String.valueOf(count));
                    break;
                // Any level outside 1 to 5 is drawn like level 5, but with all five bags filled
                // and no count row shown.
                default:
                    iv_status_icon_5.setImageResource(R.drawable.status_donor_red_1);
                    tv_status_title_5.setTextColor(getResources().getColor(R.color.redColor));

                    iv_status_bag_1.setImageResource(R.drawable.bag_fill_5);
                    iv_status_bag_2.setImageResource(R.drawable.bag_fill_4);
                    iv_status_bag_3.setImageResource(R.drawable.bag_fill_3);
                    iv_status_bag_4.setImageResource(R.drawable.bag_fill_2);
                    iv_status_bag_5.setImageResource(R.drawable.bag_fill_1);
                    break;
            }
        }
    }
}
