/*
 * Flattens an ordered set of region sections into one list: each section gives a header row drawn
 * here, then the rows of its own child adapter. Positions are resolved by walking sections in
 * insertion order, subtracting each section's size (child count plus one header) until the
 * position falls inside one. View types are offset per section, so all headers share type 0 and
 * each child adapter's types get their own range. Header clicks and district clicks both go to one
 * OnReginsListListener.
 */
package com.welrizo.donor.features.pickTown;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.util.FontUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Flattened sectioned list: each region takes one header row followed by its section adapter's
 * rows. Adapted from stations.SelectRegionRegionAdapter for the region/city tree; clicks are
 * reported through OnReginsListListener instead of changing the stations filter.
 */
public class SelectRegionRegionAdapter extends BaseAdapter {

    /**
     * Callers look sections up by header, and header 0 is the multi-select section when there is
     * one. Insertion order must match headers.
     */
    public final Map<RegionCityTreeData, Adapter> sections = new LinkedHashMap<RegionCityTreeData, Adapter>();
    /**
     * Used here only as an ordered list of regions; getRegionView inflates its own header view
     * instead of asking this adapter for one.
     */
    public final ArrayAdapter<RegionCityTreeData> headers;
    /**
     * Child view types start at 1, so type 0 belongs to headers alone.
     */
    public final static int TYPE_SECTION_HEADER = 0;

    private final Activity context;
    /**
     * May stay null; header clicks then do nothing.
     */
    private OnReginsListListener onReginsListListener;

    /**
     * district is null when a region header was clicked.
     */
    public interface OnReginsListListener {
        void onRegionClicked(RegionCityTreeData region, RegionCityTreeDataCityList district);
    }

    /**
     * Header of the section that holds the districts picked in multi-select mode.
     */
    public static class MultiSelectRegionCityTreeData extends RegionCityTreeData {
        public MultiSelectRegionCityTreeData() {
            setName("Выбранные");
        }
    }

    public SelectRegionRegionAdapter(Activity context) {
        this.context = context;
        headers = new ArrayAdapter<RegionCityTreeData>(context, R.layout.view_region_header_item);
    }

    /**
     * Set it before adding sections: each section adapter gets the listener when it is added.
     */
    public void setOnReginsListListener(OnReginsListListener onReginsListListener) {
        this.onReginsListListener = onReginsListListener;
    }

    /**
     * Clears both collections together so header ordinals and sections stay aligned, then
     * refreshes the list.
     */
    public void clear() {
        headers.clear();
        sections.clear();
        notifyDataSetChanged();
    }

    /**
     * No change notification is sent here. Adding the same region twice appends a second header,
     * while the map keeps one entry at its first position holding the newer adapter.
     */
    public void addSection(RegionCityTreeData region, Adapter adapter) {
        if (adapter instanceof SelectRegionDistrictAdapter) {
            ((SelectRegionDistrictAdapter) adapter).setOnReginsListListener(onReginsListListener);
        }
        headers.add(region);
        sections.put(region, adapter);
    }

    @Override
    public Object getItem(int position) {
        // Example with sections of 2 and 3 child rows: sizes are 3 and 4. Position 4 skips the
        // first section (4 - 3 = 1) and returns the second section's item 0. A position past the
        // end returns null.
        for (RegionCityTreeData section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);

            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        // Each section counts its child rows plus one header, so an empty section still shows its
        // header.
        int total = 0;
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        // One shared header type plus every child adapter's types; two sections with one type each
        // give 3.
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (RegionCityTreeData section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return TYPE_SECTION_HEADER;
            // With two sections of one type each, the first section's rows get type 1 and the
            // second's get type 2. A position past the end gives -1.
            if (position < size) return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers are not selectable. A position past the end gives -1 and so counts as enabled.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionNum = 0;
        for (RegionCityTreeData section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // sectionNum is the ordinal of the current section, matching its index in headers.
            if (position == 0) return getRegionView(sectionNum, convertView, parent);
            // convertView is passed through unchanged; this is sound because each section's rows
            // have their own view type range.
            if (position < size) return adapter.getView(position - 1, convertView, parent);

            position -= size;
            sectionNum++;
        }
        return null;
    }

    /**
     * position is the section ordinal and indexes headers.
     */
    public View getRegionView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.view_region_header_item, null);

        final RegionCityTreeData region = headers.getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.list_region_header_title);
        title.setText(region.getName());

        // The listener field is read at click time, so a listener set after this row was bound
        // still receives the click.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReginsListListener != null) {
                    onReginsListListener.onRegionClicked(region, null);
                }
            }
        });

        // Applied on every bind, recycled views included.
        FontUtil.setRobotoFont(convertView);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
