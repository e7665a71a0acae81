package com.welrizo.donor.features.donationstatus;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;

public class DonationStatusFragmentTest extends ProfileStartTest {

    @Test
    public void titlesAndRewards() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && ((TextView) current().getView().findViewById(R.id.profile_donationCount)).getText().toString().startsWith("4"));
        DonationStatusFragment status = clickUntil(current(), R.id.maininfo_donationStatButton, DonationStatusFragment.class);
        RecyclerView titles = status.getView().findViewById(R.id.titles_recycler);
        waitFor(() -> titles.getChildCount() > 0);
        System.out.println("TITLES " + titles.getAdapter().getItemCount());
        status.getView().findViewById(R.id.cv_rewards).performClick();
        waitFor(() -> true);
        System.out.println("REWARD " + ((TextView) status.getView().findViewById(R.id.rewards_title)).getText());
    }
}
