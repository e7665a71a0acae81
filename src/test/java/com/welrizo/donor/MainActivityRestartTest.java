/*
 * Reaches the old MainActivity through the restart path and switches its four tabs by tag. After
 * each switch it checks which fragment sits in the realtabcontent container, and for calendar and
 * stations it also checks the action bar title. The test ends back on the profile tab.
 */
package com.welrizo.donor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.welrizo.donor.calendar.CalendarFragment;
import com.welrizo.donor.info.InfoFragment;
import com.welrizo.donor.profile.LoginFragment;
import com.welrizo.donor.stations.StationsFragment;

import org.junit.Test;

public class MainActivityRestartTest extends OldScreensTest {

    /**
     * selectTab idles the looper first, so the fragment transaction for the newly chosen tab has
     * already run when this reads the container.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    @Test
    public void restartOpensMainActivityWithItsFourTabs() {
        // Granted before the restart, so MainActivity is created with fine location already held.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = restartIntoMainActivity();
        // A guest starts on the profile tab, which asks to sign in.
        assertTrue(shown(main) instanceof LoginFragment);

        selectTab(main, "calendarTab");
        assertTrue(shown(main) instanceof CalendarFragment);
        assertEquals(main.getString(R.string.tab_calendar_title), main.getSupportActionBar().getTitle());
        selectTab(main, "stationsTab");
        assertTrue(shown(main) instanceof StationsFragment);
        assertEquals(main.getString(R.string.tab_stations_title), main.getSupportActionBar().getTitle());
        selectTab(main, "infoTab");
        assertTrue(shown(main) instanceof InfoFragment);
        // Returning to the profile tab shows the login fragment again for a guest.
        selectTab(main, "profileTab");
        assertTrue(shown(main) instanceof LoginFragment);
        // No tab failed into another restart.
        assertNull(started(main));
    }
}
