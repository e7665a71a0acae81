/*
 * Produces the day cells of a month grid for a GridView, padded with days from neighbouring months
 * so every row holds seven days starting on Monday. refreshDays rebuilds dates from the month
 * Calendar shared with the creator. The caller changes that Calendar and then calls refreshDays
 * and notifyDataSetChanged. getView colours each cell as today, outside the shown month, or inside
 * it, and draws the selected position over that; refreshDays resets the selection.
 */
package com.welrizo.donor.features.profile.donationHistory;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.DAY_OF_WEEK;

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
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AnalyseCalendarAdapter extends BaseAdapter{

    private final Calendar month;
    private final Context mContext;
    protected List<Calendar> dates = new ArrayList<>();
    private ArrayList<String> items;
    private List<DonationsDataDonation> donations;
    private int selectedItem = -1;

    public AnalyseCalendarAdapter(Context context, Calendar monthCalendar) {
        month = monthCalendar;
        this.mContext = context;
        // Pins the shared Calendar to the first of the month, because refreshDays counts leading
        // cells from that day's weekday; this changes the caller's Calendar too.
        monthCalendar.set(DAY_OF_MONTH, 1);
        items = new ArrayList<>();
        refreshDays();
    }

    /**
     * Left-pads one-character strings with a zero ("7" becomes "07"), writing into the passed list
     * itself before keeping it.
     */
    public void setItems(ArrayList<String> items) {
        for (int i = 0; i != items.size(); i++) {
            if (items.get(i).length() == 1)
                items.set(i, "0" + items.get(i));
        }
        this.items = items;
    }

    public void setDonations(List<DonationsDataDonation> donations) {
        this.donations = donations;
        notifyDataSetChanged();
    }

    /**
     * The value is an index into dates; -1 matches no cell, so nothing is drawn as selected.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public Calendar getDateByPosition(int position) {
        return dates.get(position);
    }

    @Override
    public int getCount() {
        if(dates != null) {
            return dates.size();
        }
        else return 0;

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses a recycled cell when one is given; text, colour, typeface and background are all
        // set below, so nothing from its previous day carries over.
        if (null == v) {
            LayoutInflater li = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = li.inflate(R.layout.view_calendar_item, null);
        }

        Calendar currentCalendar = dates.get(position);
        int disMonth = currentCalendar.get(Calendar.MONTH);
        int disYear = currentCalendar.get(Calendar.YEAR);
        int disDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

        TextView dayText = v.findViewById(R.id.calendar_date_item_text);
        dayText.setTextColor(DonorApp.getAppContext().getResources().getColor(R.color.calendar_item_text_normal));
        dayText.setText(String.valueOf(currentCalendar.get(DATE)));
        dayText.setTypeface(null, Typeface.NORMAL);

        if (DateUtils.isToday(currentCalendar)) {
            dayText.setBackgroundColor(Color.WHITE);
            dayText.setTypeface(null, Typeface.BOLD);
        } else if (!DateUtils.compareMonth(currentCalendar, month)) {
            dayText.setBackgroundColor(Color.WHITE);
            dayText.setTextColor(Color.rgb(200, 200, 200));
            dayText.setTypeface(null, Typeface.NORMAL);
        } else {

            dayText.setBackgroundColor(Color.WHITE);
            dayText.setTextColor(Color.parseColor("#FF3B30"));
            dayText.setTypeface(null, Typeface.NORMAL);
        }
        // Applied last so the selected style overrides the today, other-month and current-month
        // colours.
        if (this.selectedItem == position) {
            dayText.setBackgroundResource(R.drawable.calendar_item_default_bg_active);
            dayText.setTextColor(Color.WHITE);
        }
        return v;
    }

    public void refreshDays() {
        if (null != items)
            items.clear();

        int firstDay = month.get(DAY_OF_WEEK);
        int lastDay = month.getActualMaximum(DAY_OF_MONTH);
        int diffFirst;
        // leading cells so that the grid starts on Monday
        if (firstDay < 2) {
            // Calendar.SUNDAY is 1, so a month starting on Sunday needs six leading cells (Monday
            // to Saturday); for other days MONDAY (2) gives 0, TUESDAY gives 1, and so on.
            diffFirst = 6;
        } else {
            diffFirst = month.get(DAY_OF_WEEK) - 2;
        }
        int numberOfCells = lastDay + diffFirst;
        // Trailing cells fill the last row. A 31-day month starting on Wednesday has diffFirst 2
        // and 33 cells, and 33 % 7 = 5, so diffLast = 2 and the grid holds 35 dates. The outer % 7
        // turns a full row's 7 into 0.
        int diffLast = numberOfCells % 7;
        diffLast = (7 - diffLast) % 7;
        Calendar calendar = Calendar.getInstance();
        // step back by whole calendar days
        calendar.setTimeInMillis(month.getTimeInMillis());
        calendar.add(DATE, -diffFirst);
        dates.clear();

        for (int index = 0; index < numberOfCells + diffLast; index++) {
            // Each cell gets its own clone because the loop keeps advancing one working Calendar.
            dates.add((Calendar) calendar.clone());
            calendar.add(DATE, 1);
        }

        this.selectedItem = -1;
    }
}
