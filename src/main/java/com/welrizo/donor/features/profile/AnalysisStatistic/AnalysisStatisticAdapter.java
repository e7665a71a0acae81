/*
 * Flattens a statistic, which maps year keys to date-to-value maps, into three parallel lists with
 * one entry per year row: the year key, the formatted dates and the float values. Years are sorted
 * descending and dates ascending, so index i in all three lists refers to the same year. Index j
 * in dataDate.get(i) and dataValues.get(i) refers to the same date. The row count is the number of
 * years, and each row shows the statistic layout.
 */
package com.welrizo.donor.features.profile.AnalysisStatistic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationAnalysisStatisticObj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class AnalysisStatisticAdapter extends ArrayAdapter<Object> {

    /**
     * Keeps day and month only, so a date becomes a string such as "05.03".
     */
    protected static final SimpleDateFormat VERY_SHORT_DATE_FORMAT = new SimpleDateFormat("dd.MM");
    /**
     * One key per row, in the sorted order, and the same length as the two lists below.
     */
    protected ArrayList<String> dataYear;
    protected ArrayList<ArrayList<String>> dataDate;
    protected ArrayList<ArrayList<Float>> dataValues;
    protected Context context;

    public AnalysisStatisticAdapter(Context context, DonationAnalysisStatisticObj statistic) {
        super(context, R.layout.view_analysis_statistic);

        this.context = context;

        // The keys are copied into a list so they can be sorted, since the list order decides the
        // row order.
        List<String> keysAsArray = new ArrayList<>(statistic.getValues().keySet());
        // Years in descending order
        Collections.sort(keysAsArray, new Comparator<String>() {
            @Override
            public int compare(String obj1, String obj2) {
                // Swapping the arguments reverses the order, so "2019" comes before "2018"; for
                // digit strings of equal length this matches numeric order.
                return obj2.compareToIgnoreCase(obj1);
            }
        });
        dataYear = new ArrayList<>();
        dataDate = new ArrayList<>();
        dataValues = new ArrayList<>();
        for(String key : keysAsArray){
            HashMap<Date, Float> yearValues = statistic.getValues().get(key);
            ArrayList<String> yearDate = new ArrayList<>();
            ArrayList<Float> values = new ArrayList<>();
            List<Date> dateKeys = new ArrayList<>(yearValues.keySet());
            // Dates sort in chronological order, so each year's points run from earliest to
            // latest.
            Collections.sort(dateKeys);
            for(Date dateKey : dateKeys){
                yearDate.add(VERY_SHORT_DATE_FORMAT.format(dateKey));
                // Added right after its formatted date, so the value and its label share an index.
                values.add(yearValues.get(dateKey));
            }
            dataYear.add(key);
            dataDate.add(yearDate);
            dataValues.add(values);
        }
    }

    @Override
    public int getCount() {
        // One row per year, so an empty statistic gives an empty list.
        return dataValues.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // A recycled row is returned as it is, and a new row is inflated only when none is
        // offered.
        if (view == null)
            view = LayoutInflater.from(context).inflate(R.layout.view_analysis_statistic, null);

        return view;
    }

}
