/*
 * Flattens an ordered set of titled sections, each backed by its own Adapter, into one list in
 * which every section contributes a header row followed by its items. getItem, getItemViewType and
 * getView each walk the sections in insertion order, subtracting each section's size (items plus
 * one header) from the position until it lands inside a section. Header rows are inflated here and
 * show the title followed by a localized year word. For fast scrolling, fillHeaders must run after
 * all sections are added: it fills the static title array and start-position map that the
 * SectionIndexer methods read, and those statics are shared by every instance.
 */
package com.welrizo.donor.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.util.FontUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AllEventsSeparatedListAdapter extends BaseAdapter implements SectionIndexer {

    public AllEventsSeparatedListAdapter(Context context) {
        this.headers = new ArrayAdapter<>(context, R.layout.view_stations_header_item, R.id.list_header_title);
        this.context = context;
    }


    /**
     * Insertion order must match the order of headers, because getView turns the count of sections
     * passed into an index into headers.
     */
    public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    public final ArrayAdapter<String> headers;
    public final static int TYPE_SECTION_HEADER = 0;

    /**
     * Static map from section title to the list position of its header row, filled only by
     * fillHeaders; clear() does not empty it, so titles from earlier fills stay in it.
     */
    public static HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
    /**
     * Stays null until fillHeaders runs, so getSections returns null before then.
     */
    public static String[] headersObjectArray = null;
    protected Context context;

    public void addSection(String section, Adapter adapter) {
        this.headers.add(section);
        this.sections.put(section, adapter);
    }

    @Override
    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            // Example: with sections of 3 and 2 items, sizes are 4 and 3; position 5 drops to 1
            // after subtracting 4 and returns the second section's first item, while position 4
            // drops to 0 and returns the second title.
            int size = adapter.getCount() + 1;
            if (position == 0)
                return section;
            if (position < size)
                return adapter.getItem(position - 1);
            position -= size;
        }
        // Reached only when the position is past the last row.
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        try {
            for (Adapter adapter : sections.values())
                total += adapter.getCount() + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // One type for headers plus all types of every section adapter, so that getItemViewType
        // can give each section its own non-overlapping range.
        int total = 1;
        for (Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        // Each section's types are shifted past header type 0 and all types of earlier sections;
        // if the first section has one type, the second section's types start at 2.
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0)
                return TYPE_SECTION_HEADER;
            if (position < size) {
                return type + adapter.getItemViewType(position - 1);
            }
            position -= size;
            type += adapter.getViewTypeCount();
        }
        // -1 means the position lies beyond every section.
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                // sectionnum counts the sections skipped so far and matches that section's index
                // in headers.
                return getHeaderView(sectionnum, convertView, parent);
            }
            if (position < size) {
                return adapter.getView(position - 1, convertView, parent);
            }
            position -= size;
            sectionnum++;
        }
        return null;
    }


    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A new header view is inflated on every call and the recycled view is ignored.
        convertView = LayoutInflater.from(context).inflate(R.layout.view_all_events_list_header, null);

        TextView itemTitle = ((TextView) convertView.findViewById(R.id.list_header_title));
        // Example: a title "2024" is shown as the title, a space, then the R.string.year text.
        itemTitle.setText(headers.getItem(position) + " " + context.getResources().getString(R.string.year));

        FontUtil.setRobotoFont(convertView);

        return convertView;
    }

    /**
     * Resets only the section map and header titles; the static indexer data stays until
     * fillHeaders runs again.
     */
    public void clear() {
        sections.clear();
        headers.clear();
    }


    public void fillHeaders() {
        headersObjectArray = new String[headers.getCount()];
        for (int i = 0; i < headers.getCount(); i++) {
            headersObjectArray[i] = headers.getItem(i);
            if (i == 0) {
                alphaIndexer.put(headers.getItem(i), 0);
            } else {
                // Each header starts one row after the previous section ends. Example: if "2024"
                // starts at 0 and has 3 events, "2023" starts at 0 + 3 + 1 = 4. The previous title
                // must be in sections, or the lookups throw.
                alphaIndexer.put(headers.getItem(i), alphaIndexer.get(headersObjectArray[i - 1]) + sections.get(headers.getItem(i - 1)).getCount() + 1);
            }
        }
    }

    @Override
    public Object[] getSections() {
        return headersObjectArray;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        try {
            // A section index outside the array or a title missing from the map throws; the
            // exception is printed and 0 is returned.
            return alphaIndexer.get(headersObjectArray[sectionIndex]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int sec = 0;
        // For a header row, this calls itself on the next position, which is that section's first
        // item. For any other row, the item is cast to DonorEvent.
        for (int i = 0; i < alphaIndexer.size(); i++) {
            if (position <= 0) {
                sec = 0;
            }
            if (getItemViewType(position) == TYPE_SECTION_HEADER) {
                // a header belongs to the section of the item that follows it
                sec = getSectionForPosition(position + 1);
            } else {
                for (int j = 0; j < headersObjectArray.length; j++) {
                    // The event's year is compared as text with each title, so titles must be
                    // plain year strings such as "2024"; if several titles match, the last one
                    // wins.
                    if (headersObjectArray[j].equals(String.valueOf(((DonorEvent) getItem(position)).getDate().get(Calendar.YEAR)))) {
                        sec = j;
                    }
                }
            }
        }
        return sec;
    }
}
