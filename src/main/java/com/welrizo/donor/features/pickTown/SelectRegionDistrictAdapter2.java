package com.welrizo.donor.features.pickTown;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data2.RegionCityTreeData;
import com.welrizo.donor.data2.RegionCityTreeDataCityList;

import java.util.List;

/**
 * Rows of the multi-select section: the districts already picked, drawn in the accent color so
 * they stand apart from the region sections.
 */
public class SelectRegionDistrictAdapter2 extends SelectRegionDistrictAdapter {

    public SelectRegionDistrictAdapter2(Activity context, List<RegionCityTreeDataCityList> regions, RegionCityTreeData region) {
        super(context, regions, region);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        if (v != null) {
            ((TextView) v.findViewById(R.id.district_title)).setTextColor(context.getResources().getColor(R.color.redColor));
        }
        return v;
    }
}
