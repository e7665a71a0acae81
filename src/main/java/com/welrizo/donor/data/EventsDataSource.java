/*
 * Keeps the app's donor events in static lists shared across the process: the user's own events
 * and donor Saturday events, plus recommended donation dates and holiday markers derived from
 * them. The two base lists come from the cache through initDataFromCache, or from the load
 * callbacks, which transform raw results, sort and cache them. Each change made through
 * saveDonorEvent or deleteDonorEvent writes the user list back under the "userEvents" key and
 * recomputes the recommendations. Until initDataFromCache or a callback has run, the getters
 * return null or empty results.
 */
package com.welrizo.donor.data;

import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.calendar.EventChecker;
import com.welrizo.util.CacheUtil;
import com.welrizo.util.DateUtils;
import com.welrizo.util.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EventsDataSource {
    /**
     * Cached under "donorSaturdayEvents"; null before loading or after a failed remote load.
     */
    private static List<DonorEvent> donorSaturdayEvents;
    private static List<DonorEvent> userEvents;
    /**
     * Rebuilt by each calculateRecommendedEvents call: at most three suggestions, one each for
     * platelets, plasma and whole blood.
     */
    private static List<DonorEvent> recommendedEvents;
    /**
     * Two years of fixed dates from holidaysObjects, starting with the current year: 11 rows times
     * 2 gives 22 events.
     */
    private static List<DonorEvent> holidayEvents;

    /**
     * The two loads must run first, because both calculations read the lists they fill.
     */
    public static void initDataFromCache() {
        donorSaturdayEvents = loadEventsFromCache("donorSaturdayEvents");
        userEvents = loadEventsFromCache("userEvents");
        calculateRecommendedEvents();
        calculateHolidays();
    }

    /**
     * Reads the cache rather than the in-memory list, so this is the count from the last save; 0
     * when nothing is cached or the cached object is not a List.
     */
    public static int getEventCountsInCache() {
        List<DonorEvent> donorEvents = loadEventsFromCache("userEvents");
        if(donorEvents == null) return 0;
        return donorEvents.size();
    }

    /**
     * Null lists are skipped, so an unloaded list in memory does not overwrite what is stored.
     */
    public static void saveDataToCache() {
        if (donorSaturdayEvents != null) {
            CacheUtil.saveToCache(donorSaturdayEvents, "donorSaturdayEvents");
        }
        if(userEvents != null) {
            CacheUtil.saveToCache(userEvents, "userEvents");
        }

    }

    /**
     * Set to true by the load callbacks once data is transformed and cached; nothing in this class
     * sets them back to false.
     */
    protected static boolean donorSaturdaysSynced = false;
    public static boolean userEventsSynced = false;
    protected static void initDataFromParse() {
        queryDonorSaturdays();
        queryUserEvents();

    }

    public static void queryDonorSaturdays() {
    }

    /**
     * On success, transforms the raw list, caches it, marks it synced and asks DataSourceHelper to
     * check overall sync. A null result with no error changes nothing. A failure inside the try is
     * printed and leaves the flag false. On error, the in-memory list becomes null while the
     * cached copy stays.
     */
    private static void onDonorSaturdaysLoaded(Object donorSaturdays, Throwable ex) {
        if (ex == null) {
            if (donorSaturdays != null) {
                try {
                    // The cast to a raw ArrayList throws for any other type; the catch below
                    // absorbs it.
                    donorSaturdayEvents = DonorEvent.transform((ArrayList) donorSaturdays);
                    CacheUtil.saveToCache(donorSaturdayEvents, "donorSaturdayEvents");
                    Log.e("donorSaturdayEvents", "true");
                    donorSaturdaysSynced = true;
                    DataSourceHelper.checkAllDataSynced();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e("donor1234", ex.getMessage());
            donorSaturdayEvents = null;
        }
    }

    public static void queryUserEvents() {
    }

    /**
     * Follows the same pattern as the Saturday callback, and also sorts the list, recomputes
     * recommendations and sends a local "REFRESH" broadcast. The broadcast is sent after the
     * recomputation, so receivers see the new suggestions. The sync check runs only when a current
     * user is set.
     */
    private static void onUserEventsReady(Object data, Throwable ex) {
        if (ex == null) {
            if (data != null) {
                try {
                    userEvents = DonorEvent.transform((ArrayList) data);
                    if(userEvents != null) {
                        Log.e("userEvents", userEvents.size()+"");
                        // Sorts by DonorEvent's natural ordering; the list-order lookups below,
                        // such as getFirstAvailableUserEvents, depend on it.
                        Collections.sort(userEvents);

                        CacheUtil.saveToCache(userEvents, "userEvents");
                    }
                    Log.e("userEventsSynced", "true");
                    userEventsSynced = true;

                    if(DonorApp.currentUser != null) DataSourceHelper.checkAllDataSynced();
                    calculateRecommendedEvents();
                    Intent intent = new Intent("com.welrizo.donor.REFRESH");
                    LocalBroadcastManager.getInstance(DonorApp.getAppContext()).sendBroadcast(intent);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.e("donor123", ex.getMessage());
            userEvents = null;
        }

    }

    /**
     * Replaces every event that isSimpleEquals the new one, then appends it, sorts, caches and
     * recomputes. Example: [A, B, C] where B and C match gives [A, new] before sorting.
     */
    public static void saveDonorEvent(DonorEvent donorEvent) {
        if (userEvents == null) userEvents = new ArrayList<>();
        // Walking backwards keeps the remaining indices valid after a removal.
        for (int a = userEvents.size() - 1; a >= 0; a--) {
            DonorEvent eventToRemove = userEvents.get(a);
            if (eventToRemove.isSimpleEquals(donorEvent)) {
                try {
                    userEvents.remove(eventToRemove);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            userEvents.add(donorEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(userEvents);
        CacheUtil.saveToCache(userEvents, "userEvents");
        calculateRecommendedEvents();
    }

    /**
     * userEvents must be non-null here, because the loop dereferences it directly. Drops the first
     * event whose id equals oldId, so a changed id does not leave the old copy behind.
     * saveDonorEvent then also drops any isSimpleEquals match.
     */
    public static void updateDonorEvent(DonorEvent donorEvent, String oldId) {
        DonorEvent eventToUpdate = null;
        for (DonorEvent event : userEvents) {
            if (event.getId().equals(oldId)) {
                eventToUpdate = event;
                break;
            }
        }
        if (eventToUpdate != null) userEvents.remove(eventToUpdate);
        Collections.sort(userEvents);

        saveDonorEvent(donorEvent);

    }

    /**
     * Unlike saveDonorEvent, removes only the first isSimpleEquals match. userEvents must be
     * non-null.
     */
    public static void deleteDonorEvent(DonorEvent donorEvent) {
        DonorEvent eventToDelete = null;
        for (DonorEvent event : userEvents) {
            try {
                if (event.isSimpleEquals(donorEvent)) {
                    eventToDelete = event;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (eventToDelete != null) userEvents.remove(eventToDelete);
        CacheUtil.saveToCache(userEvents, "userEvents");
        calculateRecommendedEvents();
    }


    /**
     * Only the outer type is checked. A list with other element types passes this unchecked cast
     * and fails later, when an element is used as a DonorEvent.
     */
    public static List<DonorEvent> loadEventsFromCache(String tag) {
        Object object = CacheUtil.loadObjectFromCache(tag);
        if (object != null && object instanceof List) {
            return (List<DonorEvent>) object;
        } else return null;
    }

    /**
     * Returns a fresh sorted list, so callers can change it without touching the stored lists.
     */
    public static List<DonorEvent> getAllEvents() {
        List<DonorEvent> resultList = new ArrayList<>();
        if (ListUtils.isNotEmpty(userEvents))
            resultList.addAll(userEvents);
        if (ListUtils.isNotEmpty(donorSaturdayEvents))
            resultList.addAll(donorSaturdayEvents);
        Collections.sort(resultList);
        return resultList;
    }

    /**
     * Returns the stored list itself, so changes made by callers change the state here. A null
     * field yields a new empty list that is not kept.
     */
    public static List<DonorEvent> getUserEvents() {
        if (userEvents != null)
            return userEvents;
        else return new ArrayList<>();
    }

    public static void setUserEvents(List<DonorEvent> userEvents) {
        EventsDataSource.userEvents = userEvents;
    }

    /**
     * Counts finished donations of whole blood, platelets or granulocytes; plasma is counted
     * separately below.
     */
    public static int getWholeBloodDonationCount() {
        int result = 0;
        if (ListUtils.isNotEmpty(getUserEvents())) {
            for (DonorEvent event : getUserEvents()) {
                if (event.getEventType() == DonorEventType.DONATION && (event.getDeliveryType() == DonorEventDeliveryType.WHOLE_BLOOD || event.getDeliveryType() == DonorEventDeliveryType.PLATELETS || event.getDeliveryType() == DonorEventDeliveryType.GRANULOCYTES) && event.getFinished()) {
                    result++;
                }
            }
        }
        return result;
    }

    public static int getPlasmaBloodDonationCount() {
        int result = 0;
        if (ListUtils.isNotEmpty(getUserEvents())) {
            for (DonorEvent event : getUserEvents()) {
                if (event.getEventType() == DonorEventType.DONATION && event.getDeliveryType() == DonorEventDeliveryType.PLASMA && event.getFinished()) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when there are no user events; otherwise returns a new list
     * that may be empty.
     */
    public static List<DonorEvent> getFinishedUserEvents() {
        if (ListUtils.isNotEmpty(userEvents)) {
            List<DonorEvent> resultList = new LinkedList<>();
            for (DonorEvent event : userEvents) {
                if (event.getFinished()) {
                    resultList.add(event);
                }
            }
            return resultList;
        } else return null;
    }

    public static List<DonorEvent> getUnfinishedUserEvents() {
        if (ListUtils.isNotEmpty(userEvents)) {
            List<DonorEvent> resultList = new LinkedList<>();
            for (DonorEvent event : userEvents) {
                if (!event.getFinished()) {
                    resultList.add(event);
                }
            }
            return resultList;
        } else return null;
    }

    /**
     * Returns the first unfinished future event in list order, or null.
     */
    public static DonorEvent getFirstAvailableUserEvents() {
        if (ListUtils.isNotEmpty(userEvents)) {
            for (DonorEvent event : userEvents) {
                if (!event.getFinished() && event.getDate().getTime().getTime() > System.currentTimeMillis()) {
                    return event;
                }
            }
        }
        return null;
    }

    public static List<DonorEvent> getRecommendedEvents() {
        return recommendedEvents;
    }

    public static List<DonorEvent> getHolidayEvents() {
        return holidayEvents;
    }

    /**
     * Returns null rather than an empty list when no event matches the date.
     */
    public static List<DonorEvent> findEventsByDate(Calendar date) {
        List<DonorEvent> resultList = null;
        List<DonorEvent> allEvents = getAllEvents();
        if (ListUtils.isNotEmpty(allEvents)) {
            for (DonorEvent event : allEvents) {
                if (DateUtils.isCalendarsEquals(event.getDate(), date)) {
                    if (resultList == null)
                        resultList = new ArrayList<>();
                    resultList.add(event);
                }
            }

        }
        return resultList;
    }

    /**
     * The start date is the date of the last finished donation in list order, pushed later by any
     * contraindication that ends after it (event date plus its duration in days). From that start,
     * each of three delivery types scans forward a day at a time until EventChecker accepts the
     * date against finished events. Example: donation on day 1 and a 14-day contraindication on
     * day 10 give a start of day 24, and the scan begins there.
     */
    public static void calculateRecommendedEvents() {
        Calendar lastDonationCalendar = null;
        recommendedEvents = new ArrayList<>();
        if (ListUtils.isNotEmpty(userEvents)) {


            // Both helper calls here can return null only for an empty list, which the isNotEmpty
            // guards rule out.
            for (DonorEvent event : getFinishedUserEvents()) {
                if (event.getEventType().equals(DonorEventType.DONATION)) {
                    // No break, so the last matching donation in list order wins.
                    lastDonationCalendar = event.getDate();
                }
            }
        }

        if (ListUtils.isNotEmpty(userEvents)) {
            for (DonorEvent contraindicationEvent : getContraindicationEvents()) {
                // The clone keeps the stored event's date from moving when days are added.
                Calendar eventCalendar = (Calendar) contraindicationEvent.getDate().clone();
                int duration = 0;
                try {
                    // A failure leaves duration at 0, so the end date equals the event date.
                    duration = contraindicationEvent.getContraindicationDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                eventCalendar.add(Calendar.DAY_OF_MONTH, duration);
                // Calendar.after(null) is false, so without a finished donation no
                // contraindication sets the start and no recommendation is made.
                if (eventCalendar.after(lastDonationCalendar)) {
                    lastDonationCalendar = eventCalendar;
                }
            }
        }
        if (lastDonationCalendar != null) {
            recommendedEvents = new ArrayList<>();
            Calendar calendarCopy = (Calendar) lastDonationCalendar.clone();
            DonorEvent donorEvent = new DonorEvent();
            donorEvent.eventType = DonorEventType.DONATION;
            donorEvent.deliveryType = DonorEventDeliveryType.PLATELETS;
            // Checks at most 365 days; if none is accepted, no suggestion is made for this type.
            for (int day = 0; day < 365; day++) {
                donorEvent.setDate(calendarCopy);
                donorEvent.isRecommended = true;
                EventChecker.EventError busyEvent = EventChecker.checkNewEvent(getFinishedUserEvents(), donorEvent, false);
                if (busyEvent == null) {
                    recommendedEvents.add(donorEvent);
                    break;
                }
                calendarCopy.add(Calendar.DATE, 1);
            }
            // Each type restarts from a fresh clone of the same start, independent of the previous
            // scan.
            calendarCopy = (Calendar) lastDonationCalendar.clone();
            donorEvent = new DonorEvent();
            donorEvent.eventType = DonorEventType.DONATION;
            donorEvent.deliveryType = DonorEventDeliveryType.PLASMA;
            for (int day = 0; day < 365; day++) {
                donorEvent.setDate(calendarCopy);
                donorEvent.isRecommended = true;
                EventChecker.EventError busyEvent = EventChecker.checkNewEvent(getFinishedUserEvents(), donorEvent, false);
                if (busyEvent == null) {
                    recommendedEvents.add(donorEvent);
                    break;
                }
                calendarCopy.add(Calendar.DATE, 1);
            }
            calendarCopy = (Calendar) lastDonationCalendar.clone();
            donorEvent = new DonorEvent();
            donorEvent.eventType = DonorEventType.DONATION;
            donorEvent.deliveryType = DonorEventDeliveryType.WHOLE_BLOOD;
            for (int day = 0; day < 365; day++) {
                donorEvent.setDate(calendarCopy);
                donorEvent.isRecommended = true;
                EventChecker.EventError busyEvent = EventChecker.checkNewEvent(getFinishedUserEvents(), donorEvent, false);
                if (busyEvent == null) {
                    recommendedEvents.add(donorEvent);
                    break;
                }
                calendarCopy.add(Calendar.DATE, 1);
            }

        }

    }


    /**
     * Keeps events with a non-empty reason and a nonzero duration. An event whose getters throw,
     * for example on a null reason, is printed and skipped. Returns null when there are no user
     * events.
     */
    public static List<DonorEvent> getContraindicationEvents() {
        if (ListUtils.isNotEmpty(userEvents)) {
            List<DonorEvent> resultList = new LinkedList<>();
            for (DonorEvent event : userEvents) {
                try {
                    if (!event.getContraindicationReason().equals("") && event.getContraindicationDuration() != 0) {
                        resultList.add(event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return resultList;
        } else return null;
    }

    /**
     * Of the user events, keeps only unfinished ANALYSIS events; every other type is left out.
     */
    public static List<DonorEvent> getPlannedEventsForList() {
        List<DonorEvent> eventResultList = new ArrayList<>();
        if (ListUtils.isNotEmpty(userEvents)) {
            for (DonorEvent event : userEvents) {
                switch (event.getEventType()) {
                    case DONATION:
                        break;
                    case DONOR_SATURDAY:
                        break;
                    case ANALYSIS:
                        if (!event.getFinished()) {
                            eventResultList.add(event);
                        }
                        break;
                    case CONTRAINDICATION:
                        break;
                    case HOLIDAY:
                        break;
                }
            }
        }
        return eventResultList;



    }

    /**
     * From the merged list, keeps unfinished donations, all donor Saturdays, finished analyses and
     * all contraindications; holidays are never included.
     */
    public static List<DonorEvent> getEventsForList() {
        List<DonorEvent> eventResultList = new ArrayList<>();
        List<DonorEvent> allEvents = getAllEvents();
        if (ListUtils.isNotEmpty(allEvents)) {
            for (DonorEvent event : allEvents) {
                switch (event.getEventType()) {
                    case DONATION:
                        if (!event.getFinished()) {
                            eventResultList.add(event);
                        }
                        break;
                    case DONOR_SATURDAY:
                        eventResultList.add(event);
                        break;
                    case ANALYSIS:
                        if (event.getFinished()) {
                            eventResultList.add(event);
                        }
                        break;
                    case CONTRAINDICATION:
                        eventResultList.add(event);
                        break;
                    case HOLIDAY:
                        break;
                }
            }
        }
        return eventResultList;
    }


    /**
     * Each row is {month constant, day of month, title}; calculateHolidays casts by position, so
     * rows must keep this order and these types.
     */
    public static final Object[][] holidaysObjects = {
            {Calendar.JANUARY, 1, "Новый год"},
            {Calendar.JANUARY, 2, "Новогодние каникулы"},
            {Calendar.JANUARY, 3, "Новогодние каникулы"},
            {Calendar.JANUARY, 4, "Новогодние каникулы"},
            {Calendar.JANUARY, 5, "Новогодние каникулы"},
            {Calendar.FEBRUARY, 23, "День защитника Отечества"},
            {Calendar.MARCH, 8, "Международный женский день"},
            {Calendar.MAY, 1, "Праздник Весны и Труда"},
            {Calendar.MAY, 9, "День Победы"},
            {Calendar.JUNE, 12, "День России"},
            {Calendar.NOVEMBER, 4, "День народного единства"},

    };

    /**
     * For years Y and Y+1, where Y is the current year, creates one HOLIDAY event per row. set()
     * changes only the date fields, so the current time of day stays on each calendar.
     */
    public static void calculateHolidays() {
        holidayEvents = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = 0; y < 2; y++) {
            for (Object[] holidayObject : holidaysObjects) {
                DonorEvent event = new DonorEvent();
                event.setEventType(DonorEventType.HOLIDAY);
                Calendar calendar = Calendar.getInstance();

                calendar.set(year, (int) holidayObject[0], (int) holidayObject[1]);
                event.setDate(calendar);
                event.setTitle((String) holidayObject[2]);
                holidayEvents.add(event);
            }
            year++;

        }

    }

    /**
     * Returns the first event with an equal id, or null when the list is empty or nothing matches.
     */
    public static DonorEvent getUserEventById(String id) {
        if(ListUtils.isNotEmpty(userEvents)) {
            for(DonorEvent event : userEvents) {
                if(event.getId().equals(id)) {
                    return event;
                }
            }
        }
        return null;
    }
}
