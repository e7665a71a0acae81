package com.welrizo.donor.features.calendar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrizo.donor.R;
import com.welrizo.donor.StartedTest;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.donation.DonationEventFragment;
import com.welrizo.util.DateUtils;
import com.welrizo.util.Utils;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Base of the donation tests: the signed-in demo donor's screens, and their data read back from the backend. */
public abstract class DonationsTest extends StartedTest {

    protected MainActivity2 main;

    protected MainActivity2 startSignedIn() throws Exception {
        signIn();
        return main = startMain();
    }

    /** The backend's answer to a call made with the signed-in donor's session (GET when body is null). */
    protected JsonElement call(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestProperty("X-AUTHORIZE-KEY", Utils.getToken(context));
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
    }

    /** The donor's donations on that day, from the backend list at path (all, or the confirmed ones). */
    protected List<JsonObject> donationsOn(Calendar day, String path) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement d : call(path, null).getAsJsonObject().getAsJsonArray("donations"))
            if (d.getAsJsonObject().get("DonationDate").getAsString().startsWith(ymd(day))) found.add(d.getAsJsonObject());
        return found;
    }

    protected List<JsonObject> donationsOn(Calendar day) throws Exception { return donationsOn(day, "sapiens/allDonations"); }

    /** Adds a donation at the Central blood centre on the backend, as the app's planning screen sends it. */
    protected void addOnServer(Calendar at, int type, int force) throws Exception {
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(at.getTime());
        call("sapiens/AddDonationManual", "{\"donation\":{\"donationDate\":\"" + date
                + "\",\"BloodStation\":1,\"donationType\":" + type + ",\"chargeType\":2,\"force\":" + force + "}}");
    }

    protected static String ymd(Calendar day) { return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()); }

    /** The first day from today + days that the Central blood centre works (Monday to Saturday). */
    protected static Calendar workingDay(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) day.add(Calendar.DATE, 1);
        return day;
    }

    /**
     * A day of the last month, the 15th or the 18th: past, outside the demo donor's deferrals, and with no donation
     * of the seed on it or on the next day (the seed has one 30 days ago).
     */
    protected static Calendar lastMonth(int hour) {
        Calendar day = Calendar.getInstance(), seed = Calendar.getInstance(), next = Calendar.getInstance();
        seed.add(Calendar.DATE, -30);
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        next.setTime(day.getTime());
        next.add(Calendar.DATE, 1);
        if (ymd(seed).equals(ymd(day)) || ymd(seed).equals(ymd(next))) day.add(Calendar.DATE, 3);
        day.set(Calendar.HOUR_OF_DAY, hour);
        return day;
    }

    /** Waits until the content area shows a resumed screen of this class, and lets its first answers arrive. */
    protected <T extends Fragment> T screen(Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(content(main)) && content(main).isResumed());
        Thread.sleep(300);
        waitFor(() -> true);
        return type.cast(content(main));
    }

    protected void click(int id) {
        main.findViewById(id).performClick();
        waitFor(() -> true);
    }

    protected String text(int id) { return ((TextView) main.findViewById(id)).getText().toString(); }

    /** Turns the shown calendar (either calendar screen) to the day's month with its arrows and taps the day. */
    protected void tapDay(Calendar day) {
        int wanted = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
        while (true) {
            int shown = Integer.parseInt(text(R.id.calendar_curr_year_title)) * 12
                    + Arrays.asList(CalendarFragment.MONTH_NAMES).indexOf(text(R.id.calendar_curr_month_title));
            if (shown == wanted) break;
            click(shown < wanted ? R.id.right_arrow : R.id.left_arrow);
        }
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        GridView grid = main.findViewById(R.id.calendar_gridview);   // weeks start on Monday
        grid.performItemClick(grid, (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1, 0);
        waitFor(() -> true);
    }

    /** Lays a list out and taps the row at that position (or the view with the given id in it, when not 0). */
    protected static void tapRow(RecyclerView list, int position, int id) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        waitFor(() -> true);
    }

    /** The cards of the calendar's month list that show this day's date. */
    protected List<View> monthCards(Calendar day) {
        String date = DateUtils.getVeryStrangeDateWithoutHours(day);
        List<View> cards = new ArrayList<>();
        ViewGroup list = main.findViewById(R.id.recommendationsLayout);
        for (int i = 0; i < list.getChildCount(); i++)
            if (date.equals(((TextView) list.getChildAt(i).findViewById(R.id.donationEvent_date)).getText().toString()))
                cards.add(list.getChildAt(i).findViewById(R.id.donationEventLayout));
        return cards;
    }

    /** In the calendar's month list, opens the n-th donation on that day: the donation's page. */
    protected DonationEventFragment openDonation(Calendar day, int n) throws Exception {
        waitFor(() -> monthCards(day).size() > n);
        monthCards(day).get(n).performClick();
        return screen(DonationEventFragment.class);
    }

    /** The first view of this class in a view tree, or null. */
    protected static View field(View view, Class<? extends View> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = field(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The message of the dialog shown last (the app uses both the platform's and AppCompat's AlertDialog). */
    protected static String lastAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses a button of the dialog shown last. */
    protected static void pressAlert(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        else ((AlertDialog) d).getButton(which).performClick();
        waitFor(() -> true);
    }
}
