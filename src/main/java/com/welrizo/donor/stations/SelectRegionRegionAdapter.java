/*
 * Flattens regions and their district adapters into one list, where each section is a header row
 * followed by its child adapter's rows. getItem, getItemViewType and getView walk the sections in
 * insertion order. Each subtracts a section's size (child count plus one) from the position until
 * the position falls inside that section. Headers are drawn here from the parallel headers list,
 * and tapping one selects the whole region; district rows are handed to the child adapters.
 */
package com.welrizo.donor.stations;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.District;
import com.welrizo.donor.data.Region;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.util.FontUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectRegionRegionAdapter extends BaseAdapter {

    /**
     * The LinkedHashMap keeps sections in the order addSection was called, which fixes the row
     * order.
     */
    public final Map<Region, Adapter> sections = new LinkedHashMap<Region, Adapter>();
    /**
     * Parallel to sections: the n-th header must be the n-th key, since getRegionView looks
     * headers up by section number. Adding the same region twice breaks this, because the map
     * keeps one entry while this list gets two.
     */
    public final ArrayAdapter<Region> headers;
    public final static int TYPE_SECTION_HEADER = 0;

    private final Activity context;

    public SelectRegionRegionAdapter(Activity context) {
        this.context = context;
        headers = new ArrayAdapter<Region>(context, R.layout.view_region_header_item);
    }

    public void clear() {
        headers.clear();
        sections.clear();
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; callers do that after adding all sections.
     */
    public void addSection(Region region, Adapter adapter) {
        headers.add(region);
        sections.put(region, adapter);
    }

    /**
     * With section A holding 2 districts and B holding 3, position 0 is header A, 1 and 2 are A's
     * districts, 3 is header B, and 4 to 6 are B's districts. Position 5 passes A (size 3) and
     * becomes 2 in B, which returns B's district at index 1. A position past the end returns null.
     */
    @Override
    public Object getItem(int position) {
        for (Object section : sections.keySet()) {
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
        int total = 0;
        try {
            for (Adapter adapter : sections.values())
                total += adapter.getCount() + 1;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return total;
    }

    @Override
    public int getViewTypeCount() {
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (Object section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return TYPE_SECTION_HEADER;
            // A child's type is offset by 1 plus the type counts of all earlier sections. With
            // single-type children, section n (counted from 0) uses type n + 1.
            if (position < size) return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows report as disabled to the ListView; taps on them are handled by the click
        // listener set in getRegionView.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionNum = 0;
        for (Object section : sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            // sectionNum indexes the headers list here, not the position.
            if (position == 0) return  getRegionView(sectionNum, convertView, parent);
            if (position < size) return adapter.getView(position - 1, convertView, parent);

            // otherwise jump into next section
            position -= size;
            sectionNum++;
        }
        return null;
    }

    public View getRegionView(int position, View convertView, ViewGroup parent) {

        if (convertView == null)
            convertView = (View) LayoutInflater.from(context).inflate(R.layout.view_region_header_item, null);

        final Region region = headers.getItem(position);

        TextView stationTitle = (TextView) convertView.findViewById(R.id.list_region_header_title);

        String districtString = region.getName();
        stationTitle.setText(districtString);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Сохранение выбранного региона
                StationsDataSource.getStationsFilter().setRegionId(region.getId());
                // A null district id selects the whole region; the all-regions entry sets region
                // id 0.
                StationsDataSource.getStationsFilter().setDistrictId(null);
                //Установка фильтра и сохранение в кеше
                StationsDataSource.getStationsFilter().filterDonorStationsArray();
                StationsDataSource.saveDataToCache();

                context.finish();
            }
        });

        FontUtil.setRobotoFont(convertView);
        return convertView;
    }

    /**
     * Matches sections by region id rather than by object and copies every row of the matching
     * sections. Returns an empty list when none match.
     */
    public List<District> getDistrictsForRegion(Region region) {
        List<District> districts = new ArrayList<>();
        for (Region sectionRegion: sections.keySet()) {
            if (sectionRegion.getId().equals(region.getId())) {
                Adapter adapter = sections.get(sectionRegion);
                for (int i = 0; i < adapter.getCount(); i++) {
                    District district = (District)adapter.getItem(i);
                    districts.add(district);
                }
            }
        }
        return districts;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the sections are rebuilt.
        return position;
    }
}
