/*
 * Checks the next-donation screen opened with the profile's button. For the seeded user it shows
 * the planned date and station and the dates when blood and plasma may next be given. For a new
 * account with nothing planned it shows the card that offers to plan a donation and no error.
 * Expected dates are built from today's calendar with the same offsets the seed uses, so the
 * checks hold on any day the test runs.
 */
package com.welrizo.donor.features.nextDonation;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.features.profile.ProfileFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The next donation, the recommended dates and the year's chart. */
public class NextDonationFragmentTest extends ProfileStartTest {

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    @Test
    public void nextDonationAndRecommendedDates() throws Exception {
        startSignedIn();
        waitFor(() -> current() instanceof ProfileFragment);
        NextDonationFragment next = clickUntil(current(), R.id.profile_nextDonationButton, NextDonationFragment.class);
        View v = next.getView();
        // The card turns visible only after the answer is shown, so the texts below are read once
        // it has.
        waitFor(() -> v.findViewById(R.id.nextCardView).getVisibility() == View.VISIBLE);
        Calendar planned = Calendar.getInstance(), free = Calendar.getInstance();
        planned.add(Calendar.DAY_OF_MONTH, 14);   // the seed's planned donation
        free.add(Calendar.DAY_OF_MONTH, 10);      // the end of today's deferral
        // The planned date uses the Russian full month name, so the expected text is formatted
        // with the same pattern and locale.
        assertEquals(new SimpleDateFormat("dd MMMM yyyy", new Locale("RU")).format(planned.getTime()), text(v, R.id.dateTextView));
        assertEquals("Центр крови на Поликарпова", text(v, R.id.stationTextView));
        assertEquals(View.GONE, v.findViewById(R.id.new_donation_cardview).getVisibility());
        // The free dates are digits only, so Locale.US gives the same text as any other locale
        // would.
        String date = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(free.getTime());
        // Blood and plasma are both expected to show the same end of the deferral.
        assertEquals(date, text(v, R.id.blood_date));
        assertEquals(date, text(v, R.id.plasma_date));
        assertEquals(View.GONE, v.findViewById(R.id.noInfo).getVisibility());
        assertEquals("В год предусмотрено не более 5 донаций цельной крови", text(v, R.id.tv_pie_top));
        // Only the prefix is fixed; the text itself is passed as the message so a failure shows
        // what was there.
        assertTrue(text(v, R.id.tv_pie_bottom), text(v, R.id.tv_pie_bottom).startsWith("Осталось не более "));
    }

    @Test
    public void withoutPlannedDonationItOffersToPlanOne() throws Exception {
        startAsNewUser("new@donor.example");   // the server answers 400 "no planned donations", which the screen takes quietly
        waitFor(() -> current() instanceof ProfileFragment && loaded(current(), "profileData"));
        NextDonationFragment next = clickUntil(current(), R.id.profile_nextDonationButton, NextDonationFragment.class);
        View v = next.getView();
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());   // the request's progress dialog
        assertEquals(View.VISIBLE, v.findViewById(R.id.new_donation_cardview).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.nextCardView).getVisibility());
        assertEquals(next.getString(R.string.plan_no_next_donation), text(v, R.id.nextDonationTextView));
        // The 400 answer must not reach the user as a dialog message.
        assertNull(lastDialogMessage());
        // The chart's heading is shown even when nothing is planned.
        assertEquals("В год предусмотрено не более 5 донаций цельной крови", text(v, R.id.tv_pie_top));
    }
}
