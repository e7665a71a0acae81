/*
 * Displays one station per row, with its name and an address whose form depends on the stations
 * filter, and opens the station detail screen on a tap. The stations fragment builds one of these
 * per section over that section's list.
 */
package com.welrizo.donor.stations;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.util.FontUtil;
import com.welrizo.util.StringsUtil;

import java.util.List;

public class StationsListAdapter extends ArrayAdapter<DonorStation> {

	protected Context context = null;

	public StationsListAdapter(Context context, List<DonorStation> objects) {
		super(context, R.layout.view_station_item, objects);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so the texts, click
		// listener and font are set on a fresh view each time.
		View rowView = LayoutInflater.from(context).inflate(
				R.layout.view_station_item, null);
		final View view = rowView;
		final DonorStation station = getItem(position);

		// With a district chosen, the short address is shown alone; otherwise the town is put in
		// front of it, e.g. town A and short address B give "A, B". With no short address, the
		// full address is used.
		StationsFilter filter = StationsDataSource.getStationsFilter();
		String address = "";
		if (StringsUtil.isNotEmpty(station.getShortAddress())) {
			if (filter != null && filter.getDistrictId() != null) {
				address = station.getShortAddress();
			} else {
				address = station.getTown() + ", "
						+ station.getShortAddress();
			}
		} else {
			address = station.getAddress();
		}
		TextView title = ((TextView) rowView.findViewById(R.id.station_title));
		TextView addr = ((TextView) rowView.findViewById(R.id.station_address));
		title.setText(station.getName());
		addr.setText(address);

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View testView) {
				// The detail screen gets the station object id as nid and "list" as from.
				Intent intent = new Intent(DonorApp.getAppContext(),
						StationInfoActivity.class);
				intent.putExtra("nid", station.getObjectId());
				intent.putExtra("from", "list");
				context.startActivity(intent);
			}
		});

		FontUtil.setRobotoFont(view);

		return rowView;
	}

	@Override
	public int getCount() {
		int result = 0;
		// Any failure in the base count is logged and reported as zero rows.
		try {
			result = super.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
