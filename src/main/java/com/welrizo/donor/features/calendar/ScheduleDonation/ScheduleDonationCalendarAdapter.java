/*
 * Builds a Monday-first month grid of Calendar cells for a GridView and styles each day as a
 * TextView. refreshDays fills dates from the month, padding the start and end with neighbouring
 * days so the count is a multiple of seven. getView then styles each cell by whether it is today,
 * outside the month, selected, or inside one of the ranges given to setDisableDates. Selection is
 * a position into dates: refreshDays resets it to -1, and today's cell claims it on first draw if
 * still unset.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorStartEndDates;
import com.welrizo.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ScheduleDonationCalendarAdapter extends BaseAdapter {
   /**
    * Grid cells in display order, one clone per day, so a position maps straight to a date through
    * getDateByPosition.
    */
   protected List<Calendar> dates = new ArrayList<>();
    private final Calendar month;
    private final Context mContext;
    private ArrayList<String> items;
    private int selectedItem = -1;
    private List<DonorStartEndDates> arrDonorStartEndDates;

    public ScheduleDonationCalendarAdapter(Context context, Calendar monthCalendar) {
        month = monthCalendar;
        this.mContext = context;
        // month is this same object, so the caller's Calendar is moved to day 1; refreshDays needs
        // that to find the weekday the month starts on.
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        this.items = new ArrayList<>();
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

    public void setSelectedItem(int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }

    /**
     * Calendar.compareTo matches only when the millisecond times are equal, time of day included.
     * If several cells match, the last one wins; with no match the old selection stays. No redraw
     * is requested.
     */
    public void finSelectedItemByDate(Calendar date){
        for (int i = 0; i < dates.size(); i++) {
            if (dates.get(i).compareTo(date) == 0) {
                selectedItem = i;
            }
        }
    }
    public int getSelectedItem() {
        return selectedItem;
    }

    public Calendar getDateByPosition(int position) {
        return dates.get(position);
    }

    @Override
    public int getCount() {
        return dates != null ? dates.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    // create or reuse the view for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.view_schedule_calendar_item, null);
        }

        Calendar calendar = dates.get(position);
        int day = calendar.get(Calendar.DATE);

        TextView gridcell = (TextView) view.findViewById(R.id.calendar_date_item_text);
        gridcell.setTextColor(DonorApp.getAppContext().getResources().getColor(R.color.calendar_item_text_normal));
        gridcell.setText(String.valueOf(day));

        // Today is bold and, while nothing is selected, takes the selection during drawing, so
        // getSelectedItem reflects it only after this cell renders.
        if (DateUtils.isCalendarsEquals(calendar, Calendar.getInstance())) {
            gridcell.setBackgroundColor(Color.WHITE);
            gridcell.setTypeface(gridcell.getTypeface(), Typeface.BOLD);
            if(selectedItem == -1){
                selectedItem = position;
                gridcell.setBackgroundResource(R.drawable.calendar_item_default_bg_active);
                gridcell.setTextColor(Color.WHITE);
            }
        } else if (!DateUtils.compareMonth(calendar, month)) {
            gridcell.setBackgroundColor(Color.WHITE);
            gridcell.setTextColor(Color.rgb(200, 200, 200));
            gridcell.setTypeface(Typeface.create(gridcell.getTypeface(), Typeface.NORMAL));
        } else {
            gridcell.setBackgroundColor(Color.WHITE);
            gridcell.setTextColor(Color.BLACK);
            gridcell.setTypeface(Typeface.create(gridcell.getTypeface(), Typeface.NORMAL));
        }
        // Selection wins over range colouring; only unselected cells are checked against the
        // ranges, and the first matching range supplies the circle colour.
        if (selectedItem == position) {
            gridcell.setBackgroundResource(R.drawable.calendar_item_default_bg_active);
            gridcell.setTextColor(Color.WHITE);
        }else{
            if(arrDonorStartEndDates != null) {
                for (DonorStartEndDates disableDate : arrDonorStartEndDates) {
                    if (disableDate.checkInDate(calendar.getTime())) {
                        gridcell.setTextColor(Color.WHITE);
                        // mutate() gives this cell its own drawable state, so setColor does not
                        // recolour other cells built from the same resource.
                        Drawable unwrappedDrawable = ContextCompat.getDrawable(parent.getContext() , R.drawable.circle_solid_bg).mutate();
                        GradientDrawable drawable = (GradientDrawable) unwrappedDrawable;
                        drawable.setColor(parent.getContext().getResources().getColor(disableDate.getColor()));
                        gridcell.setBackground(drawable);
                        break;
                    }
                }
            }
        }

        return view;
    }

    public void refreshDays() {
        if (items != null) {
            items.clear();
        }
        int firstDay = month.get(Calendar.DAY_OF_WEEK);
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Leading cells count from Monday: Sunday (1) needs 6, any other day needs DAY_OF_WEEK
        // minus 2. For a 30-day month starting Wednesday (4): 2 leading, total 32, 32 % 7 = 4, so
        // end = 3 and the grid has 35 cells.
        int totalNbreOfCase = count + (firstDay < 2 ?
                6 : month.get(Calendar.DAY_OF_WEEK) - 2);
        int days = totalNbreOfCase % 7;
        int end = (7 - days) % 7;

        Calendar prevCal = Calendar.getInstance();
        // Steps back by whole calendar days from day 1 of the month.
        long dateTime = month.getTimeInMillis();
        prevCal.setTimeInMillis(dateTime);
        // Steps back by the number of leading cells so the first cell is the Monday of day 1's
        // week.
        prevCal.add(Calendar.DATE, -(totalNbreOfCase - count));
        dates.clear();
        for (int i = 0; i < totalNbreOfCase + end; i++) {
            dates.add((Calendar) prevCal.clone());
            prevCal.add(Calendar.DATE, 1);
        }

        // Clears the selection without notifying; the next draw lets today reclaim it.
        selectedItem = -1;
    }

    public void setDisableDates(List<DonorStartEndDates> arrDonorStartEndDates) {
        this.arrDonorStartEndDates = arrDonorStartEndDates;
        notifyDataSetChanged();
    }
}
