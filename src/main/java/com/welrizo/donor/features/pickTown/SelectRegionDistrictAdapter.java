/*
 * ArrayAdapter that renders the districts of one region as clickable rows. Each click reports this
 * adapter's region together with the clicked district to the listener, if one is set. The list
 * passed in is used as the adapter's backing list, so insert and remove calls change it.
 */
package com.welrizo.donor.features.pickTown;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;
import com.welrizo.util.FontUtil;

import java.util.List;

public class SelectRegionDistrictAdapter extends ArrayAdapter<RegionCityTreeDataCityList> {
    protected Activity context;
    protected SelectRegionRegionAdapter.OnReginsListListener onReginsListListener;
    /**
     * The region this section belongs to, sent with every click.
     */
    protected RegionCityTreeData region;

    public void setOnReginsListListener(SelectRegionRegionAdapter.OnReginsListListener onReginsListListener) {
        this.onReginsListListener = onReginsListListener;
    }

    public SelectRegionDistrictAdapter(Activity context, List<RegionCityTreeDataCityList> regions, RegionCityTreeData region) {
        // The given list is the one ArrayAdapter edits on insert and remove, so callers share it
        // with this adapter.
        super(context, R.layout.view_station_item, regions);
        this.context = context;
        this.region = region;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no items it returns null instead of a row.
        if (getCount() == 0) {
            return null;
        }

        LayoutInflater li = LayoutInflater.from(context);
        // Each call inflates a new row for the district at this position.
        View v = li.inflate(R.layout.view_district_item, null);
        final RegionCityTreeDataCityList district = getItem(position);

        TextView title = (TextView) v.findViewById(R.id.district_title);
        title.setTextColor(context.getResources().getColor(R.color.stations_list_item_title));
        // Names are trimmed before display.
        title.setText("" + district.getName().trim());

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a click does nothing.
                if (onReginsListListener != null) {
                    onReginsListListener.onRegionClicked(region, district);
                }
            }
        });

        FontUtil.setRobotoFont(v);

        return v;
    }

    @Override
    public int getCount() {
        // Any exception from the base count is printed and reported as zero rows, so the list
        // shows nothing instead of failing.
        try {
            return super.getCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
