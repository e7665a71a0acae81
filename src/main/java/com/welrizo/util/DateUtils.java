package com.welrizo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date comparisons by calendar day and the date texts shown in the app. Texts use Russian month
 * and weekday names; a null date gives an empty text.
 */
public class DateUtils {

    private static final Locale RU = new Locale("ru");
    private static final String SHORT_DATE = "dd.MM.yyyy";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static boolean isToday(Calendar calendar) {
        return isCalendarsEquals(calendar, Calendar.getInstance());
    }

    /**
     * Whether both fall on the same day; the time of day is ignored.
     */
    public static boolean isCalendarsEquals(Calendar first, Calendar second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Whether both fall in the same month of the same year.
     */
    public static boolean compareMonth(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.MONTH) == second.get(Calendar.MONTH);
    }

    /**
     * Number of calendar days between the two days, whichever comes first; 0 for the same day.
     */
    public static long getDifferenceInDays(Calendar first, Calendar second) {
        return Math.abs(dayNumber(second) - dayNumber(first));
    }

    /**
     * Days since 1970-01-01 of the calendar's day, so that a clock change in between does not
     * shift the count.
     */
    private static long dayNumber(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return Math.floorDiv(utc.getTimeInMillis(), DAY_MILLIS);
    }

    /**
     * "05.03.2024".
     */
    public static String getShortDate(Calendar calendar) {
        return calendar == null ? "" : getShortDate(calendar.getTime());
    }

    public static String getShortDate(Date date) {
        return format(date, SHORT_DATE);
    }

    /**
     * Reads a date written by getShortDate ("05.03.2024"), at the start of that day; null when the
     * text is not such a date.
     */
    public static Calendar getShortDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(SHORT_DATE, RU);
            format.setLenient(false);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(date.trim()));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Date and time, "5 марта 2024, 10:30".
     */
    public static String getStrangeDate(Calendar calendar) {
        return calendar == null ? "" : format(calendar.getTime(), "d MMMM yyyy, HH:mm");
    }

    /**
     * Date without the time, "5 марта 2024".
     */
    public static String getVeryStrangeDateWithoutHours(Calendar calendar) {
        return calendar == null ? "" : getVeryStrangeDateWithoutHours(calendar.getTime());
    }

    public static String getVeryStrangeDateWithoutHours(Date date) {
        return format(date, "d MMMM yyyy");
    }

    /**
     * Date with its weekday, as the event editor shows it: "5 марта 2024, вторник".
     */
    public static String getEventFormatDate(Calendar calendar) {
        return calendar == null ? "" : format(calendar.getTime(), "d MMMM yyyy, EEEE");
    }

    /**
     * The date in the given SimpleDateFormat pattern, e.g. "dd.MM.yyyy".
     */
    public static String getDateWithSymbol(Date date, String pattern) {
        return format(date, pattern);
    }

    public static int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Weekday and time, "Вторник, 10:30". A donation the user added by hand has no real time, so
     * for it only the weekday is given.
     */
    public static String getDayOfWeekWithTime(Calendar calendar, boolean isManualAddition) {
        if (calendar == null) {
            return "";
        }
        String dayOfWeek = format(calendar.getTime(), "EEEE");
        if (!dayOfWeek.isEmpty()) {
            dayOfWeek = dayOfWeek.substring(0, 1).toUpperCase(RU) + dayOfWeek.substring(1);
        }
        return isManualAddition ? dayOfWeek : dayOfWeek + ", " + format(calendar.getTime(), "HH:mm");
    }

    /**
     * Turns a server date ("2024-12-31T00:00:00+0300" or "2024-12-31") into "31 декабря 2024";
     * other text is returned as it is.
     */
    public static String parseDateToddMMMMyyyy(String date) {
        if (date == null) {
            return "";
        }
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd"}) {
            try {
                return format(new SimpleDateFormat(pattern, Locale.US).parse(date), "dd MMMM yyyy");
            } catch (ParseException ignored) {
            }
        }
        return date;
    }

    private static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, RU).format(date);
    }
}
