package com.welrizo.donor.features.deferrals;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;

public class DeferralsFragmentTest extends ProfileStartTest {

    @Test
    public void deferralsListByYear() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && loaded(current(), "deferrals"));
        DeferralsFragment deferrals = clickUntil(current(), R.id.profile_deferralsButton, DeferralsFragment.class);
        ExpandableListView list = deferrals.getView().findViewById(R.id.deferralsList);
        waitFor(() -> list.getChildCount() > 0);
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            TextView reason = row.findViewById(R.id.deferral_info), dates = row.findViewById(R.id.deferral_dates), group = row.findViewById(R.id.groupTitle);
            System.out.println("ROW " + (group != null ? group.getText() : reason.getText() + " " + dates.getText()));
        }
    }
}
