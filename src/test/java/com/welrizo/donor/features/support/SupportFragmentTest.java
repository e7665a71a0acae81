/*
 * A signed-in user opens feedback from the drawer, picks the stations list, narrows it to
 * favourites and taps a station. The test then checks the chooser intent the app starts and the
 * mail intent it wraps. It reuses names from the stations helpers to read the rows.
 */
package com.welrizo.donor.features.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.features.stationsAndOffers.StationsAndOffersTest;

import org.junit.Test;

import java.util.Arrays;

/** Feedback by e-mail from the drawer, to a blood station picked from the list. */
public class SupportFragmentTest extends StationsAndOffersTest {

    @Test
    public void askAFavouriteStationByMail() throws Exception {
        signIn();
        main = startMain();
        // Waits until the drawer header shows the user's name, so the profile that the mail text
        // quotes is loaded.
        waitFor(() -> "Иван Донров".equals(((TextView) main.findViewById(R.id.nav_view).findViewById(R.id.profile_userName)).getText().toString()));
        tapDrawerRow(main, "Обратная связь");
        waitForShown(R.id.support_stations);
        tap(R.id.support_stations);
        waitFor(() -> main.findViewById(R.id.stationRecyclerView) != null && ((RecyclerView) main.findViewById(R.id.stationRecyclerView)).getAdapter().getItemCount() == 2);

        tap(R.id.showFavorites);                              // the demo donor's favourite of the two
        RecyclerView list = main.findViewById(R.id.stationRecyclerView);
        // Measuring with zero specs, which are unspecified, and then laying out at 1080 by 2000
        // creates the child rows that names reads.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        assertEquals(Arrays.asList("Центр крови на Поликарпова"), names(list));
        list.getChildAt(0).performClick();

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:info@support.example", mail.getSelector().getDataString());
        // The first EXTRA_EMAIL entry holds both recipients joined in one string, not two array
        // entries.
        assertEquals("info@support.example, center@blood.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body starts with the user's name, e-mail and id lines, and then names the station
        // with its address.
        assertTrue(text, text.startsWith("Пользователь: Иван Донров\nEmail: demo@donor.example\nid: 1\n"));
        assertTrue(text, text.contains("Станция: Центр крови на Поликарпова - ул. Поликарпова, 14"));
    }
}
