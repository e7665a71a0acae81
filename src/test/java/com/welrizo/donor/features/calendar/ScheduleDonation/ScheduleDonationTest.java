package com.welrizo.donor.features.calendar.ScheduleDonation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrizo.donor.AppStartTest;
import com.welrizo.donor.BackendTest;
import com.welrizo.donor.R;
import com.welrizo.donor.SplashScreen;
import com.welrizo.donor.features.MainActivity.DonorMenuItem;
import com.welrizo.donor.features.MainActivity2.MainActivity2;
import com.welrizo.donor.features.calendar.CalendarFragment;
import com.welrizo.donor.features.donation.DonationEventFragment;
import com.welrizo.util.DateUtils;
import com.welrizo.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

/** Planning and recording donations (jobs 18 and 19), from the app's start against the backend stand-in. */
public class ScheduleDonationTest extends BackendTest {

    /** Signs the seed's demo donor in with the backend, then starts the app from the launcher: it opens MainActivity2. */
    public static MainActivity2 startSignedIn(BackendServer server, Context context) throws Exception {
        JsonObject session = call(server, null, "users/auth/email.json",
                "{\"user\":{\"login\":\"demo@donor.example\",\"password\":\"demo123\"}}").getAsJsonObject();
        Utils.setToken(context, session.get("sessionKey").getAsString());
        Utils.setUserId(context, session.getAsJsonObject("userId").get("id").getAsString());
        Intent next = AppStartTest.startFromLauncher(new Intent(context, SplashScreen.class));
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        waitFor(() -> true);
        return main;
    }

    /** The backend's answer to a call made as the given session (GET when body is null). */
    public static JsonElement call(BackendServer server, String token, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        if (token != null) c.setRequestProperty("X-AUTHORIZE-KEY", token);
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
    }

    /** The signed-in donor's donations on the backend whose date starts with the given yyyy-MM-dd. */
    public static List<JsonObject> donationsOn(BackendServer server, Context context, Calendar day, String list) throws Exception {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement d : call(server, Utils.getToken(context), list, null).getAsJsonObject().getAsJsonArray("donations"))
            if (d.getAsJsonObject().get("DonationDate").getAsString().startsWith(ymd(day))) found.add(d.getAsJsonObject());
        return found;
    }

    /** Adds a donation on the backend as the app does (sapiens/AddDonationManual). */
    public static void addOnServer(BackendServer server, Context context, Calendar at, int type, int force) throws Exception {
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(at.getTime());
        call(server, Utils.getToken(context), "sapiens/AddDonationManual", "{\"donation\":{\"donationDate\":\"" + date
                + "\",\"BloodStation\":1,\"donationType\":" + type + ",\"chargeType\":2,\"force\":" + force + "}}");
    }

    static String ymd(Calendar day) { return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()); }

    /** The first day from today + days on that Central blood centre (station 1 of the seed) works: Monday to Saturday. */
    public static Calendar workingDay(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) day.add(Calendar.DATE, 1);
        return day;
    }

    public static Fragment screen(MainActivity2 main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
    }

    /** Waits until the screen in the content area is of the given class and resumed, and its first answers are in. */
    public static <T extends Fragment> T waitForScreen(MainActivity2 main, Class<T> type) throws Exception {
        waitFor(() -> type.isInstance(screen(main)) && screen(main).isResumed());
        Thread.sleep(300);
        waitFor(() -> true);
        return type.cast(screen(main));
    }

    public static void click(MainActivity2 main, int id) {
        main.findViewById(id).performClick();
        waitFor(() -> true);
    }

    public static String text(MainActivity2 main, int id) { return ((TextView) main.findViewById(id)).getText().toString(); }

    /** Turns either calendar screen to the day's month with its arrows and taps the day. */
    public static void tapDay(MainActivity2 main, Calendar day) {
        while (true) {
            int shown = Integer.parseInt(text(main, R.id.calendar_curr_year_title)) * 12
                    + java.util.Arrays.asList(CalendarFragment.MONTH_NAMES).indexOf(text(main, R.id.calendar_curr_month_title));
            int wanted = day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH);
            if (shown == wanted) break;
            click(main, shown < wanted ? R.id.right_arrow : R.id.left_arrow);
        }
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        GridView grid = main.findViewById(R.id.calendar_gridview);
        grid.performItemClick(grid, (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1, 0);
        waitFor(() -> true);
    }

    public static void clickRow(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor(() -> true);
    }

    /**
     * On the planning screen: the place, through the station list (index in the list of city 113). The first, the
     * Central blood centre, records online: the screen then offers it, as the donor has a donor code.
     */
    static void pickStation(MainActivity2 main, ScheduleDonationFragment plan, int index) throws Exception {
        click(main, R.id.stationInfoContaner);
        waitForScreen(main, PickStationFragment.class);
        RecyclerView stations = main.findViewById(R.id.stationRecyclerList);
        waitFor(() -> stations.getAdapter() != null && stations.getAdapter().getItemCount() > index);
        stations.measure(0, 0);
        stations.layout(0, 0, 1080, 4000);
        stations.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.stationCardView).performClick();
        waitForScreen(main, plan.getClass());
        if (index == 0) waitFor(() -> main.findViewById(R.id.onlineRecordCard).isShown());
    }

    /** On the planning screen: opens the free times of the chosen day and takes the first. */
    static String pickFirstSlot(MainActivity2 main) {
        click(main, R.id.donationTimeContainer);
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("AvailableSlotsDialogFragment") != null);
        AvailableSlotsDialogFragment slots = (AvailableSlotsDialogFragment) main.getSupportFragmentManager().findFragmentByTag("AvailableSlotsDialogFragment");
        clickRow(slots.getDialog().findViewById(R.id.rv_available_slots), 0);
        return text(main, R.id.donationTime);
    }

    /** Tab 2 (the donation panel), one of its rows, and the planning screen it opens with its data loaded. */
    static ScheduleDonationFragment openFromPanel(MainActivity2 main, int row) throws Exception {
        main.findViewById(R.id.tabThree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the middle tab flashes, then opens the panel
        click(main, row);
        return waitForScreen(main, ScheduleDonationFragment.class);
    }

    /** In the calendar's list of the shown month: opens the n-th donation on that day. */
    public static DonationEventFragment openDonationOn(MainActivity2 main, Calendar day, int n) throws Exception {
        String date = DateUtils.getVeryStrangeDateWithoutHours(day);
        List<View> cards = new ArrayList<>();
        waitFor(() -> {
            cards.clear();
            ViewGroup list = main.findViewById(R.id.recommendationsLayout);
            for (int i = 0; i < list.getChildCount(); i++)
                if (date.equals(((TextView) list.getChildAt(i).findViewById(R.id.donationEvent_date)).getText().toString()))
                    cards.add(list.getChildAt(i).findViewById(R.id.donationEventLayout));
            return cards.size() > n;
        });
        cards.get(n).performClick();
        return waitForScreen(main, DonationEventFragment.class);
    }

    /** The message of the dialog shown last (the app uses both the platform's and AppCompat's AlertDialog). */
    public static String lastAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
        return d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : null;
    }

    /** Presses a button of the dialog shown last. */
    public static void pressAlert(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        else ((AlertDialog) d).getButton(which).performClick();
        waitFor(() -> true);
    }

    @Test
    public void plansDonationWithOnlineSlotAndFindsItInCalendar() throws Exception {
        MainActivity2 main = startSignedIn(server, context);
        ScheduleDonationFragment plan = openFromPanel(main, R.id.donationPanel_appointmentForDonation);
        click(main, R.id.donationTypeContainer);
        waitForScreen(main, PickDonationTypeFragment.class);
        click(main, R.id.donationTypeContainer_plasma);
        waitForScreen(main, ScheduleDonationFragment.class);
        assertEquals("Донорство плазмы", text(main, R.id.donationEventTitle));
        pickStation(main, plan, 0);
        assertEquals("Центр крови на Поликарпова", text(main, R.id.station_name));
        Calendar day = workingDay(30);
        tapDay(main, day);
        String time = pickFirstSlot(main);
        click(main, R.id.scheduleDonation_complete);
        waitFor(() -> !(screen(main) instanceof ScheduleDonationFragment)); // an online record closes the screen at once

        List<JsonObject> saved = donationsOn(server, context, day, "sapiens/allDonations");
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).get("DonationDate").getAsString().startsWith(ymd(day) + "T" + time));
        assertTrue(saved.get(0).get("isOnline").getAsBoolean());

        main.findViewById(R.id.tabFour).performClick();
        waitForScreen(main, CalendarFragment.class);
        tapDay(main, day);
        openDonationOn(main, day, 0);
        assertEquals("Донорство плазмы", text(main, R.id.donationInfotType));
        assertEquals("Центр крови на Поликарпова", text(main, R.id.donationInfo_stationName));
        assertEquals("Вы записаны", text(main, R.id.online_status));
    }

    @Test
    public void tooManyDonationsThisYearAsksThenSendsWithForce() throws Exception {
        MainActivity2 main = startSignedIn(server, context);
        Calendar day = workingDay(30);
        for (int hour = 1; hour <= 5; hour++) {   // five whole-blood donations that year already: the limit for a man
            day.set(Calendar.HOUR_OF_DAY, hour);
            addOnServer(server, context, day, 2, 1);
        }
        pickStation(main, openFromPanel(main, R.id.donationPanel_appointmentForDonation), 0);
        tapDay(main, day);
        pickFirstSlot(main);
        click(main, R.id.scheduleDonation_complete);
        waitFor(() -> lastAlert() != null && lastAlert().startsWith("Вы запланировали слишком много донаций в этом году"));
        assertEquals(5, donationsOn(server, context, day, "sapiens/allDonations").size());

        pressAlert(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !(screen(main) instanceof ScheduleDonationFragment));
        assertEquals(6, donationsOn(server, context, day, "sapiens/allDonations").size());
    }

    @Test
    public void dateInDeferralIsRefusedWithTheServersReason() throws Exception {
        MainActivity2 main = startSignedIn(server, context);
        pickStation(main, openFromPanel(main, R.id.donationPanel_appointmentForDonation), 0);
        Calendar day = workingDay(62);   // the seed's deferral runs from day 60 to day 75
        tapDay(main, day);
        pickFirstSlot(main);
        click(main, R.id.scheduleDonation_complete);
        waitFor(() -> "На эту дату у вас действует отвод: Поездка в регион с малярией".equals(lastAlert()));
        assertTrue(screen(main) instanceof ScheduleDonationFragment);
        assertEquals(0, donationsOn(server, context, day, "sapiens/allDonations").size());
    }

    @Test
    public void recordsPastDonationFromDrawersDoneDonations() throws Exception {
        MainActivity2 main = startSignedIn(server, context);
        ListView rows = main.findViewById(R.id.navview_listview);
        for (int row = 0; row < rows.getAdapter().getCount(); row++)
            if (((DonorMenuItem) rows.getAdapter().getItem(row)).getIconId() == R.drawable.ic_last_donation) rows.performItemClick(rows, row, 0);
        waitForScreen(main, CalendarFragment.class);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DAY_OF_MONTH, 15);
        tapDay(main, day);
        assertEquals("Добавить", text(main, R.id.schedule_donation));
        click(main, R.id.schedule_donation);
        ScheduleDonationFragment record = waitForScreen(main, ScheduleDonationFragment.class);
        assertEquals("Добавить донацию", text(main, R.id.scheduleDonation_title));
        pickStation(main, record, 1);
        click(main, R.id.scheduleDonation_complete);
        waitForScreen(main, CalendarFragment.class);

        List<JsonObject> confirmed = donationsOn(server, context, day, "sapiens/allDonations/confirmed.json");
        assertEquals(1, confirmed.size());
        assertEquals("Отделение переливания крови больницы №52", confirmed.get(0).get("BloodStation").getAsString());
    }
}
