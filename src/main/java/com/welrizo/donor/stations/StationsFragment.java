/*
 * Builds a list of donor stations grouped into sections. Stations linked to the user's own events
 * come first, then bands by straight-line distance from the position LocationUtil reads from lm,
 * then everything else. onCreateView wires the region label and the list adapter and registers for
 * GPS updates. onResume rebuilds the sections and fills the label from the stations filter. Both
 * rebuild methods read the filtered stations and user events from static data sources, and they do
 * nothing while lm is null, so onCreateView must run first. The location callbacks are empty, so
 * the list changes only when a rebuild is called again.
 */
package com.welrizo.donor.stations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.DonorFragment;
import com.welrizo.donor.MainActivity;
import com.welrizo.donor.R;
import com.welrizo.donor.data.District;
import com.welrizo.donor.data.DonorEvent;
import com.welrizo.donor.data.DonorStation;
import com.welrizo.donor.data.EventsDataSource;
import com.welrizo.donor.data.Region;
import com.welrizo.donor.data.StationsDataSource;
import com.welrizo.donor.data.StationsFilter;
import com.welrizo.util.ListUtils;
import com.welrizo.util.LocationUtil;
import com.welrizo.util.StringsUtil;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexmapkit.utils.GeoPoint;

public class StationsFragment extends DonorFragment implements LocationListener {

	/**
	 * Upper bounds of the distance bands, in metres. A station falls into the first band whose
	 * bound exceeds its distance, so each bound is exclusive.
	 */
	public static final Integer km1 = 1000;
	public static final Integer km3 = 3000;
	public static final Integer km5 = 5000;
	public static final Integer km10 = 10000;
	public static final Integer km15 = 15000;
	public static final Integer km25 = 25000;
	/**
	 * Created in onCreateView, then cleared and refilled by each rebuild.
	 */
	protected StationsSeparatedListAdapter stationsAdapter = null;
	/**
	 * Kept so the rebuilds can read a position and onDestroyView can unregister; while it is null,
	 * both rebuild methods do nothing.
	 */
	protected LocationManager lm = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Without a parent container no view is built, no location updates are requested and lm
		// stays null, so later rebuilds are skipped.
		if (container == null) {
			return null;
		}

		Context context = this.getActivity();
		View v = null;
		try {
			v = inflater.inflate(R.layout.fragment_stations, container, false);
			// All action bar items are hidden first, and search and map are shown again only when
			// the host is MainActivity. In any other host mActionBar stays null, so no title is
			// set.
			MainActivity.hideAllActionBarItems();
			ActionBar mActionBar = null;

			if (this.getActivity() instanceof MainActivity) {
				MainActivity ma = ((MainActivity) this.getActivity());
				mActionBar = MainActivity.getmActionBar();
				MainActivity.showMenuItemSearch();
				MainActivity.showMenuItemMap();
			} else if (this.getActivity() instanceof StationsListActivity) {
			}

			if (mActionBar != null) {
				mActionBar.setTitle(R.string.tab_stations_title);
			}

			final TextView regionText = (TextView) v.findViewById(R.id.stations_region);
			regionText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The progress indicator stays on until the next rebuild, which runs from
					// onResume after the region screen closes and switches it off.
					getActivity().setProgressBarIndeterminateVisibility(true);
					Intent intent = new Intent(DonorApp.getAppContext(), SelectRegionActivity.class);
					startActivity(intent);
				}
			});
			regionText.setOnTouchListener(new View.OnTouchListener() {

				// The text turns gray while pressed and gets its colour back on release. Returning
				// false leaves the event unconsumed, so the click listener above still fires.
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						regionText.setTextColor(Color.GRAY);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						regionText.setTextColor(Color.parseColor("#6caca3"));
					}
					return false;
				}
			});

			// instantiate location service
			lm = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);
			// Asks for GPS fixes at most every 1000 ms and 500 m. A failure here is only logged,
			// and setup goes on to build the list.
			try {
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER,
						1000, 500, this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Init stations adapter
			stationsAdapter = new StationsSeparatedListAdapter(context);
			ListView listView = (ListView) v
					.findViewById(R.id.stations_list_view);
			listView.setAdapter(stationsAdapter);

		} catch (Exception e) {
			// Any failure during setup goes to the app handler, and whatever view was inflated so
			// far, possibly null, is returned.
			DonorApp.handleException(context, e, true);
		}

		return v;
	}

	@Override
	public void onDestroyView() {
		if (lm != null) {
			// Unregisters the listener so this fragment stops receiving GPS callbacks once its
			// view is gone.
			lm.removeUpdates(this);
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		Activity activity = this.getActivity();

		try {
			// Rebuilt on every resume, so returning from region selection shows the newly filtered
			// stations.
			reinitStationsAdapter();

			// Looked up through the activity and cleared before the branches below, so a case with
			// no name falls through to the prompt.
			TextView regionText = (TextView) activity
					.findViewById(R.id.stations_region);
			regionText.setText("");

			// Label priority is the chosen district, then a chosen region with a positive id, then
			// the current-location district and then its region. The last two apply only when
			// neither a district nor a region was chosen. Example: region id 0 with no district
			// matches no branch, so the prompt is shown.
			StationsFilter f = StationsDataSource.getStationsFilter();
			if (f != null && f.getDistrictId() != null) {
				District d = StationsDataSource.getDistrictById(f
						.getDistrictId());
				if (d != null) {
					regionText.setText(d.getName());
				}
			} else if (f != null && f.getRegionId() != null
					&& f.getRegionId() > 0) {
				Region r = StationsDataSource.getRegionById(f.getRegionId());
				if (r != null) {
					regionText.setText(r.getName());
				}
			} else if (f != null && f.getRegionId() == null
					&& f.getDistrictId() == null
					&& f.getCurrentLocationDistrictId() != null) {
				District cd = StationsDataSource.getDistrictById(f
						.getCurrentLocationDistrictId());
				if (cd != null) {
					regionText.setText(cd.getName());
				}
			} else if (f != null && f.getRegionId() == null
					&& f.getDistrictId() == null
					&& f.getCurrentLocationRegionId() != null) {
				Region r = StationsDataSource.getRegionById(f
						.getCurrentLocationRegionId());
				if (r != null) {
					regionText.setText(r.getName());
				}
			}

			// A missing filter, an unknown id or an empty name all end in the fixed prompt text.
			if (StringsUtil.isEmpty(regionText.getText().toString())) {
				regionText.setText("Выберите регион");
			}

		} catch (Exception e) {
			DonorApp.handleException(activity, e, true);
		}
	}
	
	/**
	 * Same sectioning as the no-argument rebuild, but keeps only stations whose name or address
	 * contains query, ignoring case. An empty query keeps every station.
	 */
	public void reinitStationsAdapter(String query) {
		// Turns off the indicator that was switched on when the region screen was opened.
		this.getActivity().setProgressBarIndeterminateVisibility(false);

		if (lm != null) {
			stationsAdapter.clear();
			FragmentActivity ctx = getActivity();
			// Read once per rebuild, so every station is measured against the same position. A
			// null position sends every station that is not last used to the other section.
			GeoPoint currentPos = LocationUtil.getCurrentLocation(lm);

			List<DonorStation> lastUsedList = new ArrayList<DonorStation>();
			List<DonorStation> within1km = new ArrayList<DonorStation>();
			List<DonorStation> within3km = new ArrayList<DonorStation>();
			List<DonorStation> within5km = new ArrayList<DonorStation>();
			List<DonorStation> within10km = new ArrayList<DonorStation>();
			List<DonorStation> within15km = new ArrayList<DonorStation>();
			List<DonorStation> within25km = new ArrayList<DonorStation>();
			List<DonorStation> other = new ArrayList<DonorStation>();

			// With no filtered stations a long notice is shown, and the adapter stays empty
			// because it was cleared above.
			if (ListUtils.isNotEmpty(StationsDataSource
                    .getFilteredDonorStations())) {
				for (DonorStation station : StationsDataSource
						.getFilteredDonorStations()) {
					if(!(station.getName().toLowerCase().contains(query.toLowerCase()) || station.getAddress().toLowerCase().contains(query.toLowerCase())))
						continue;// should show only current search results
					boolean isInLastUsed = false;

					// last used
					if (ListUtils.isNotEmpty(EventsDataSource.getUserEvents())) {
						for (DonorEvent e : EventsDataSource.getUserEvents()) {
							if (StringsUtil.isNotEmpty(e
									.getYastationObjectId())
									&& StringsUtil.isNotEmpty(station
											.getObjectId())) {
								if (e.getYastationObjectId()
										.equals(station.getObjectId())) {
									// add station to last used
									if (lastUsedList.contains(station))
										continue;
									lastUsedList.add(station);
									isInLastUsed = true;
								}
							}
						}
					}

					// Last used stations are kept out of the distance sections so each appears
					// once.
					if (isInLastUsed) {
						continue;
					}

					// Without both positions the distance is unknown, so the station goes to other
					// instead of a band.
					if (currentPos == null || station.getLocation() == null) {
						other.add(station);
						continue;
					}

					float distance = LocationUtil.getDistanceInMeters(
							currentPos, station.getLocation());
					
					// Checks run from the smallest bound up and stop at the first hit. For
					// example, 2400 m fails 1000, passes 3000 and lands in the 3 km band; exactly
					// 1000 m also lands there, and 25000 m or more falls to other.
					if (distance < km1) {
						within1km.add(station);
						continue;
					}
					if (distance < km3) {
						within3km.add(station);
						continue;
					}
					if (distance < km5) {
						within5km.add(station);
						continue;
					}
					if (distance < km10) {
						within10km.add(station);
						continue;
					}
					if (distance < km15) {
						within15km.add(station);
						continue;
					}
					if (distance < km25) {
						within25km.add(station);
						continue;
					}
					other.add(station);
				}
            } else {
                Toast.makeText(ctx,
                        "Данные станций переливания крови еще незагружены.",
                        Toast.LENGTH_LONG).show();
            }
			
			// Sections are added in a fixed order, last used first and other last, and an empty
			// list adds no header.
			if (ListUtils.isNotEmpty(lastUsedList)) {
				stationsAdapter
						.addSection(
								this.getResources().getString(
										R.string.stations_last_used_title),
								new StationsListAdapter(ctx, lastUsedList));
			}

			if (ListUtils.isNotEmpty(within1km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_1km_title), new StationsListAdapter(
						ctx, within1km));
			}

			if (ListUtils.isNotEmpty(within3km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_3km_title), new StationsListAdapter(
						ctx, within3km));
			}

			if (ListUtils.isNotEmpty(within5km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_5km_title), new StationsListAdapter(
						ctx, within5km));
			}

			if (ListUtils.isNotEmpty(within10km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_10km_title), new StationsListAdapter(
						ctx, within10km));
			}

			if (ListUtils.isNotEmpty(within15km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_15km_title), new StationsListAdapter(
						ctx, within15km));
			}

			if (ListUtils.isNotEmpty(within25km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_25km_title), new StationsListAdapter(
						ctx, within25km));
			}

			if (ListUtils.isNotEmpty(other)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_other_title), new StationsListAdapter(
						ctx, other));
			}

			// Tells the list to redraw once, after the clear and all additions.
			stationsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same grouping as the query variant, but with every filtered station kept; this is the one
	 * called from onResume.
	 */
	protected void reinitStationsAdapter() {
		this.getActivity().setProgressBarIndeterminateVisibility(false);

		if (lm != null) {
			stationsAdapter.clear();
			FragmentActivity ctx = getActivity();
			GeoPoint currentPos = LocationUtil.getCurrentLocation(lm);

			List<DonorStation> lastUsedList = new ArrayList<DonorStation>();
			List<DonorStation> within1km = new ArrayList<DonorStation>();
			List<DonorStation> within3km = new ArrayList<DonorStation>();
			List<DonorStation> within5km = new ArrayList<DonorStation>();
			List<DonorStation> within10km = new ArrayList<DonorStation>();
			List<DonorStation> within15km = new ArrayList<DonorStation>();
			List<DonorStation> within25km = new ArrayList<DonorStation>();
			List<DonorStation> other = new ArrayList<DonorStation>();

			if (ListUtils.isNotEmpty(StationsDataSource
                    .getFilteredDonorStations())) {
				for (DonorStation station : StationsDataSource
						.getFilteredDonorStations()) {
					boolean isInLastUsed = false;

					// last used
					if (ListUtils.isNotEmpty(EventsDataSource.getUserEvents())) {
						for (DonorEvent e : EventsDataSource.getUserEvents()) {
							if (StringsUtil.isNotEmpty(e
									.getYastationObjectId())
									&& StringsUtil.isNotEmpty(station
											.getObjectId())) {
								if (e.getYastationObjectId()
										.equals(station.getObjectId())) {
									// add station to last used
									if (lastUsedList.contains(station))
										continue;
									lastUsedList.add(station);
									isInLastUsed = true;
								}
							}
						}
					}

					if (isInLastUsed) {
						continue;
					}

					if (currentPos == null || station.getLocation() == null) {
						other.add(station);
						continue;
					}

					float distance = LocationUtil.getDistanceInMeters(
							currentPos, station.getLocation());
					// Same strict bounds as the query variant, e.g. 9999 m goes to the 10 km band
					// and 10000 m to the 15 km band.
					if (distance < km1) {
						within1km.add(station);
						continue;
					}
					if (distance < km3) {
						within3km.add(station);
						continue;
					}
					if (distance < km5) {
						within5km.add(station);
						continue;
					}
					if (distance < km10) {
						within10km.add(station);
						continue;
					}
					if (distance < km15) {
						within15km.add(station);
						continue;
					}
					if (distance < km25) {
						within25km.add(station);
						continue;
					}
					other.add(station);
				}
            } else {
                Toast.makeText(ctx,
                        "Данные станций переливания крови еще незагружены.",
                        Toast.LENGTH_LONG).show();
            }
			
			if (ListUtils.isNotEmpty(lastUsedList)) {
				stationsAdapter
						.addSection(
								this.getResources().getString(
										R.string.stations_last_used_title),
								new StationsListAdapter(ctx, lastUsedList));
			}

			if (ListUtils.isNotEmpty(within1km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_1km_title), new StationsListAdapter(
						ctx, within1km));
			}

			if (ListUtils.isNotEmpty(within3km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_3km_title), new StationsListAdapter(
						ctx, within3km));
			}

			if (ListUtils.isNotEmpty(within5km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_5km_title), new StationsListAdapter(
						ctx, within5km));
			}

			if (ListUtils.isNotEmpty(within10km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_10km_title), new StationsListAdapter(
						ctx, within10km));
			}

			if (ListUtils.isNotEmpty(within15km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_15km_title), new StationsListAdapter(
						ctx, within15km));
			}

			if (ListUtils.isNotEmpty(within25km)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_25km_title), new StationsListAdapter(
						ctx, within25km));
			}

			if (ListUtils.isNotEmpty(other)) {
				stationsAdapter.addSection(this.getResources().getString(
						R.string.stations_other_title), new StationsListAdapter(
						ctx, other));
			}

			// Redraws once after the adapter was cleared and refilled.
			stationsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fixes arriving here are ignored; the list picks up a new position only on the next rebuild.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
