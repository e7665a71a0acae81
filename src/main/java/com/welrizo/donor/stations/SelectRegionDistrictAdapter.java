/*
 * Shows the districts of one region as indented rows inside the sectioned region list. Tapping a
 * row stores that district and its region in the shared stations filter, reapplies the filter,
 * saves it to the cache and finishes the hosting activity.
 */
package com.welrizo.donor.stations;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.District;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.util.FontUtil;

import java.util.List;

public class SelectRegionDistrictAdapter extends ArrayAdapter<District> {

    protected Activity context;

    public SelectRegionDistrictAdapter(Activity context, List<District> districts) {
        super(context, R.layout.view_station_item, districts);
        this.context = context;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. The title text, colour and click listener are all set
        // again below, so nothing from the previous district remains.
        final View stationItem;
        if (convertView == null)
            stationItem = (View) LayoutInflater.from(context).inflate(R.layout.view_district_item, null);
        else
            stationItem = convertView;
        final District district = getItem(position);

        TextView stationTitle = (TextView) stationItem.findViewById(R.id.district_title);
        Resources resources = context.getResources();
        stationTitle.setTextColor(resources.getColor(R.color.stations_list_item_title));
        // The four leading spaces indent district names under their region header.
        String districtString = "    " + district.getName();
        stationTitle.setText(districtString);

        // The listener captures this call's district, so each bind replaces the listener of a
        // recycled row.
        stationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Сохранение выбранного региона
                StationsDataSource.getStationsFilter().setRegionId(district.getRegionId());
                // Both ids come from the district itself, so picking a district also selects its
                // own region.
                StationsDataSource.getStationsFilter().setDistrictId(district.getId());
                //Установка фильтра и сохранение в кеше
                StationsDataSource.getStationsFilter().filterDonorStationsArray();
                StationsDataSource.getStationsFilter().saveToCache();

                context.finish();
            }

        });
        FontUtil.setRobotoFont(stationItem);
        return stationItem;
}
     //если что-то  пошло не так, не показывать, чтобы не вылетало
    @Override
    public int getCount() {
        // On an exception this returns 0 rows, and the parent SelectRegionRegionAdapter then
        // counts this section as its header alone.
        try {
            return super.getCount();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }
}
