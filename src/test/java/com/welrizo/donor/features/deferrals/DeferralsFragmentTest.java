/*
 * Checks that the deferrals screen, opened from the profile once its deferrals data has loaded,
 * lists a year header followed by that year's deferral titles, newest first, and hides the
 * empty-state text. The expected list is rebuilt from today's date, so the test still passes when
 * the deferrals fall in different years.
 */
package com.welrizo.donor.features.deferrals;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The deferrals, by year, newest first. */
public class DeferralsFragmentTest extends ProfileStartTest {

    @Test
    public void deferralsAreListedByYear() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment && loaded(current(), "deferrals"));
        DeferralsFragment deferrals = clickUntil(current(), R.id.profile_deferralsButton, DeferralsFragment.class);
        ExpandableListView list = deferrals.getView().findViewById(R.id.deferralsList);
        // getChildCount counts only the views the list has attached, so rows that were never laid
        // out would be missing from the rows read below.
        waitFor(() -> list.getChildCount() > 0);
        List<String> rows = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            View row = list.getChildAt(k);
            // A child is either a year header, which has a groupTitle view, or a deferral row,
            // which is read through deferral_info instead.
            rows.add(row.findViewById(R.id.groupTitle) != null ? ((TextView) row.findViewById(R.id.groupTitle)).getText().toString()
                    : ((TextView) row.findViewById(R.id.deferral_info)).getText().toString());
        }
        Calendar c = Calendar.getInstance();
        List<String> expected = new ArrayList<>();
        // the seed's deferrals start 120, 5 and 60 days from today
        for (int[] d : new int[][]{{60, 2}, {-5, 1}, {-120, 0}}) {
            Calendar start = (Calendar) c.clone();
            start.add(Calendar.DAY_OF_MONTH, d[0]);
            String year = String.valueOf(start.get(Calendar.YEAR));
            if (!expected.contains(year)) expected.add(year);
            expected.add(new String[]{"ОРВИ", "Удаление зуба", "Поездка в регион с малярией"}[d[1]]);
        }
        assertEquals(expected, rows);
        // The empty-state text must be GONE once any deferral is listed.
        assertEquals(View.GONE, deferrals.getView().findViewById(R.id.empty_info_text).getVisibility());
    }
}
