/*
 * Holds one section's stations for StationsSeparatedListAdapter and draws each one as a row
 * showing the station's name and an address whose form depends on the current StationsFilter.
 */
package com.welrizo.donor.stations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.util.FontUtil;
import com.welrizo.util.StringsUtil;

import java.util.List;

public class StationsPickerListAdapter extends ArrayAdapter<DonorStation> {

	protected Context context;
	
	/**
	 * Object id of the station the caller marked as selected; null when none was given.
	 */
	private String selectedObjectId = null;

	public StationsPickerListAdapter(Context context, List<DonorStation> stations) {
		super(context, R.layout.view_station_item, stations);
		this.context = context;
	}
	
	public void setSelectedObjectId(String selectedObjectId) {
		this.selectedObjectId = selectedObjectId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call instead of reusing convertView.
		View listItem = LayoutInflater.from(context).inflate(R.layout.view_station_item, null);

		DonorStation station = getItem(position);
		
		StationsFilter stationsFilter = StationsDataSource.getStationsFilter();
		
		// get address
		String address = "";
		// A short address gets the town as a prefix unless a district filter is set: town T and
		// short address S give "T, S" with no district filter and just "S" with one. Without a
		// short address the full address is used as it is.
		if (StringsUtil.isNotEmpty(station.getShortAddress())) {
			if ((stationsFilter == null) || (stationsFilter.getDistrictId() == null)) {
				address = station.getTown() + ", " + station.getShortAddress();
			}
			else {
				address = station.getShortAddress();
			}
		}
		else {
			address = station.getAddress();
		}

		// set title & address and setup correct design
		TextView textViewStationTitle = (TextView) listItem.findViewById(R.id.station_title);
		TextView textViewStationAddress = (TextView) listItem.findViewById(R.id.station_address);
		
		textViewStationTitle.setText(station.getName());
		textViewStationAddress.setText(address);

		FontUtil.setRobotoFont(listItem);

		return listItem;
	}
	
	@Override
	public int getCount() {
		// Falls back to 0 if the underlying count throws, so the composite adapter's totals still
		// add up.
		try {
			return super.getCount();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return 0;
	}
}
