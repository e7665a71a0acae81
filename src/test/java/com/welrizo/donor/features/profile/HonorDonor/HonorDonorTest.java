/*
 * Drives the honorary-donor screens of a signed-in demo user through the drawer and checks what
 * they show: the certificate fields, the donations still to give as drawn in the progress circles,
 * and that progress dialogs close. The helper text reads a TextView of a shown fragment, and left
 * reads the labels of the two progress circles. fillAndSave walks an edit form through typing, the
 * date picker and saving, and each test then waits on the screen that follows. The Russian
 * certificate is edited and its counts are read after going back twice; the Moscow and St
 * Petersburg counts and a Moscow certificate are checked the same way.
 */
package com.welrizo.donor.features.profile.HonorDonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.welrizo.donor.R;
import com.welrizo.donor.SignedInTest;
import com.welrizo.donor.features.HonorCertificate.HonorCerficateEditFragment;
import com.welrizo.donor.features.HonorCertificate.HonorCertificateFragment;
import com.welrizo.donor.features.honorCertificateMoscow.HonorCertificateMoscowEditFragment;
import com.welrizo.donor.features.honorCertificateMoscow.HonorCertificateMoscowFragment;
import com.welrizo.donor.features.profile.honorDonorMoscow.HonorDonorMoscowFragment;
import com.welrizo.donor.features.profile.honorDonorSpb.HonorDonorSpbFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import at.grabner.circleprogress.CircleProgressView;

/**
 * The honorary-donor screens from the drawer. The demo user holds the Russian title; of the free donations,
 * two of blood and one of plasma count for Russia, one of each at Moscow's stations and one of blood at St Petersburg's.
 */
public class HonorDonorTest extends SignedInTest {

    /**
     * Throws a NullPointerException while the fragment has no view and a ClassCastException if the
     * id is not a TextView, so callers read it only after waiting for the screen to fill.
     */
    private static String text(Fragment f, int id) { return ((TextView) f.getView().findViewById(id)).getText().toString(); }

    /** What the screen shows as still to give for the blood and for the plasma title. */
    private static List<String> left(Fragment f) throws Exception {
        // CircleProgressView draws its label instead of holding it in a TextView, so its private
        // field "text" is read by reflection; the list is blood first, then plasma, the order the
        // assertions compare.
        java.lang.reflect.Field text = CircleProgressView.class.getDeclaredField("text");
        text.setAccessible(true);
        return List.of((String) text.get(f.getView().findViewById(R.id.circle_small_blood)), (String) text.get(f.getView().findViewById(R.id.circle_small_plasma)));
    }

    /** Fills a certificate edit screen: numbers typed, the date picked in the date picker, then saved. */
    private void fillAndSave(Fragment edit, String certificate, String order) {
        ((TextView) edit.getView().findViewById(R.id.certificateNumberTextView)).setText(certificate);
        ((TextView) edit.getView().findViewById(R.id.orderNumberTextView)).setText(order);
        // The date field gets a raw ACTION_UP touch, not a click; the looper idle that follows
        // lets the picker's dialog fragment be added before it is looked up.
        long now = SystemClock.uptimeMillis();
        edit.getView().findViewById(R.id.dateExtradition).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The picker is found in the platform fragment manager, not the support one, under this
        // tag.
        DatePickerDialog picker = (DatePickerDialog) main.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months count from zero in this picker, so 2022, 2, 5 is the 5th of March, which the
        // saved screen later shows as "от 05 марта 2022 года".
        picker.onDayOfMonthSelected(2022, 2, 5);
        click(picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        click(edit.getView().findViewById(R.id.edit_save));
    }

    @Test
    public void russianTitleCountsAndCertificateEdit() throws Exception {
        // The seeded certificate counts as loaded once the order number text arrives, and the
        // other two fields are read only after that.
        startSignedIn();
        drawer(R.drawable.menu_item_04_svg);
        HonorCertificateFragment certificate = shown(HonorCertificateFragment.class);
        waitFor(() -> text(certificate, R.id.orderNumberTextView).equals("Приказ № 123-к"));
        assertEquals("Удостоверение № ПД-000123", text(certificate, R.id.certificateNumberTextView));
        assertEquals("от 14 июня 2021 года", text(certificate, R.id.orderDateTextView));

        // The toolbar's paint item opens the edit form for the certificate being shown.
        shadowOf(main).clickMenuItem(R.id.paint);
        fillAndSave(shown(HonorCerficateEditFragment.class), "ПД-777", "45-к");
        HonorCertificateFragment saved = shown(HonorCertificateFragment.class);
        waitFor(() -> text(saved, R.id.orderNumberTextView).equals("Приказ № 45-к"));
        assertEquals("Удостоверение № ПД-777", text(saved, R.id.certificateNumberTextView));
        assertEquals("от 05 марта 2022 года", text(saved, R.id.orderDateTextView));

        // under the certificates lies the progress toward 40 blood / 60 plasma donations
        main.onBackPressed();
        // Two back presses leave the saved certificate screen and the one it replaced, which
        // brings back the counts screen.
        main.onBackPressed();
        HonorDonorFragment counts = shown(HonorDonorFragment.class);
        waitFor(() -> ((TextView) counts.getView().findViewById(R.id.blood_bag_title)).length() > 0);
        // Two of 40 blood donations counted leaves 38, and one of 60 plasma leaves 59.
        assertEquals(List.of("38", "59"), left(counts));
    }

    @Test
    public void aCertificateSavedWhileAwayLeavesNoProgressDialog() throws Exception {
        startSignedIn();
        drawer(R.drawable.menu_item_04_svg);
        HonorCertificateFragment certificate = shown(HonorCertificateFragment.class);
        waitFor(() -> text(certificate, R.id.orderNumberTextView).equals("Приказ № 123-к"));
        shadowOf(main).clickMenuItem(R.id.paint);
        shown(HonorCerficateEditFragment.class).getView().findViewById(R.id.edit_save).performClick();   // saved as filled in
        // The save's answer arrives while the screen is left; the wait then requires that no
        // dialog shown during the test is still showing.
        leaveWhileAnswersArrive();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    @Test
    public void aFailedCountsRequestLeavesNoProgressDialog() throws Exception {
        startSignedIn();
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));   // the profile has loaded
        System.setProperty("donor.api.url", "http://127.0.0.1:1/");   // the network is gone: nothing answers there
        drawer(R.drawable.menu_item_04_svg);
        // The latest dialog right after the drawer tap is the counts progress dialog, identified
        // by its text, and it must close once the request to the dead address fails.
        android.app.Dialog counts = ShadowDialog.getLatestDialog();
        assertTrue(texts(counts.getWindow().getDecorView()).contains("Информация о количестве донаций"));
        waitFor(() -> !counts.isShowing());
    }

    @Test
    public void moscowAndStPetersburgCountsAndAMoscowCertificate() throws Exception {
        startSignedIn();
        drawer(R.drawable.menu_item_moscow_honor_donor_svg);
        HonorDonorMoscowFragment moscow = shown(HonorDonorMoscowFragment.class);
        waitFor(() -> ((TextView) moscow.getView().findViewById(R.id.blood_bag_title)).length() > 0);
        // One blood and one plasma donation count at Moscow's stations, so 20 and 30 become 19 and
        // 29.
        assertEquals(List.of("19", "29"), left(moscow));   // of 20 and 30

        // no Moscow title yet: the certificate button opens its form
        click(moscow.getView().findViewById(R.id.honor_sertificate));
        fillAndSave(shown(HonorCertificateMoscowEditFragment.class), "М-12", "7-м");
        HonorCertificateMoscowFragment saved = shown(HonorCertificateMoscowFragment.class);
        // Matched with contains, because the order number arrives inside longer text, as in
        // "Приказ № 45-к" above.
        waitFor(() -> text(saved, R.id.orderNumberTextView).contains("7-м"));

        drawer(R.drawable.menu_item_spb_honor_donor_svg);
        HonorDonorSpbFragment spb = shown(HonorDonorSpbFragment.class);
        waitFor(() -> ((TextView) spb.getView().findViewById(R.id.blood_bag_title)).length() > 0);
        // Only one blood donation counts in St Petersburg, so blood drops to 19 while plasma stays
        // at 30.
        assertEquals(List.of("19", "30"), left(spb));
    }

    @Test
    public void aMoscowCertificateSavesWithoutAnOrderDate() throws Exception {
        startSignedIn();
        drawer(R.drawable.menu_item_moscow_honor_donor_svg);
        HonorDonorMoscowFragment moscow = shown(HonorDonorMoscowFragment.class);
        waitFor(() -> ((TextView) moscow.getView().findViewById(R.id.blood_bag_title)).length() > 0);
        click(moscow.getView().findViewById(R.id.honor_sertificate));
        Fragment edit = shown(HonorCertificateMoscowEditFragment.class);
        ((TextView) edit.getView().findViewById(R.id.certificateNumberTextView)).setText("М-12");
        ((TextView) edit.getView().findViewById(R.id.orderNumberTextView)).setText("7-м");
        // Even with no date picked, the save must still reach the certificate screen, which the
        // wait below checks through the order number.
        click(edit.getView().findViewById(R.id.edit_save));   // no date picked
        HonorCertificateMoscowFragment saved = shown(HonorCertificateMoscowFragment.class);
        waitFor(() -> text(saved, R.id.orderNumberTextView).contains("7-м"));
    }
}
