/*
 * Puts two donations on one day of last month on the backend, then works the calendar screen. The
 * test picks that month in the month dialog, taps the day, confirms the first donation and deletes
 * the second. After each step it checks both the screen and the backend lists, using helpers from
 * DonationsTest that share the activity in main.
 */
package com.welrizo.donor.features.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.welrizo.donor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The donation calendar: month by month, a day's donations, confirming and deleting them. */
public class CalendarFragmentTest extends DonationsTest {

    @Test
    public void dayWithTwoDonationsConfirmOneDeleteTheOther() throws Exception {
        startSignedIn();
        Calendar day = lastMonth(9);
        addOnServer(day, 2, 1);
        // The second donation, of type 3, is set at 11 o'clock rather than 9, so the two entries
        // on the same day differ in time.
        day.set(Calendar.HOUR_OF_DAY, 11);
        addOnServer(day, 3, 1);

        click(R.id.tabFour);
        screen(CalendarFragment.class);
        click(R.id.calendar_month_selector_layout);   // the month picker: last month
        // The month dialog's pickers are reached through the first NumberPicker found in its view
        // tree. That picker's parent is taken to hold the month picker first and the year picker
        // second.
        ViewGroup pickers = (ViewGroup) ((NumberPicker) field(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class)).getParent();
        ((NumberPicker) pickers.getChildAt(0)).setValue(day.get(Calendar.MONTH));
        ((NumberPicker) pickers.getChildAt(1)).setValue(day.get(Calendar.YEAR));
        pressAlert(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> monthCards(day).size() == 2);
        tapDay(day);

        openDonation(day, 0);
        assertEquals("Ваша запись", text(R.id.dialogTitle));
        click(R.id.donationInfo_confirm);
        waitFor(() -> "Ваша донация подтверждена".equals(lastAlert()));
        assertFalse(main.findViewById(R.id.donationInfo_confirm).isEnabled());
        // The backend's confirmed list for that day must now hold exactly this one donation.
        assertEquals(1, donationsOn(day, "sapiens/allDonations/confirmed.json").size());

        main.onBackPressed();
        screen(CalendarFragment.class);
        openDonation(day, 1);
        assertEquals("Донорство плазмы", text(R.id.donationInfotType));
        click(R.id.donationInfo_delete);
        pressAlert(DialogInterface.BUTTON_POSITIVE);   // "Вы уверены, что хотите удалить Запись?"
        screen(CalendarFragment.class);
        waitFor(() -> monthCards(day).size() == 1);
        // The plasma donation was deleted, so the one left on the backend must be the type 2
        // donation, shown here as whole blood.
        assertEquals("Цельная кровь", donationsOn(day).get(0).getAsJsonObject("ComponentType").get("name").getAsString());
        assertEquals(1, donationsOn(day).size());
    }
}
