/*
 * Runs the planning screen end to end for the signed-in demo donor. openPlanning reaches the
 * screen through the middle tab and the donation panel, pickStation and pickFirstSlot fill in its
 * place and time, and each test checks the backend's donation list through DonationsTest's
 * helpers. The cases cover an online booking later found in the calendar, a time dropped when the
 * day changes, and the station search that is kept. They also cover the how-often table, the
 * yearly-limit prompt that resends with force, a date refused during a deferral, and recording a
 * past donation from the drawer.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welrizo.donor.R;
import com.welrizo.donor.features.calendar.CalendarFragment;
import com.welrizo.donor.features.calendar.DonationsTest;
import com.welrizo.donor.features.info.HowOftenTableFullActivity;
import com.welrizo.donor.features.stationsAndOffers.stations.StationDetailFragment;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

/** Planning a donation and recording a past one, from the app's start. */
public class ScheduleDonationTest extends DonationsTest {

    /** Tab 2, the donation panel, and its row that opens the planning screen. */
    private ScheduleDonationFragment openPlanning() throws Exception {
        click(R.id.tabThree);
        idleFor(100);   // the middle tab flashes, then opens the panel
        click(R.id.donationPanel_appointmentForDonation);
        return screen(ScheduleDonationFragment.class);
    }

    /**
     * On the planning or recording screen: the place, from the station list of the donor's city. The first, the
     * Central blood centre, records online, so the screen then offers an online record (the donor has a donor code).
     */
    private void pickStation(int index) throws Exception {
        click(R.id.stationInfoContaner);
        screen(PickStationFragment.class);
        tapRow(main.findViewById(R.id.stationRecyclerList), index, R.id.stationCardView);
        screen(ScheduleDonationFragment.class);
        // The online-record card is waited for only after picking the first station. That station
        // records online, so callers may then rely on the online mode being shown.
        if (index == 0) waitFor(() -> main.findViewById(R.id.onlineRecordCard).isShown());
    }

    /** Opens the free times of the chosen day and takes the first; returns the time shown. */
    private String pickFirstSlot() {
        click(R.id.donationTimeContainer);
        // The time list is a dialog fragment added under this tag. The test waits for the tag
        // before casting the fragment and taking the list from its dialog.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("AvailableSlotsDialogFragment") != null);
        AvailableSlotsDialogFragment slots = (AvailableSlotsDialogFragment) main.getSupportFragmentManager().findFragmentByTag("AvailableSlotsDialogFragment");
        RecyclerView times = slots.getDialog().findViewById(R.id.rv_available_slots);
        tapRow(times, 0, 0);
        // The returned text is the time as the screen shows it; the callers match it against the
        // saved donation date.
        return text(R.id.donationTime);
    }

    @Test
    public void plansDonationWithOnlineSlotAndFindsItInCalendar() throws Exception {
        startSignedIn();
        openPlanning();
        click(R.id.donationTypeContainer);
        screen(PickDonationTypeFragment.class);
        click(R.id.donationTypeContainer_plasma);
        screen(ScheduleDonationFragment.class);
        assertEquals("Донорство плазмы", text(R.id.donationEventTitle));
        pickStation(0);
        assertEquals("Центр крови на Поликарпова", text(R.id.station_name));
        // Thirty days ahead, moved off a Sunday, is a future working day of the centre and clear
        // of the demo donor's deferral, which starts at day 60.
        Calendar day = workingDay(30);
        tapDay(day);
        String time = pickFirstSlot();
        click(R.id.scheduleDonation_complete);
        waitFor(() -> !(content(main) instanceof ScheduleDonationFragment));   // an online record closes the screen at once

        List<JsonObject> saved = donationsOn(day);
        assertEquals(1, saved.size());
        // The saved date must begin with the day, "T" and the shown time, which proves the slot
        // picked was the one sent.
        assertTrue(saved.get(0).get("DonationDate").getAsString().startsWith(ymd(day) + "T" + time));
        assertTrue(saved.get(0).get("isOnline").getAsBoolean());

        click(R.id.tabFour);
        screen(CalendarFragment.class);
        tapDay(day);
        openDonation(day, 0);
        assertEquals("Донорство плазмы", text(R.id.donationInfotType));
        assertEquals("Центр крови на Поликарпова", text(R.id.donationInfo_stationName));
        assertEquals("Вы записаны", text(R.id.online_status));
    }

    @Test
    public void aTimePickedForOneDayIsNotSentForAnotherDay() throws Exception {
        startSignedIn();
        openPlanning();
        pickStation(0);
        tapDay(workingDay(30));
        pickFirstSlot();
        // workingDay(32) never equals workingDay(30). For example, if day 30 is a Sunday it moves
        // to day 31, and day 32 is then a Tuesday.
        Calendar other = workingDay(32);
        tapDay(other);
        // Tapping another day must reset the time to "-". The completion is then refused with the
        // date-and-time alert, and nothing is saved for the new day.
        assertEquals("-", text(R.id.donationTime));
        click(R.id.scheduleDonation_complete);
        assertEquals("Для продолжения выберите дату и время", lastAlert());
        assertEquals(0, donationsOn(other).size());
    }

    @Test
    public void theSearchKeptFromTheLastStationPickStillNarrowsTheList() throws Exception {
        startSignedIn();
        openPlanning();
        click(R.id.stationInfoContaner);
        screen(PickStationFragment.class);
        ((android.widget.TextView) main.findViewById(R.id.searchStationFiled)).setText("пехотная");
        // The clock is advanced a second before the count is polled, so delayed filtering can run.
        // The list must narrow to the one matching station.
        idleFor(1000);
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.stationRecyclerList)).getAdapter().getItemCount() == 1);
        tapRow(main.findViewById(R.id.stationRecyclerList), 0, R.id.stationCardView);
        screen(ScheduleDonationFragment.class);

        click(R.id.stationInfoContaner);                    // the field shows the last search, and the list follows it
        screen(PickStationFragment.class);
        assertEquals("пехотная", text(R.id.searchStationFiled));
        RecyclerView list = main.findViewById(R.id.stationRecyclerList);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theDonationTypesInfoIconOpensTheHowOftenTable() throws Exception {
        startSignedIn();
        openPlanning();
        click(R.id.donationTypeContainer);
        screen(PickDonationTypeFragment.class);
        click(R.id.showDonorTypesInfo);
        // The info icon must start the how-often table activity, which is then checked through its
        // visible back button.
        assertTrue(follow(main, HowOftenTableFullActivity.class).findViewById(R.id.backButton).isShown());   // the table of how often
    }

    @Test
    public void tooManyDonationsThisYearAsksThenSendsWithForce() throws Exception {
        startSignedIn();
        Calendar day = workingDay(30);
        for (int hour = 1; hour <= 5; hour++) {   // five whole-blood donations that year already: a man's limit
            day.set(Calendar.HOUR_OF_DAY, hour);
            // Each seed donation is sent with force 1, the same flag the later resend uses, so the
            // backend stores all five.
            addOnServer(day, 2, 1);
        }
        openPlanning();
        pickStation(0);
        tapDay(day);
        pickFirstSlot();
        click(R.id.scheduleDonation_complete);
        waitFor(() -> lastAlert() != null && lastAlert().startsWith("Вы запланировали слишком много донаций в этом году"));
        // While the prompt is open, nothing new has reached the backend, so the day still holds
        // five donations.
        assertEquals(5, donationsOn(day).size());

        pressAlert(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> !(content(main) instanceof ScheduleDonationFragment));
        // Accepting resends with force: the planning screen closes and a sixth donation is stored
        // on that day.
        assertEquals(6, donationsOn(day).size());
    }

    @Test
    public void dateInDeferralIsRefusedWithTheServersReason() throws Exception {
        // Location permissions are granted before start, so the stations tab shows its list
        // without asking.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        startSignedIn();
        click(R.id.tabTwo);   // the stations tab, a station's page and its "schedule a donation"
        waitFor(() -> main.findViewById(R.id.stationRecyclerList) != null && main.findViewById(R.id.stationRecyclerList).isShown());
        tapRow(main.findViewById(R.id.stationRecyclerList), 0, R.id.stationCardView);
        screen(StationDetailFragment.class);
        click(R.id.stationDetail_scheduleDonationTitle);
        screen(ScheduleDonationFragment.class);
        assertEquals("Центр крови на Поликарпова", text(R.id.station_name));
        waitFor(() -> main.findViewById(R.id.onlineRecordCard).isShown());
        Calendar day = workingDay(62);   // the demo donor's deferral from day 60 to day 75
        tapDay(day);
        pickFirstSlot();
        click(R.id.scheduleDonation_complete);
        waitFor(() -> "На эту дату у вас действует отвод: Поездка в регион с малярией".equals(lastAlert()));
        // A refused date keeps the donor on the planning screen and adds nothing to the backend
        // list.
        assertTrue(content(main) instanceof ScheduleDonationFragment);
        assertEquals(0, donationsOn(day).size());
    }

    @Test
    public void recordsPastDonationFromDrawersDoneDonations() throws Exception {
        startSignedIn();
        tapDrawerRow(main, "Совершенные донации");
        screen(CalendarFragment.class);
        // lastMonth(10) gives a past day at 10 o'clock. On a past day the calendar offers
        // "Добавить", and the planning screen opens as "Добавить донацию".
        Calendar day = lastMonth(10);
        tapDay(day);
        assertEquals("Добавить", text(R.id.schedule_donation));
        click(R.id.schedule_donation);
        screen(ScheduleDonationFragment.class);
        assertEquals("Добавить донацию", text(R.id.scheduleDonation_title));
        // Station 1 is picked and no time slot is chosen; recording a past donation is completed
        // with the place alone.
        pickStation(1);
        click(R.id.scheduleDonation_complete);
        screen(CalendarFragment.class);

        // The recorded past donation appears in the backend's confirmed list under the station
        // chosen, and then as a single card in the month list.
        List<JsonObject> confirmed = donationsOn(day, "sapiens/allDonations/confirmed.json");
        assertEquals(1, confirmed.size());
        assertEquals("Отделение переливания крови больницы №52", confirmed.get(0).get("BloodStation").getAsString());
        waitFor(() -> monthCards(day).size() == 1);
    }
}
