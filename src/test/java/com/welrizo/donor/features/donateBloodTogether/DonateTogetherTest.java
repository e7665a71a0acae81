/*
 * Plans two "together" plasma donations directly through the backend and has two friends join the
 * first one through its share link. It then checks the app's together screen and the friends
 * screen behind it. planTogether returns the share URL from the server's reply. Joining fetches
 * that link plus "/join?fio=" and the name, URL-encoded as UTF-8. Tapping a plan with no answers
 * must leave the together screen in place.
 */
package com.welrizo.donor.features.donateBloodTogether;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.R;
import com.welrizo.donor.SignedInTest;

import org.junit.Test;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The donations planned together, and the friends who accepted on the shared page. */
public class DonateTogetherTest extends SignedInTest {

    /** Plans a plasma donation "together" in some days, as the planning screen does; returns the link the user shares. */
    private String planTogether(int inDays) throws Exception {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, inDays);
        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the default locale is.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        // Only togetherShareUrl is read from the JSON reply. If it is absent, get returns null and
        // getAsString throws, failing the test.
        return call("POST", "sapiens/AddDonationManual", "{\"donation\":{\"BloodStation\":1,\"donationDate\":\"" + date
                + "\",\"donationType\":3,\"chargeType\":2,\"createTogether\":1}}").get("togetherShareUrl").getAsString();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Measuring and laying the list out at 1080 by 4000 pixels attaches its rows, so
        // findViewHolderForAdapterPosition can return one. A position below that height would
        // still give null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void invitationsAndTheFriendsWhoCame() throws Exception {
        startSignedIn();
        String link = planTogether(30);
        planTogether(20);   // nobody has answered this one yet
        for (String friend : new String[]{"Пётр", "Анна"})
            new URL(link + "/join?fio=" + URLEncoder.encode(friend, StandardCharsets.UTF_8)).openStream().readAllBytes();

        drawer(R.drawable.menu_item_09_new);
        DonateBloodTogetherFragment together = shown(DonateBloodTogetherFragment.class);
        RecyclerView list = together.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Position 0 is a year header. With both plans in one year, there are three items: the
        // 30-day plan is at 1 and the 20-day plan is last, at 2. If the plans straddled a year
        // end, there would be a second header and the last item would still be the sooner plan.
        int later = 1, sooner = list.getAdapter().getItemCount() - 1;   // newest first, under their years
        assertEquals("Донорство плазмы", text(list, later, R.id.text_view_title));
        assertEquals("Центр крови на Поликарпова", text(list, later, R.id.text_view_location));

        click(list.findViewHolderForAdapterPosition(sooner).itemView);   // no friends yet: stays
        assertEquals(together, current());
        click(list.findViewHolderForAdapterPosition(later).itemView);
        FriendsFragment friends = shown(FriendsFragment.class);
        RecyclerView people = friends.getView().findViewById(R.id.recycler_view);
        waitFor(() -> people.getAdapter() != null);
        // The friends list starts with a count header at position 0, then one name per friend in
        // the order they joined.
        assertEquals("2 друга", text(people, 0, R.id.text_view));
        assertEquals("Пётр", text(people, 1, R.id.text_view_name));
        assertEquals("Анна", text(people, 2, R.id.text_view_name));
    }
}
