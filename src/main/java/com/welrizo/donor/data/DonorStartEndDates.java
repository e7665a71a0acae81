package com.welrizo.donor.data;

import java.util.Calendar;
import java.util.Date;

/**
 * A range of days the calendar marks as taken (a rest period after a donation, or a deferral),
 * with the colour resource to mark it in. Both ends are whole days and count as inside; a missing
 * end makes the range the start day only.
 */
public class DonorStartEndDates {

    private final Date start;
    private final Date end;
    private int color;

    public DonorStartEndDates(Date start, Date end) {
        this.start = start;
        this.end = end;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Whether the day of date falls inside the range; the time of day is ignored.
     */
    public boolean checkInDate(Date date) {
        if (date == null || start == null) {
            return false;
        }
        int day = dayKey(date);
        return day >= dayKey(start) && day <= dayKey(end != null ? end : start);
    }

    /**
     * The day (year, month, day of month) as one number in the default time zone, so that later
     * days give larger numbers.
     */
    private static int dayKey(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }
}
