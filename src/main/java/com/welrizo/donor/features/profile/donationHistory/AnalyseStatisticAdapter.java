/*
 * Turns a donation statistic, keyed by year and then by date, into line-chart points shown in a
 * RecyclerView of at most one row. The constructor and both filterYear methods rebuild dataDate
 * and dataValues, two parallel lists whose labels and values line up index by index.
 * onBindViewHolder then hands the first entry of each to the row's LineView. The filter methods
 * replace both lists and call notifyDataSetChanged, so the chart is redrawn from the new data.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.DonationAnalysisStatisticObj;
import com.welrizo.donor.features.profile.donationHistory.lineView.LineView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AnalyseStatisticAdapter extends RecyclerView.Adapter<AnalyseStatisticAdapter.Holder> {

    /**
     * Formats each point's date label as day.month.year.
     */
    protected static final SimpleDateFormat VERY_SHORT_DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * dataDate and dataValues hold one entry per added year, and the inner lists match in length:
     * the label at index i belongs to the value at index i.
     */
    protected ArrayList<String> dataYear;
    protected ArrayList<ArrayList<String>> dataDate;
    protected ArrayList<ArrayList<Float>> dataValues;
    protected Context context;
    DonationAnalysisStatisticObj obj;


    public AnalyseStatisticAdapter(Context context, DonationAnalysisStatisticObj obj) {
        this.context = context;
        this.obj = obj;

        // Year keys are sorted as text, ignoring case; digit strings of equal length therefore
        // come out in numeric order.
        List<String> years = new ArrayList<>(obj.getValues().keySet());
        Collections.sort(years, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });

        dataYear = new ArrayList<>();
        dataDate = new ArrayList<>();
        dataValues = new ArrayList<>();

        // ys and vs are created once, outside the year loop, so every year appends to the same
        // pair of lists. The row shown at index 0 thus plots all years' points end to end, in year
        // order and then by date.
        ArrayList<String> ys = new ArrayList<>();
        ArrayList<Float> vs = new ArrayList<>();

        for (String year : years) {
            HashMap<Date, Float> values = obj.getValues().get(year);

            List<Date> keys = new ArrayList<>(values.keySet());
            Collections.sort(keys);

            for (Date date : keys) {
                // Dates are sorted chronologically within each year; each label gets two spaces of
                // padding on each side.
                ys.add("  " + VERY_SHORT_DATE_FORMAT.format(date) + "  ");
                vs.add(values.get(date));
            }

            dataYear.add(year);
            dataDate.add(ys);
            dataValues.add(vs);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_analysis_statistic, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position is always 0 here, because getItemCount reports at most one row.
        ArrayList<String> ys = dataDate.get(position);
        ArrayList<Float> vs = dataValues.get(position);

        holder.lineView.setDrawDotLine(false);
        holder.lineView.setShowPopup(1);
        holder.lineView.setBottomTextList(ys);
        holder.lineView.setColorArray(new int[]{R.color.donation_Plasma});

        // setFloatDataList takes a list of lists, so the single value list is wrapped to give one
        // series.
        ArrayList<ArrayList<Float>> s = new ArrayList<>();
        s.add(vs);

        holder.lineView.setFloatDataList(s);
    }


    /**
     * Keeps the years from "from" to "to", both inclusive, and merges their points into one
     * series. For example, from 3 to 5 with keys 2, 4 and 6 keeps only 4. If no key falls in the
     * range, both lists stay empty and no row is shown.
     */
    public void filterYear(int from, int to) {
        String from_s = String.valueOf(from);
        String to_s = String.valueOf(to);

        // Equal bounds go to the single-year overload, which also handles a year that is not a
        // key.
        if (from == to) filterYear(from_s);
        else {
            List<String> years = new ArrayList<>(obj.getValues().keySet());
            Collections.sort(years, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareToIgnoreCase(o2);
                }
            });

            ArrayList<Integer> list = new ArrayList<>();

            // Only keys that parse as integers can be compared with the bounds.
            for (String year : years) {
                try {
                    list.add(Integer.parseInt(year));
                } catch (NumberFormatException ex) {
                    // non-numeric keys are skipped
                }
            }

            ArrayList<String> selectedYears = new ArrayList<>();
            for (int year : list) {
                if ((year >= from) && (year <= to)) selectedYears.add(String.valueOf(year));
            }

            // The order is taken from text comparison, as in the constructor.
            Collections.sort(selectedYears, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareToIgnoreCase(o2);
                }
            });

            dataDate = new ArrayList<>();
            dataValues = new ArrayList<>();

            HashMap<Date, Float> values1 = obj.getValues().get(from_s);
            HashMap<Date, Float> values2 = obj.getValues().get(to_s);

            // As in the constructor, the selected years share one pair of lists, so their points
            // are joined into a single series.
            ArrayList<String> ys = new ArrayList<>();
            ArrayList<Float> vs = new ArrayList<>();

            for (String year : selectedYears) {
                HashMap<Date, Float> values = obj.getValues().get(year);

                List<Date> keys = new ArrayList<>(values.keySet());

                Collections.sort(keys);

                for (Date date : keys) {
                    ys.add("  " + VERY_SHORT_DATE_FORMAT.format(date) + "  ");
                    vs.add(values.get(date));
                }

                dataDate.add(ys);
                dataValues.add(vs);
            }

            notifyDataSetChanged();
        }
    }


    /**
     * A year that is not an existing key leaves no data, so no row is shown.
     */
    public void filterYear(String year) {
        List<String> years = new ArrayList<>(obj.getValues().keySet());
        Collections.sort(years, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareToIgnoreCase(o2);
            }
        });

        dataDate = new ArrayList<>();
        dataValues = new ArrayList<>();

        // A missing year clears the chart, because both lists were already emptied above.
        HashMap<Date, Float> values = obj.getValues().get(year);
        if (values == null) {
            notifyDataSetChanged();
            return;
        }

        ArrayList<String> ys = new ArrayList<>();
        ArrayList<Float> vs = new ArrayList<>();

        List<Date> keys = new ArrayList<>(values.keySet());
        Collections.sort(keys);

        for (Date date : keys) {
            // Unlike the constructor and the range filter, labels here get no padding spaces.
            ys.add(VERY_SHORT_DATE_FORMAT.format(date));
            vs.add(values.get(date));
        }

        dataDate.add(ys);
        dataValues.add(vs);

        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        // There is at most one row, and onBindViewHolder reads only index 0 of dataDate and
        // dataValues.
        return dataDate.isEmpty() ? 0 : 1;
    }


    /**
     * Row holder whose two view fields are filled by ButterKnife.bind through the generated
     * binding class.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.line_header)
        TextView lineHeader;
        @BindView(R.id.lineView)
        LineView lineView;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
