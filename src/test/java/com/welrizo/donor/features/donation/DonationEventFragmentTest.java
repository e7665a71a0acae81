/*
 * Walks one past donation's page end to end. It adds a donation on the server a month back and
 * opens it from the calendar. On the page it writes a note, attaches a photo and opens it
 * full-screen, shares the donation, and then moves it one day later through the schedule screen.
 * The journal helper reads the donation's journal entry straight from the server, so the note and
 * photo are checked as saved, not just shown. The last steps reopen the page from the calendar and
 * require both to appear again.
 */
package com.welrizo.donor.features.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welrizo.donor.R;
import com.welrizo.donor.features.calendar.CalendarFragment;
import com.welrizo.donor.features.calendar.DonationsTest;
import com.welrizo.donor.features.calendar.ScheduleDonation.ScheduleDonationFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** One donation's page: the journal's note and photos, sharing, and editing the donation. */
public class DonationEventFragmentTest extends DonationsTest {

    private JsonObject journal(int donation) {
        // Checked exceptions from call are rethrown as AssertionError, so journal can be used
        // inside the waitFor conditions without a throws clause.
        try {
            return call("journal/view/" + donation + ".json", null).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void notePhotoShareAndEdit() throws Exception {
        startSignedIn();
        Calendar day = lastMonth(10);
        addOnServer(day, 2, 1);
        // The donation's server Id is kept to query its journal and, at the end, to check that
        // editing moved this same donation rather than creating another.
        int id = donationsOn(day).get(0).get("Id").getAsInt();
        click(R.id.tabFour);
        screen(CalendarFragment.class);
        tapDay(day);
        openDonation(day, 0);

        click(R.id.donationInfo_edit_comment);
        ((EditText) field(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).setText("Сдал легко");
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Сдал легко".equals(text(R.id.donationInfo_usernote)));

        click(R.id.donationInfo_add_photo);
        // Tapping add-photo must start an ACTION_PICK for a result. The test then answers that
        // request itself.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 8 by 8 PNG is written to a temp file, so the app receives a decodable image
        // through a file URI.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView photos = main.findViewById(R.id.photosRecyclerList);
        // The wait requires both the on-screen list and the server's journal to hold exactly one
        // photo before the note is checked on the server.
        waitFor(() -> photos.getAdapter().getItemCount() == 1 && journal(id).getAsJsonArray("photos").size() == 1);
        assertEquals("Сдал легко", journal(id).get("StateDescription").getAsString());
        tapRow(photos, 0, R.id.donation_photo);
        screen(DonationEventFullPhotoFragment.class);
        main.onBackPressed();
        screen(DonationEventFragment.class);

        click(R.id.donationInfo_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is read from the intent wrapped in the chooser's EXTRA_INTENT, not from
        // the chooser itself.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("Донорство цельной крови") && shared.contains("Центр крови на Поликарпова"));

        click(R.id.donationInfo_edit);
        screen(ScheduleDonationFragment.class);
        // lastMonth(10) is called again and moved forward one day, giving the day after the
        // original donation.
        Calendar moved = lastMonth(10);
        moved.add(Calendar.DATE, 1);
        tapDay(moved);
        click(R.id.scheduleDonation_complete);
        waitFor(() -> lastAlert() != null && lastAlert().startsWith("Обращаем внимание"));   // planning is only for the donor's own use
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        screen(DonationEventFragment.class);
        // The first donation on the new day must carry the original Id, showing the edit moved the
        // donation rather than adding a new one.
        assertEquals(id, donationsOn(moved).get(0).get("Id").getAsInt());

        main.onBackPressed();
        screen(CalendarFragment.class);
        openDonation(moved, 0);   // the page loads the journal again
        // Both the note and the single photo must come back after reopening, which ties them to
        // the journal rather than to the previous page's views.
        waitFor(() -> "Сдал легко".equals(text(R.id.donationInfo_usernote)) && ((RecyclerView) main.findViewById(R.id.photosRecyclerList)).getAdapter().getItemCount() == 1);
    }
}
