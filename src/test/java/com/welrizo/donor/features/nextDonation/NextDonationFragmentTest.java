package com.welrizo.donor.features.nextDonation;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;

public class NextDonationFragmentTest extends ProfileStartTest {

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    @Test
    public void nextDonationAndRecommendedDates() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment);
        NextDonationFragment next = clickUntil(current(), R.id.profile_nextDonationButton, NextDonationFragment.class);
        View v = next.getView();
        waitFor(() -> v.findViewById(R.id.nextCardView).getVisibility() == View.VISIBLE);
        for (int id : new int[]{R.id.blood_date, R.id.plasma_date, R.id.other_date, R.id.nextDonationTextView, R.id.dateTextView, R.id.typeTextView, R.id.stationTextView, R.id.tv_pie_top, R.id.tv_pie_middle, R.id.tv_pie_bottom})
            System.out.println("NEXT " + text(v, id));
    }
}
