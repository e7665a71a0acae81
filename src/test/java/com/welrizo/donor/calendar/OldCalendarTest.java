/*
 * Exercises the older calendar screens reached from MainActivity: the events list, the event info
 * screen, the event editor and its pickers, and reminders. Each test stores events with CacheUtil
 * under "userEvents" before restartIntoMainActivity, so the screens read them as data from an
 * earlier sync. editRow sets the static sync flags so that the editor will save. forgetSync clears
 * those flags after every test, since as statics they would otherwise carry over into the next
 * test. The tests pass results between screens by hand with receiveResult, and the reminder test
 * follows the scheduled alarm through to its notification.
 */
package com.welrizo.donor.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welrizo.donor.MainActivity;
import com.welrizo.donor.OldScreensTest;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DataSourceHelper;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.data.DonorReminder;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.stations.StationsListActivity;
import com.welrizo.util.CacheUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OldCalendarTest extends OldScreensTest {

    /** One planned donation in three days, stored in the events cache as an earlier sync left it. */
    private DonorEvent seedPlannedDonation() {
        // The event is three days ahead with a one-hour reminder, so it is still planned; later
        // lookups use its id "ev1".
        DonorEvent event = new DonorEvent();
        event.id = "ev1";
        event.setEventType(DonorEventType.DONATION);
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DATE, 3);
        event.setDate(date);
        event.setReminderType(DonorReminder.HOUR_1);
        List<DonorEvent> events = new ArrayList<>();
        events.add(event);
        CacheUtil.saveToCache(events, "userEvents");
        return event;
    }

    @After
    public void forgetSync() {
        // These flags are static, so without this reset a later test would start as if its data
        // had already synced.
        EventsDataSource.userEventsSynced = false;
        StationsDataSource.stationsSynced = false;
        DataSourceHelper.allDataSynced = false;
    }

    private static <T extends Activity> T openRow(AllEventsActivity list, int position, Class<T> expected) {
        ListView rows = list.findViewById(R.id.allEventsListView);
        // Clicks with a null view and id 0; position counts header rows too, such as the year
        // header.
        rows.performItemClick(null, position, 0);
        return follow(list, expected);
    }

    @Test
    public void calendarListsEventsOpensThemAndEditsNewOnes() {
        seedPlannedDonation();
        MainActivity main = restartIntoMainActivity();
        selectTab(main, "calendarTab");

        clickMenu(main, R.id.action_info);
        follow(main, CalendarHelpActivity.class);

        clickMenu(main, R.id.action_list);
        AllEventsActivity list = follow(main, AllEventsActivity.class);
        // A year header, then the event.
        EventInfoActivity info = openRow(list, 1, EventInfoActivity.class);
        assertEquals(DonorEventType.DONATION.getName(), ((TextView) info.findViewById(R.id.event_header_title)).getText().toString());

        clickMenu(list, R.id.action_add_new_event);
        EventEditorActivity editor = follow(list, EventEditorActivity.class);
        ((Spinner) editor.findViewById(R.id.create_event_value_event_type_spinner)).setSelection(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        editor.findViewById(R.id.contrasEditText).performClick();
        ChooseContrasActivity contras = follow(editor, ChooseContrasActivity.class);
        ListView contrasList = contras.findViewById(R.id.contrasListView);
        int leaf = 0;
        while (((com.welrizo.donor.data.ContrasData.ContrasJSONObject) contrasList.getAdapter().getItem(leaf)).hasChildren) leaf++;
        contrasList.performItemClick(null, leaf, 0);
        // Choosing a leaf finishes the chooser at once.
        assertTrue(contras.isFinishing());
        // Hands the chooser's result back to the editor, which has to show the chosen leaf's short
        // title.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(contras).getResultCode(), shadowOf(contras).getResultIntent());
        String reason = ((com.welrizo.donor.data.ContrasData.ContrasJSONObject) contrasList.getAdapter().getItem(leaf)).titleShort;
        assertEquals(reason, ((TextView) editor.findViewById(R.id.contrasEditText)).getText().toString());
    }

    @Test
    public void backingOutOfTheStationPickerKeepsTheEventsPlace() {
        // Adds a station and an address to the seeded event and stores it again, replacing the
        // cache written by seedPlannedDonation.
        DonorEvent seeded = seedPlannedDonation();
        seeded.setStationId("st1");
        seeded.setAdress("ул. Поликарпова, 14");
        List<DonorEvent> events = new ArrayList<>();
        events.add(seeded);
        CacheUtil.saveToCache(events, "userEvents");
        MainActivity main = restartIntoMainActivity();
        clickMenu(main, R.id.action_list);
        AllEventsActivity list = follow(main, AllEventsActivity.class);
        EventEditorActivity editor = editRow(list, 1);

        editor.findViewById(R.id.create_event_value_event_place).performClick();
        StationsListActivity picker = follow(editor, StationsListActivity.class);
        // Backing out leaves the picker with no station chosen; the editor gets that result and
        // must keep the event's original place.
        picker.onBackPressed();
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        clickMenu(editor, R.id.action_save);
        assertTrue(editor.isFinishing());

        DonorEvent saved = EventsDataSource.getUserEventById("ev1");
        assertEquals("ул. Поликарпова, 14", saved.getAdress());
        assertEquals("st1", saved.getStationId());
    }

    /** Opens a row of the events list in the editor, once the data sources have synced (the editor saves only then). */
    private EventEditorActivity editRow(AllEventsActivity list, int row) {
        EventInfoActivity info = openRow(list, row, EventInfoActivity.class);
        clickMenu(info, R.id.action_edit);
        // Builds the editor from the intent that the info screen's edit action started for a
        // result.
        EventEditorActivity editor = Robolectric.buildActivity(EventEditorActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        EventsDataSource.userEventsSynced = true;
        StationsDataSource.stationsSynced = true;
        // Marks both sources as synced and recomputes allDataSynced; this comes after the editor
        // is built, so the flag is already set when save is pressed.
        DataSourceHelper.checkAllDataSynced();
        return editor;
    }

    private static DonorEvent finishedDonation(String id, DonorEventDeliveryType type, int daysAgo) {
        DonorEvent event = new DonorEvent();
        event.id = id;
        event.setEventType(DonorEventType.DONATION);
        event.setDeliveryType(type);
        Calendar date = Calendar.getInstance();
        // Moves the date daysAgo days into the past; for example, 100 gives a date 100 days before
        // today.
        date.add(Calendar.DATE, -daysAgo);
        event.setDate(date);
        event.setFinished(true);
        return event;
    }

    @Test
    public void anEarlierDonationOverTheYearlyCapIsWarnedOf() {
        List<DonorEvent> events = new ArrayList<>();
        events.add(finishedDonation("ev1", DonorEventDeliveryType.PLASMA, 100));
        events.add(finishedDonation("ev2", DonorEventDeliveryType.GRANULOCYTES, 10));
        CacheUtil.saveToCache(events, "userEvents");
        MainActivity main = restartIntoMainActivity();
        clickMenu(main, R.id.action_list);
        AllEventsActivity list = follow(main, AllEventsActivity.class);
        ListView rows = list.findViewById(R.id.allEventsListView);
        int row = 0;
        while (!(rows.getAdapter().getItem(row) instanceof DonorEvent && "ev1".equals(((DonorEvent) rows.getAdapter().getItem(row)).getId()))) row++;
        EventEditorActivity editor = editRow(list, row);

        // The plasma donation 100 days ago was granulocytes: with the one 10 days ago, two in a year.
        ((Spinner) editor.findViewById(R.id.create_event_textfield_value_spinner)).setSelection(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        clickMenu(editor, R.id.action_save);
        // The editor stays open because the save was refused, and the reason is shown in the
        // warning dialog.
        assertFalse(editor.isFinishing());
        TextView warning = ShadowDialog.getLatestDialog().findViewById(R.id.warning_message_text_view);
        assertEquals("Количество сдач гранулоцитов не должно превышать 1 за год!", warning.getText().toString());
    }

    @Test
    public void editedEventSetsReminderWhoseNotificationOpensTheEvent() throws Exception {
        seedPlannedDonation();
        MainActivity main = restartIntoMainActivity();
        clickMenu(main, R.id.action_list);
        AllEventsActivity list = follow(main, AllEventsActivity.class);
        EventEditorActivity editor = editRow(list, 1);
        // Saving the edited planned event schedules its reminder alarm.
        clickMenu(editor, R.id.action_save);
        assertTrue(editor.isFinishing());

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        DonorEvent saved = EventsDataSource.getUserEventById("ev1");
        // The alarm fires at the event's notification time.
        assertEquals(saved.getNotificationTime().getTimeInMillis(), alarm.getTriggerAtMs());
        // Sends the alarm's pending intent, then idles so that the posted notification work runs.
        alarm.operation.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The reminder is posted on the "reminders" channel.
        assertEquals("reminders", notifications.getNotificationChannel(notification.getChannelId()).getId());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EventInfoActivity.class.getName(), open.getComponent().getClassName());
        // Opening the notification's saved intent must show the same donation event.
        EventInfoActivity reminded = Robolectric.buildActivity(EventInfoActivity.class, open).setup().get();
        assertEquals(DonorEventType.DONATION.getName(), ((TextView) reminded.findViewById(R.id.event_header_title)).getText().toString());
    }
}
