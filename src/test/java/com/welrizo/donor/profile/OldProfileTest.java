/*
 * Tests of the older MainActivity's profile tab. A guest is shown the login page and can reach
 * registration from it. With a donation cached ten days ahead, the profile page shows that date
 * and links to the honorary donor and tutorial activities. The last test checks that the change
 * button works again after the editor is left and the activity's lifecycle is cycled.
 */
package com.welrizo.donor.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.OldScreensTest;
import com.welrizo.donor.R;
import com.welrizo.donor.SplashScreen;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.profile.honorarydonor.HelperActivity;
import com.welrizo.donor.profile.honorarydonor.HonoraryDonorActivity;
import com.welrizo.donor.tutorial.TutorialActivity;
import com.welrizo.util.CacheUtil;
import com.welrizo.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OldProfileTest extends OldScreensTest {

    @Test
    public void guestSignsInOrRegistersFromTheProfileTab() {
        MainActivity main = restartIntoMainActivity();
        // Without a signed-in user, the tab's content fragment is LoginFragment.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof LoginFragment);
        main.findViewById(R.id.registerButton).performClick();
        follow(main, RegistrationFragment.class);
    }

    @Test
    public void profileShowsNextDonationAndOpensHonoraryDonorAndTutorial() {
        DonorEvent planned = new DonorEvent();
        planned.id = "ev1";
        planned.setEventType(DonorEventType.DONATION);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 10);
        planned.setDate(date);
        List<DonorEvent> events = new ArrayList<>();
        events.add(planned);
        // The event is cached under userEvents before the restart, so the profile reads it as the
        // next donation when it is built.
        CacheUtil.saveToCache(events, "userEvents");
        MainActivity main = restartIntoMainActivity();
        // The tab shows this page to a signed-in user.
        main.showFragment(ProfileViewFragment.class.getName());
        // Compares against DateUtils.getShortDate of the same calendar, so the check holds
        // whatever the current day is.
        assertEquals(DateUtils.getShortDate(date), ((TextView) main.findViewById(R.id.blood_next_donation_value)).getText().toString());

        main.findViewById(R.id.honoraryDonorRelativeLayout).performClick();
        HonoraryDonorActivity honorary = follow(main, HonoraryDonorActivity.class);
        honorary.findViewById(R.id.wholeBloodRelativeLayout).performClick();
        follow(honorary, HelperActivity.class);

        main.findViewById(R.id.tutorialRelativeLayout).performClick();
        follow(main, TutorialActivity.class);
    }

    @Test
    public void profileCanBeChangedAgainAfterReturningFromTheEditor() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        DonorApp.handleException(splash, new IllegalStateException("start failed"), true);
        // MainActivity is built from the intent the splash screen started after handleException.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started(splash)).setup();
        MainActivity main = controller.get();
        main.showFragment(ProfileViewFragment.class.getName());
        main.findViewById(R.id.change_button).performClick();
        assertEquals(ProfileEditActivity.class.getName(), started(main).getComponent().getClassName());

        // Back from the editor.
        controller.pause().stop().restart().start().resume();
        // After the cycle, the change button is enabled, so the editor can be opened again.
        assertTrue(main.findViewById(R.id.change_button).isEnabled());
    }
}
