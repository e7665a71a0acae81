/*
 * Validates a new or edited donor calendar event against the user's other events and returns an
 * EventError describing a broken rule, or null when the event is allowed. checkNewEvent and
 * checkEditEvent run the same chain of checks: a contraindication reason must be present, then
 * holidays, then same-day clashes, then any active contraindication period, then interval and
 * yearly-count rules for each donation type. The interval rules come from four conflict methods
 * that pick a minimum gap from the pair of donation types and from which one is earlier. The count
 * rules share checkMaximumCountInYear. Besides its arguments, the code reads events from
 * EventsDataSource and the user's sex from DonorApp.currentUser.
 */
package com.welrizo.donor.calendar;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.DonorEventType;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.util.DateUtils;
import com.welrizo.util.ListUtils;
import com.welrizo.util.StringsUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class EventChecker {

    /**
     * Caps on donations of each type within any 365-day stretch, enforced through
     * checkMaximumCountInYear. Whole blood has separate male and female caps, and women also have
     * a lifetime cap of 3 granulocyte donations.
     */
    private static final int COUNT_IN_YEAR_PLATELETS = 10;
    private static final int COUNT_IN_YEAR_PLASMA = 12;
    private static final int COUNT_IN_YEAR_WHOLE_BLOOD_MALE = 5;
    private static final int COUNT_IN_YEAR_WHOLE_BLOOD_FEMALE = 4;
    private static final int COUNT_IN_YEAR_GRANULOCYTES = 1;
    private static final int COUNT_IN_LIFE_GRANULOCYTES_FEMALE = 3;

    /**
     * Minimum gaps in days between two donations, named by the pair of types. The conflict methods
     * treat a gap equal to the value as too short, so with 14 a difference of 14 fails and 15
     * passes. Pairs that start with platelets or plasma use 14, whole blood followed by whole
     * blood uses 60, and other pairs that start with whole blood or granulocytes use 30.
     */
    private static final int INTERVAL_PLATELETS_PLATELETS = 14;
    private static final int INTERVAL_PLATELETS_PLASMA = 14;
    private static final int INTERVAL_PLATELETS_WHOLE_BLOOD = 14;
    private static final int INTERVAL_PLATELETS_GRANULOCYTES = 14;
    private static final int INTERVAL_PLASMA_PLATELETS = 14;
    private static final int INTERVAL_PLASMA_PLASMA = 14;
    private static final int INTERVAL_PLASMA_WHOLE_BLOOD = 14;
    private static final int INTERVAL_PLASMA_GRANULOCYTES = 14;
    private static final int INTERVAL_WHOLE_BLOOD_PLASMA = 30;
    private static final int INTERVAL_WHOLE_BLOOD_WHOLE_BLOOD = 60;
    private static final int INTERVAL_WHOLE_BLOOD_PLATELETS = 30;
    private static final int INTERVAL_WHOLE_BLOOD_GRANULOCYTES = 30;
    private static final int INTERVAL_GRANULOCYTES_PLASMA = 30;
    private static final int INTERVAL_GRANULOCYTES_WHOLE_BLOOD = 30;
    private static final int INTERVAL_GRANULOCYTES_PLATELETS = 30;
    private static final int INTERVAL_GRANULOCYTES_GRANULOCYTES = 30;

    /**
     * Returns the first error in a fixed order of checks. userEvents feeds the
     * contraindication-period gate and the interval and count rules. The same-day check instead
     * reads EventsDataSource.getUserEvents() and runs only when checkAllEvents is true.
     * checkEditEvent passes false because it has already done its own same-day check, skipping the
     * edited event.
     */
    public static EventError checkNewEvent(List<DonorEvent> userEvents, DonorEvent event, boolean checkAllEvents) {
        EventError eventError = checkContrasData(event);
        if (eventError != null) {
            return eventError;
        }

        // The holiday result is held rather than returned, so a same-day clash found below
        // replaces it. Either error stops the method at the null test after the loop.
        String holiday = checkHolidays(event);
        if (StringsUtil.isNotEmpty(holiday)) {
            eventError = new EventError(holiday, ErrorType.HolydayError);
        }

        // Events are compared by DateUtils.getShortDate, so two events on the same day at
        // different times clash. The loop continues after a match, which only reassigns the same
        // error.
        if (checkAllEvents && ListUtils.isNotEmpty(EventsDataSource.getUserEvents())) {
            for (DonorEvent e : EventsDataSource.getUserEvents()) {
                if (DateUtils.getShortDate(e.getDate()).equals(DateUtils.getShortDate(event.getDate()))) {
                    eventError = new EventError("На данный день уже запланировано событие", ErrorType.AlreadyCreatedError);
                }
            }
        }

        if (eventError != null) {
            return eventError;
        }

        // This runs before the type-specific rules, so an event inside a contraindication period
        // reports that problem instead of an interval or count error.
        eventError = checkContrasPeriod(userEvents, event);
        if (eventError != null) {
            return eventError;
        }

        // With no other events there is nothing to measure intervals or counts against, so the
        // event passes here. Event types other than ANALYSIS and DONATION, such as
        // CONTRAINDICATION, match no case and keep the null result. A DONATION needs a non-null
        // delivery type, because switching on a null enum throws NullPointerException.
        if (ListUtils.isNotEmpty(userEvents)) {
            switch (event.getEventType()) {
                case ANALYSIS:
                    eventError = checkAnalisys(userEvents, event);
                    break;
                case DONATION:
                    switch (event.getDeliveryType()) {
                        case PLATELETS:
                            eventError = checkPlatelets(userEvents, event);
                            break;
                        case PLASMA:
                            eventError = checkPlasma(userEvents, event);
                            break;
                        case WHOLE_BLOOD:
                            eventError = checkWholeBlood(userEvents, event);
                            break;
                        case GRANULOCYTES:
                            eventError = checkGranulocytes(userEvents, event);
                            break;
                    }
                    break;
            }
        }

        return eventError;
    }

    // Rejects any non-contraindication event before the latest contraindication period has ended.
    private static EventError checkContrasPeriod(List<DonorEvent> userEvents, DonorEvent event) {
        // Holds the latest end (start date plus duration in days) among all contraindications. It
        // stays null when userEvents is empty or no contraindications exist.
        Calendar latestEndContraindication = null;
        // userEvents is only tested for emptiness here; the contraindications themselves come from
        // EventsDataSource.
        if (ListUtils.isNotEmpty(userEvents)) {
            List<DonorEvent> contraindications = EventsDataSource.getContraindicationEvents();
            for (DonorEvent contra : contraindications) {
                // The date is cloned so that adding the duration below does not move the stored
                // contraindication's own date.
                Calendar date = (Calendar) contra.getDate().clone();
                int contraindicationDuration = 0;
                // If the duration cannot be read, 0 is used, so that contraindication ends on its
                // own start date but still takes part in the latest-end comparison.
                try {
                    contraindicationDuration = contra.getContraindicationDuration();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                date.add(Calendar.DAY_OF_MONTH, contraindicationDuration);
                if (latestEndContraindication == null) {
                    latestEndContraindication = date;
                } else {
                    if (date.after(latestEndContraindication)) {
                        latestEndContraindication = date;
                    }
                }
            }
        }

        if (latestEndContraindication != null) {
            // after is strict, so an event at exactly the end moment passes. For example, a
            // contraindication starting at day 0 with duration 10 ends at day 10: it blocks an
            // event at day 9 but not one at day 10 at the same time of day. Contraindication
            // events themselves may still be added inside the period.
            if (latestEndContraindication.after(event.getDate())) {
                if (event.getEventType() != DonorEventType.CONTRAINDICATION) {
                    return new EventError("Период действия противопоказания не окончен", ErrorType.NumberError);
                }
            }
        }

        return null;
    }

    /**
     * Only contraindication events need a reason; one that StringsUtil treats as empty gives
     * EmptyError, and every other event type passes.
     */
    private static EventError checkContrasData(DonorEvent event) {
        if (event.getEventType() == DonorEventType.CONTRAINDICATION) {
            if (StringsUtil.isEmpty(event.getContraindicationReason())) {
                return new EventError("Укажите вид противопоказания", ErrorType.EmptyError);
            }
        }

        return null;
    }

    /**
     * Edits reuse the new-event chain. The same-day check here skips the event with id eventId so
     * it cannot clash with its own stored copy. checkNewEvent then runs on userEvents minus that
     * event, with checkAllEvents false, so the contraindication checks run a second time.
     * userEvents and every stored event id must be non-null, since both are dereferenced without
     * checks.
     */
    public static EventError checkEditEvent(List<DonorEvent> userEvents, String eventId,
                                            DonorEvent event) {
        EventError eventError = checkContrasData(event);
        if (eventError != null) {
            return eventError;
        }

        // Unlike checkNewEvent, this returns the holiday error at once instead of letting a
        // same-day clash replace it.
        String holiday = checkHolidays(event);
        if (StringsUtil.isNotEmpty(holiday)) {
            return new EventError(holiday, ErrorType.HolydayError);
        }

        if (ListUtils.isNotEmpty(EventsDataSource.getUserEvents())) {
            for (DonorEvent e : EventsDataSource.getUserEvents()) {
                if (!e.getId().equals(eventId) && DateUtils.getShortDate(e.getDate()).equals(DateUtils.getShortDate(event.getDate()))) {
                    return new EventError("На данный день уже запланировано событие", ErrorType.AlreadyCreatedError);
                }
            }
        }

        eventError = checkContrasPeriod(userEvents, event);
        if (eventError != null) {
            return eventError;
        }

        // Removing the edited event keeps its old date from failing the interval and count rules
        // against its new date. For example, moving a plasma donation by 3 days would otherwise
        // conflict with itself under the 14-day gap.
        List<DonorEvent> copy = new ArrayList<>();
        for (DonorEvent e : userEvents) {
            if (!e.getId().equals(eventId)) {
                copy.add(e);
            }
        }

        return checkNewEvent(copy, event,false);
    }

    /**
     * Compares the new platelets donation with every other donation and returns the first interval
     * conflict. Only when there is none does it count platelet donations. The new event is placed
     * at index 0 of sameEvents because checkMaximumCountInYear reads it from there before sorting.
     */
    protected static EventError checkPlatelets(List<DonorEvent> userEvents, DonorEvent plateletsEvent) {
        List<DonorEvent> sameEvents = new ArrayList<>();
        sameEvents.add(plateletsEvent);
        for (DonorEvent event : userEvents) {
            // Events that are not donations take no part in intervals or counts.
            if (event.getEventType().equals(DonorEventType.DONATION)) {
                String conflict = getPlateletsConflict(event, plateletsEvent);
                if (StringsUtil.isNotEmpty(conflict)) {
                    return new EventError(conflict, ErrorType.IntervalError);
                }

                // Only platelet donations count toward the yearly cap, although every donation
                // type was checked for interval conflicts above.
                if (event.getDeliveryType().equals(DonorEventDeliveryType.PLATELETS)) {
                    sameEvents.add(event);
                }
            }
        }

        if (!checkMaximumCountInYear(sameEvents, COUNT_IN_YEAR_PLATELETS)) {
            return new EventError("Количество сдач тромбоцитов не должно превышать 10 за год!", ErrorType.NumberError);
        }

        return null;
    }

    /**
     * Works like checkPlatelets, using the plasma gaps and a cap of 12 plasma donations in any
     * 365-day stretch. It stops at the first interval conflict.
     */
    protected static EventError checkPlasma(List<DonorEvent> userEvents, DonorEvent plasmaEvent) {
        List<DonorEvent> sameEvents = new ArrayList<>();
        sameEvents.add(plasmaEvent);
        for (DonorEvent event : userEvents) {
            if (event.getEventType().equals(DonorEventType.DONATION)) {
                String conflict = getPlasmaConflict(event, plasmaEvent);
                if (StringsUtil.isNotEmpty(conflict)) {
                    return new EventError(conflict, ErrorType.IntervalError);
                }

                if (event.getDeliveryType().equals(DonorEventDeliveryType.PLASMA)) {
                    sameEvents.add(event);
                }
            }
        }

        if (!checkMaximumCountInYear(sameEvents, COUNT_IN_YEAR_PLASMA)) {
            return new EventError("Количество сдач плазмы не должно превышать 12 за год!", ErrorType.NumberError);
        }

        return null;
    }

    /**
     * Unlike the other donation checks, this one does not stop at the first conflict. Each
     * conflicting donation overwrites eventError, so the last one in userEvents order is reported,
     * and a yearly-count failure replaces any interval error.
     */
    protected static EventError checkWholeBlood(List<DonorEvent> userEvents, DonorEvent wholeBloodEvent) {
        List<DonorEvent> sameEvents = new ArrayList<>();
        sameEvents.add(wholeBloodEvent);
        EventError eventError = null;
        for (DonorEvent event : userEvents) {
            if (event.getEventType().equals(DonorEventType.DONATION)) {
                String conflict = getWholeBloodConflict(event, wholeBloodEvent);
                if (StringsUtil.isNotEmpty(conflict)) {
                    eventError = new EventError(conflict, ErrorType.IntervalError);
                }

                if (event.getDeliveryType().equals(DonorEventDeliveryType.WHOLE_BLOOD)) {
                    sameEvents.add(event);
                }
            }
        }

        // With no current user the yearly count is never checked, so only interval errors can be
        // returned. Any Sex value other than SEX_MALE gets the female cap of 4.
        if (DonorApp.currentUser != null) {
            if (DonorApp.currentUser.getInt("Sex") == DonorApp.SEX_MALE) {
                if (!checkMaximumCountInYear(sameEvents, COUNT_IN_YEAR_WHOLE_BLOOD_MALE)) {
                    eventError = new EventError("Для мужчин количество сдач цельной крови не должно превышать 5 за год!", ErrorType.NumberError);
                }
            } else {
                if (!checkMaximumCountInYear(sameEvents, COUNT_IN_YEAR_WHOLE_BLOOD_FEMALE)) {
                    eventError = new EventError("Для женщин количество сдач цельной крови не должно превышать 4 за год!", ErrorType.NumberError);
                }
            }
        }

        return eventError;
    }

    /**
     * The order is interval conflicts, then the female lifetime cap, then the yearly cap of 1;
     * each returns at its first failure.
     */
    protected static EventError checkGranulocytes(List<DonorEvent> userEvents, DonorEvent granulocytesEvent) {
        List<DonorEvent> sameEvents = new ArrayList<>();
        sameEvents.add(granulocytesEvent);
        for (DonorEvent event : userEvents) {
            if (event.getEventType().equals(DonorEventType.DONATION)) {
                String conflict = getGranulocytesConflict(event, granulocytesEvent);
                if (StringsUtil.isNotEmpty(conflict)) {
                    return new EventError(conflict, ErrorType.IntervalError);
                }

                if (event.getDeliveryType().equals(DonorEventDeliveryType.GRANULOCYTES)) {
                    sameEvents.add(event);
                }
            }
        }

        // sameEvents holds the new event plus every stored granulocyte donation, whatever its
        // date, so 3 earlier donations make 4 and fail the lifetime cap. Only users whose Sex
        // equals SEX_FEMALE get this cap. With no current user this step is skipped, but the
        // yearly cap still applies.
        if (DonorApp.currentUser != null) {
            if (DonorApp.currentUser.getInt("Sex") == DonorApp.SEX_FEMALE) {
                if (sameEvents.size() > COUNT_IN_LIFE_GRANULOCYTES_FEMALE) {
                    return new EventError("Для женщин количество сдач гранулоцитов не должно превышать 3 за всю жизнь!", ErrorType.NumberError);
                }
            }
        }

        // With a cap of 1, any two granulocyte donations less than 365 days apart fail; for
        // example, one 200 days after another gives a window of 200.
        if (!checkMaximumCountInYear(sameEvents, COUNT_IN_YEAR_GRANULOCYTES)) {
            return new EventError("Количество сдач гранулоцитов не должно превышать 1 за год!", ErrorType.NumberError);
        }

        return null;
    }

    // The first element is the event being checked; after sorting, every run of maxCount + 1
    // donations ending at or after it must span at least 365 days.
    protected static boolean checkMaximumCountInYear(List<DonorEvent> donationEvents, int maxCount) {
        boolean agreement = true;
        if (ListUtils.isNotEmpty(donationEvents)) {
            // A null or empty list, or one no longer than maxCount, cannot exceed the cap, so it
            // passes without sorting.
            if (donationEvents.size() > maxCount) {
                DonorEvent donorEvent = donationEvents.get(0);
                // Sorts the caller's list in place using DonorEvent's own ordering. The loop below
                // treats positions i - maxCount and i as the first and last donation of a run.
                Collections.sort(donationEvents);
                // indexOf finds the event by equals. If it is not found, position is -1, the
                // windows are skipped, and the method returns true.
                int position = donationEvents.indexOf(donorEvent);
                // Windows of maxCount + 1 donations are compared from the first one that holds the
                // event under test, so the loop starts no earlier than index maxCount.
                // For example, with maxCount 4 and the new event sorted to position 4 of 6, i = 4
                // compares positions 0 and 4, and i = 5 compares positions 1 and 5.
                if (position >= 0) {
                    for (int i = Math.max(position, maxCount); i < donationEvents.size(); i++) {
                        int difference = (int) DateUtils.getDifferenceInDays(donationEvents.get(i - maxCount).getDate(), donationEvents.get(i).getDate());
                        // A window whose ends are exactly 365 days apart passes. The loop keeps
                        // running after a failure, which can only set agreement to false. For
                        // example, with the platelets cap of 10, eleven platelet donations within
                        // less than 365 days from first to last fail.
                        if (difference < 365) {
                            agreement = false;
                        }
                    }
                }
            }
        }

        return agreement;
    }

    /**
     * A public pairwise check. It returns an interval message when both events are donations that
     * are too close, and null otherwise, including when either event is null. It dispatches on
     * event2's delivery type and passes event1 as the other donation, the same order the check
     * methods use: the stored event first, the placed event second.
     */
    public static String getConflict(DonorEvent event1, DonorEvent event2) {
        String conflict = null;
        if (event1 != null && event2 != null) {
            if (event1.getEventType().equals(DonorEventType.DONATION) && event2.getEventType().equals(DonorEventType.DONATION)) {
                switch (event2.getDeliveryType()) {
                    case PLATELETS:
                        conflict = getPlateletsConflict(event1, event2);
                        break;
                    case PLASMA:
                        conflict = getPlasmaConflict(event1, event2);
                        break;
                    case WHOLE_BLOOD:
                        conflict = getWholeBloodConflict(event1, event2);
                        break;
                    case GRANULOCYTES:
                        conflict = getGranulocytesConflict(event1, event2);
                        break;
                }
            }
        }

        return conflict;
    }

    /**
     * event2 is the platelets donation being placed and event1 is another donation. The gap
     * depends on event1's type and on which date is earlier. When event2 is not strictly after
     * event1, including at the same moment, the else branch treats event2 as the earlier one. In
     * both branches the later date is passed to getDifferenceInDays first.
     */
    protected static String getPlateletsConflict(DonorEvent event1, DonorEvent event2) {
        String conflict = null;
        switch (event1.getDeliveryType()) {
            case PLATELETS:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_PLATELETS_PLATELETS) {
                        conflict = "Интервал сдачи тромбоцитов должен быть больше 14 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_PLATELETS_PLATELETS) {
                        conflict = "Интервал сдачи тромбоцитов должен быть больше 14 дней!";
                    }
                }
                break;
            // Both plasma gaps are 14, so the order of the two donations does not change the
            // result.
            case PLASMA:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_PLATELETS_PLASMA) {
                        conflict = "Интервал между сдачей плазмы и тромбоцитов должен быть больше 14 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_PLASMA_PLATELETS) {
                        conflict = "Интервал между сдачей тромбоцитов и плазмы должен быть больше 14 дней!";
                    }
                }
                break;
            // Whole blood first needs more than 30 days before platelets, but platelets first
            // needs only more than 14. For example, whole blood at day 0 and platelets at day 20
            // conflict (20 <= 30), while platelets at day 0 and whole blood at day 20 pass (20 >
            // 14).
            case WHOLE_BLOOD:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_WHOLE_BLOOD_PLATELETS) {
                        conflict = "Интервал между сдачей цельной крови и тромбоцитов должен быть больше 30 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_PLATELETS_WHOLE_BLOOD) {
                        conflict = "Интервал между сдачей цельной тромбоцитов и крови должен быть больше 14 дней!";
                    }
                }
                break;
            // Granulocytes first needs more than 30 days before platelets; platelets first needs
            // more than 14. Any delivery type outside these four cases leaves conflict null.
            case GRANULOCYTES:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_GRANULOCYTES_PLATELETS) {
                        conflict = "Интервал между сдачей гранулоцитов и тромбоцитов должен быть больше 30 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_PLATELETS_GRANULOCYTES) {
                        conflict = "Интервал между сдачей тромбоцитов и гранулоцитов должен быть больше 14 дней!";
                    }
                }
                break;
        }

        return conflict;
    }

    /**
     * Same shape as getPlateletsConflict, with event2 as the plasma donation being placed. A
     * platelets or plasma neighbour needs more than 14 days in either order. Whole blood or
     * granulocytes before plasma need more than 30, and plasma before them needs more than 14.
     */
    protected static String getPlasmaConflict(DonorEvent event1, DonorEvent event2) {
        String conflict = null;
        switch (event1.getDeliveryType()) {
            case PLATELETS:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_PLASMA_PLATELETS) {
                        conflict = "Интервал между сдачей тромбоцитов и плазмы должен быть больше 14 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_PLATELETS_PLASMA) {
                        conflict = "Интервал между сдачей плазмы и тромбоцитов должен быть больше 14 дней!";
                    }
                }
                break;
            case PLASMA:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_PLASMA_PLASMA) {
                        conflict = "Интервал между сдачей плазмы должен быть больше 14 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_PLASMA_PLASMA) {
                        conflict = "Интервал между сдачей плазмы должен быть больше 14 дней!";
                    }
                }
                break;
            case WHOLE_BLOOD:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_WHOLE_BLOOD_PLASMA) {
                        conflict = "Интервал между сдачей цельной крови и плазмы должен быть больше 30 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_PLASMA_WHOLE_BLOOD) {
                        conflict = "Интервал между сдачей плазмы и цельной крови должен быть больше 14 дней!";
                    }
                }
                break;
            case GRANULOCYTES:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_GRANULOCYTES_PLASMA) {
                        conflict = "Интервал между сдачей гранулоцитов и плазмы должен быть больше 30 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_PLASMA_GRANULOCYTES) {
                        conflict = "Интервал между сдачей плазмы и гранулоцитов должен быть больше 14 дней!";
                    }
                }
                break;
        }

        return conflict;
    }

    /**
     * event2 is the whole-blood donation being placed. Two whole-blood donations need more than 60
     * days, so day 0 and day 61 pass while day 0 and day 60 fail. Whole blood after platelets or
     * plasma needs more than 14 days, whole blood before them more than 30, and granulocytes in
     * either order need more than 30.
     */
    protected static String getWholeBloodConflict(DonorEvent event1, DonorEvent event2) {
        String conflict = null;
        switch (event1.getDeliveryType()) {
            case PLATELETS:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_PLATELETS_WHOLE_BLOOD) {
                        conflict = "Интервал между сдачей тромбоцитов и цельной крови должен быть больше 14 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_WHOLE_BLOOD_PLATELETS) {
                        conflict = "Интервал между сдачей цельной крови и тромбоцитов должен быть больше 30 дней!";
                    }
                }
                break;
            case PLASMA:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_PLASMA_WHOLE_BLOOD) {
                        conflict = "Интервал между сдачей плазмы и цельной крови должен быть больше 14 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_WHOLE_BLOOD_PLASMA) {
                        conflict = "Интервал между сдачей цельной крови и плазмы должен быть больше 30 дней!";
                    }
                }
                break;
            case WHOLE_BLOOD:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_WHOLE_BLOOD_WHOLE_BLOOD) {
                        conflict = "Интервал между сдачей цельной крови должен быть больше 60 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_WHOLE_BLOOD_WHOLE_BLOOD) {
                        conflict = "Интервал между сдачей цельной крови должен быть больше 60 дней!";
                    }
                }
                break;
            case GRANULOCYTES:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_WHOLE_BLOOD_GRANULOCYTES) {
                        conflict = "Интервал между сдачей гранулоцитов и цельной крови должен быть больше 30 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_GRANULOCYTES_WHOLE_BLOOD) {
                        conflict = "Интервал между сдачей цельной крови и гранулоцитов должен быть больше 30 дней!";
                    }
                }
                break;
        }

        return conflict;
    }

    /**
     * event2 is the granulocyte donation being placed. Granulocytes after platelets or plasma need
     * more than 14 days, before them more than 30. Whole blood in either order needs more than 30,
     * and so does another granulocyte donation.
     */
    protected static String getGranulocytesConflict(DonorEvent event1, DonorEvent event2) {
        String conflict = null;
        switch (event1.getDeliveryType()) {
            case PLATELETS:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_PLATELETS_GRANULOCYTES) {
                        conflict = "Интервал между сдачей тромбоцитов и гранулоцитов должен быть больше 14 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_GRANULOCYTES_PLATELETS) {
                        conflict = "Интервал между сдачей гранулоцитов и тромбоцитов должен быть больше 30 дней!";
                    }
                }
                break;
            case PLASMA:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_PLASMA_GRANULOCYTES) {
                        conflict = "Интервал между сдачей плазмы и гранулоцитов должен быть больше 14 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_GRANULOCYTES_PLASMA) {
                        conflict = "Интервал между сдачей гранулоцитов и плазмы должен быть больше 30 дней!";
                    }
                }
                break;
            case WHOLE_BLOOD:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_GRANULOCYTES_WHOLE_BLOOD) {
                        conflict = "Интервал между сдачей цельной крови и гранулоцитов должен быть больше 30 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_WHOLE_BLOOD_GRANULOCYTES) {
                        conflict = "Интервал между сдачей гранулоцитов и цельной крови должен быть больше 30 дней!";
                    }
                }
                break;
            case GRANULOCYTES:
                if (event2.getDate().after(event1.getDate())) {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event2.getDate(), event1.getDate());
                    if (differenceInDays <= INTERVAL_GRANULOCYTES_GRANULOCYTES) {
                        conflict = "Интервал между сдачей гранулоцитов должен быть больше 30 дней!";
                    }
                } else {
                    int differenceInDays = (int) DateUtils.getDifferenceInDays(event1.getDate(), event2.getDate());
                    if (differenceInDays <= INTERVAL_GRANULOCYTES_GRANULOCYTES) {
                        conflict = "Интервал между сдачей гранулоцитов должен быть больше 30 дней!";
                    }
                }
                break;
        }

        return conflict;
    }

    protected static EventError checkAnalisys(List<DonorEvent> userEvents, DonorEvent analisysEvent) {
        return null;
    }

    protected static String checkHolidays(DonorEvent event) {
        return null;
    }

    /**
     * The category carried with each error. Interval conflicts use IntervalError. Yearly and
     * lifetime caps, and an unfinished contraindication period, use NumberError. Same-day clashes
     * use AlreadyCreatedError, and a missing contraindication reason uses EmptyError.
     */
    public enum ErrorType {
        IntervalError,
        NumberError,
        HolydayError,
        AlreadyCreatedError,
        ConflictError,
        EmptyError
    }

    /**
     * An immutable pair of a user-facing message and its category. The checks return null instead
     * of an EventError when the event passes.
     */
    public static class EventError {
        private final ErrorType errorType;
        private final String errorMessage;


        /**
         * The arguments come message first, then type, the reverse of the field order above.
         */
        public EventError(String errorMessage, ErrorType errorType) {
            this.errorType = errorType;
            this.errorMessage = errorMessage;
        }

        public ErrorType getErrorType() {
            return errorType;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }
}
