/*
 * Builds a month grid of Calendar days for an adapter-backed view. The constructor moves the given
 * month to its first day, and refreshDays fills dates with the trailing days of the previous
 * month, every day of the month, and leading days of the next month to complete the last
 * Monday-first week. getView styles each cell: today in bold red, days outside the month in grey,
 * and then colors from the first stored event of that day, looked up through EventsDataSource.
 * getView also sorts the recommended events by delivery type and compares their dates with the
 * cell's date.
 */
package com.welrizo.donor.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorEventDeliveryType;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.util.DateUtils;
import com.welrizo.util.FontUtil;
import com.welrizo.util.ListUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * The caller's Calendar object itself; the constructor sets it to day 1, so the caller sees
     * that change.
     */
    private final Calendar month;
    private ArrayList<String> items;
    /**
     * One Calendar per grid cell, rebuilt by refreshDays; the position in this list is the cell
     * index.
     */
    protected List<Calendar> dates = new ArrayList<Calendar>();

    public CalendarAdapter(Context context, Calendar monthCalendar) {
        this.month = monthCalendar;
        this.mContext = context;
        // Must come before refreshDays, whose DAY_OF_WEEK reading has to be the weekday of the
        // 1st.
        month.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<String>();
        refreshDays();
    }

    /**
     * Pads one-character entries with a leading zero, so "7" becomes "07"; the passed list is
     * changed in place and then kept.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1) {
                items.set(i, "0" + items.get(i));
            }
        }
        this.items = items;
    }

    @Override
    public int getCount() {
        if (dates != null)
            return dates.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null; callers get a cell's date through getDateByPosition instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The recycled cell is reused, so every style below must be set on each call.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_calendar_item, null);
        }

        Calendar calendar = dates.get(position);
        TextView dayNumberTextView = ((TextView) view.findViewById(R.id.calendar_date_item_text));

        // Day Number
        dayNumberTextView.setTextColor(DonorApp.getAppContext().getResources().getColor(R.color.calendar_item_text_normal));
        // The text color was reset just above and the typeface is set on both branches below, so a
        // recycled cell does not keep another day's styling.
        dayNumberTextView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));


        // Today's cell is bold red; the month check below turns it grey again if today falls
        // outside the shown month.
        if (DateUtils.isCalendarsEquals(calendar, Calendar.getInstance())) {
            dayNumberTextView.setTextColor(Color.parseColor("#D82B2C"));
            dayNumberTextView.setTypeface(null, Typeface.BOLD);
        } else {
            dayNumberTextView.setTypeface(null, Typeface.NORMAL);
        }

        // checking the month of calendar
        if (!DateUtils.compareMonth(calendar, month)) {
            // the other month day
            view.setBackgroundResource(R.drawable.bg_calendar_item);
            ((TextView) view.findViewById(R.id.calendar_date_item_text)).setTextColor(Color.rgb(200, 200, 200));

        } else if (calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            // the current date
            view.setBackgroundResource(R.drawable.bg_calendar_item_curr_date);

        } else {
            // the same month day
            view.setBackgroundResource(R.drawable.bg_calendar_item);
        }

        //checking if it has items to show
        List<DonorEvent> dayEvents = EventsDataSource.findEventsByDate(calendar);

        // Event styling comes after the month and today checks, so a donor Saturday or holiday
        // color overrides them. Donation events leave the cell as it is.
        if (ListUtils.isNotEmpty(dayEvents)) {
            for (DonorEvent event : dayEvents) {
                switch (event.getEventType()) {
                    case DONOR_SATURDAY:
                        view.setBackgroundResource(R.drawable.bg_calendar_item_donor_saturday);
                        dayNumberTextView.setTextColor(DonorApp.getAppContext().getResources().getColor(R.color.calendar_item_text_donor_saturday));
                        break;
                    case DONATION:
                        switch (event.getDeliveryType()) {
                            case WHOLE_BLOOD:
                                if (event.getFinished()) {

                                } else {

                                }
                                break;
                            case PLASMA:
                                if (event.getFinished()) {

                                } else {

                                }
                                break;
                            case PLATELETS:
                                if (event.getFinished()) {

                                } else {

                                }
                                break;
                            case GRANULOCYTES:
                                if (event.getFinished()) {

                                } else {

                                }
                                break;

                        }
                        break;
                    case HOLIDAY:
                        dayNumberTextView.setTextColor(DonorApp.getAppContext().getResources().getColor(R.color.calendar_item_text_holyday));
                        break;
                }
                // only the first event of the day is shown
                break;
            }
        }
        // end of check calendar items


        // checking the recomendation point for the date
        if (ListUtils.isNotEmpty(EventsDataSource.getRecommendedEvents())) {
            // Sorted in place, so the list object returned by EventsDataSource is reordered.
            List<DonorEvent> recommendedEvents = EventsDataSource.getRecommendedEvents();

            // Any exception thrown by the sort is printed and the unsorted order is kept.
            try {
                // Orders WHOLE_BLOOD first, then PLASMA, then all other types, which count as
                // equal; [PLATELETS, PLASMA, WHOLE_BLOOD] becomes [WHOLE_BLOOD, PLASMA,
                // PLATELETS].
                Collections.sort(recommendedEvents, new Comparator<DonorEvent>() {
                    @Override
                    public int compare(DonorEvent event1, DonorEvent event2) {
                        if (event1.getDeliveryType() == DonorEventDeliveryType.WHOLE_BLOOD) {
                            return event2.getDeliveryType() == DonorEventDeliveryType.WHOLE_BLOOD ? 0 : -1;
                        }
                        if (event2.getDeliveryType() == DonorEventDeliveryType.WHOLE_BLOOD) {
                            return 1;
                        }
                        if (event1.getDeliveryType() == DonorEventDeliveryType.PLASMA) {
                            return event2.getDeliveryType() == DonorEventDeliveryType.PLASMA ? 0 : -1;
                        }
                        if (event2.getDeliveryType() == DonorEventDeliveryType.PLASMA) {
                            return 1;
                        }
                        return 0;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            for (DonorEvent event : recommendedEvents) {
                // Dates are matched by comparing their DateUtils.getShortDate strings rather than
                // the Calendar objects.
                if (DateUtils.getShortDate(event.getDate()).equals(DateUtils.getShortDate(calendar))) {
                    switch (event.getDeliveryType()) {
                        default:
                            break;
                    }
                }
            }
        }

        // Fonts are applied after all text and typefaces are set.
        FontUtil.setRobotoFont(view);
        return view;
    }

    /**
     * Returns the stored Calendar itself, so changing it changes that cell's date.
     */
    public Calendar getDateByPosition(int position) {
        return dates.get(position);
    }

    public void refreshDays() {
        // Only items is cleared; the grid is rebuilt from month alone.
        if (items != null) {
            items.clear();
        }
        // Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so a month starting on Sunday
        // gets 6 leading days and one starting on Monday gets 0.
        int lastDay = month.get(Calendar.DAY_OF_WEEK);
        // weeks start on Monday
        int daysInPreviousMonth = lastDay < 2 ? 6 : (month.get(Calendar.DAY_OF_WEEK) - 2);
        // Number of days in the shown month, 28 to 31.
        int ItemsInToday = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Fills the last week; the outer % 7 gives 0 when the last week is already full. Example:
        // a 31-day month starting on Wednesday has 2 leading days, 33 % 7 = 5, so 2 trailing days
        // make 35 cells.
        int daysInNextMonth = (7 - ((daysInPreviousMonth + ItemsInToday) % 7)) % 7;

        Calendar cal = Calendar.getInstance();
        // Steps back daysInPreviousMonth calendar days from the 1st of the month.
        cal.setTimeInMillis(month.getTimeInMillis());
        cal.add(Calendar.DAY_OF_MONTH, -daysInPreviousMonth);

        // Cleared first, so repeated calls never add to an old grid.
        dates.clear();
        for (int n = 0; n < daysInPreviousMonth + ItemsInToday + daysInNextMonth; n++) {
            // Each cell stores a clone because cal keeps advancing; storing cal itself would leave
            // every cell on the same, final date.
            dates.add((Calendar) cal.clone());
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
