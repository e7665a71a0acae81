/*
 * Shows a donor's donation status as a two-page screen: a view pager whose pages come from
 * DonationStatusPagerAdapter, two cards that act as tab buttons, and a back icon. The
 * donation-count data must be set before the view is created, because onViewCreated hands it to
 * the adapter only once. The selected page index is kept in currentPage. The pager's change
 * listener updates it, and setBtnColor reads it to decide which card and icon are highlighted.
 */
package com.welrizo.donor.features.donationstatus;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welrizo.donor.R;
import com.welrizo.donor.common.SafeViewPager;
import com.welrizo.donor.data2.DonationsCountsData;
import com.welrizo.donor.data2.ProfileData;
import com.welrizo.donor.features.base.BaseFragment;
import com.welrizo.donor.features.donationstatus.adapters.DonationStatusPagerAdapter;

public class DonationStatusFragment extends BaseFragment {

    /**
     * Bound views are package-private so that DonationStatusFragment_ViewBinding can assign them;
     * they are null until binding has run and again after unbind.
     */
    @BindView(R.id.vPager)
    SafeViewPager vPager;

    @BindView(R.id.cv_titles)
    CardView cvTitles;

    @BindView(R.id.cv_rewards)
    CardView cvRewards;

    @BindView(R.id.img_stars)
    ImageView imgStars;

    @BindView(R.id.img_reward)
    ImageView imgReward;

    @BindView(R.id.img_back)
    ImageView back;

    /**
     * Starts at 0, so the first setBtnColor call highlights the titles card before any page event
     * arrives.
     */
    private int currentPage = 0;

    private ProfileData profileData;

    private DonationsCountsData donationsCountsData;

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    /**
     * Call before onViewCreated: setupViewPager passes the value held at that moment to the
     * adapter, so a later call replaces only this field.
     */
    public void setDonationsCountsData(DonationsCountsData donationsCountsData) {
        this.donationsCountsData = donationsCountsData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment system adds the returned view to
        // container itself.
        return inflater.inflate(R.layout.fragment_donation_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The pager is configured first; setupViews then colours the cards for page 0, because
        // currentPage has not changed yet.
        setupViewPager();
        setupViews();
        setOnClick();
    }

    private void setupViews() {
        setBtnColor();
    }

    private void setOnClick() {
        cvTitles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 is the titles page; if the page actually changes, onPageSelected updates
                // currentPage and the colours.
                vPager.setCurrentItem(0);
            }
        });

        cvRewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vPager.setCurrentItem(1);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the screen through the activity's normal back handling; getActivity() is
                // non-null only while the fragment is attached.
                getActivity().onBackPressed();
            }
        });
    }

    private void setupViewPager() {
        // Keeps up to five pages on each side alive, so switching between pages does not recreate
        // them.
        vPager.setOffscreenPageLimit(5);
        // The child fragment manager ties the page fragments to this fragment's lifecycle.
        vPager.setAdapter(new DonationStatusPagerAdapter(getChildFragmentManager(), donationsCountsData));
        // Pages are switched only through the title/reward cards
        vPager.disableScroll(true);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stored before recolouring because setBtnColor reads currentPage rather than
                // taking the index as an argument.
                currentPage = i;

                setBtnColor();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setBtnColor(){
        // Only pages 0 and 1 change colours, and any other index leaves the previous colours in
        // place. For example, selecting page 1 makes the rewards card azure with a scarlet icon,
        // and the titles card white with a matterhorn icon.
        if (currentPage == 0) {
            cvTitles.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.azure));
            cvRewards.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

            imgStars.setColorFilter(ContextCompat.getColor(getActivity(), R.color.scarlet), PorterDuff.Mode.SRC_IN);
            imgReward.setColorFilter(ContextCompat.getColor(getActivity(), R.color.matterhorn), PorterDuff.Mode.SRC_IN);
        } else if (currentPage == 1) {
            cvTitles.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            cvRewards.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.azure));

            imgStars.setColorFilter(ContextCompat.getColor(getActivity(), R.color.matterhorn), PorterDuff.Mode.SRC_IN);
            imgReward.setColorFilter(ContextCompat.getColor(getActivity(), R.color.scarlet), PorterDuff.Mode.SRC_IN);
        }
    }
}
