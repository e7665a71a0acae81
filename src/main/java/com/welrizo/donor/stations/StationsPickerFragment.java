/*
 * Builds the station-picking screen: a list of donor stations grouped under headed sections, a
 * search box that scrolls to the first matching station, and a tappable region label that opens
 * SelectRegionActivity. onCreateView wires the views, starts GPS updates and creates the composite
 * StationsSeparatedListAdapter. onResume rebuilds that adapter's sections from the filtered
 * stations and refreshes the region label, so the list is rebuilt each time the screen returns to
 * the foreground. Stations the user has events at come first, and the rest are bucketed by
 * distance from the current location. A tap hands the chosen station to the hosting
 * StationsListActivity, and onDestroyView stops the location updates.
 */
package com.welrizo.donor.stations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.DonorFragment;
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

public class StationsPickerFragment extends DonorFragment implements LocationListener {

    /**
     * Distance thresholds in meters, compared with strict less-than in reinitStationsAdapter; km1
     * is 1000 m, so a station 999 m away lands in the 1 km section and one at exactly 1000 m in
     * the 3 km section.
     */
    public static final Integer km1 = 1000; 
    public static final Integer km3 = 3000; 
    public static final Integer km5 = 5000; 
    public static final Integer km10 = 10000; 
    public static final Integer km15 = 15000; 
    public static final Integer km25 = 25000; 

    /**
     * Cast from getActivity in onCreateView, so this fragment must be hosted by
     * StationsListActivity; it receives each tapped station.
     */
    private StationsListActivity parentActivity;

	/**
	 * Most recently tapped station, also passed to parentActivity; null until the first tap.
	 */
	private DonorStation lastCheckedStation = null;

	/**
	 * Created once per view in onCreateView and refilled by reinitStationsAdapter on every resume.
	 */
	protected StationsSeparatedListAdapter stationsAdapter = null;

	/**
	 * Set in onCreateView; reinitStationsAdapter and onDestroyView both skip their work while it
	 * is null, as when onCreateView returned early for a null container.
	 */
	protected LocationManager lm = null;

	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is no UI to show, so nothing below is set up, including location
		// updates and the list adapter.
		if (container == null) {
			return null;
		}
		
		parentActivity = (StationsListActivity)getActivity();
		
		View returnView = null;

		final Context context = this.getActivity();
		
		// Any failure while building the view goes to DonorApp.handleException, and the method
		// returns whatever view was inflated so far, possibly null.
		try {

			returnView = inflater.inflate(R.layout.fragment_stations, container, false);

			// set onclick event for region
			final TextView regionText = (TextView) returnView.findViewById(R.id.stations_region);
			regionText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent regionSelectMenuActivityIntent = new Intent(DonorApp.getAppContext(), SelectRegionActivity.class);
					startActivity(regionSelectMenuActivityIntent);
				}
			});
			// Only recolors the label while it is pressed; returning false leaves the event
			// unconsumed, so the click listener above still opens the region picker.
			regionText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
			            regionText.setTextColor(DonorApp.getAppContext().getResources().getColor(R.color.calendar_event_list_title));
			        } 
					else if (event.getAction() == MotionEvent.ACTION_UP) {
						regionText.setTextColor(DonorApp.getAppContext().getResources().getColor(R.color.calendar_curr_month_title));
			        }
					return false;
				}
			});

		    lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		    // Asks for GPS fixes at most every 1000 ms and every 500 m of movement; onDestroyView
		    // removes these updates again.
		    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 500.0f, this);

			stationsAdapter = new StationsSeparatedListAdapter(context);

			final ListView list = (ListView)returnView.findViewById(R.id.stations_list_view);
			list.setAdapter(stationsAdapter);
			list.setDividerHeight(0);

			// set event on search region textbox
			EditText searchRegionTextbox = (EditText) getActivity().findViewById(R.id.region_search_field);
			Drawable searchIconResource = getResources().getDrawable(R.drawable.ic_stations_search);
			searchIconResource.setBounds(0, 0, 0, 0);
			searchRegionTextbox.setCompoundDrawablesWithIntrinsicBounds(null, null, searchIconResource, null);
			// The box comes from the activity's layout rather than returnView, so the activity's
			// content view must already be set; each edit scrolls the list to a match rather than
			// filtering it.
			searchRegionTextbox.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable stext) {
					// Both the query and the station fields are lowercased, so matching ignores
					// case; an empty query scrolls back to the top.
					String sstext = stext.toString().toLowerCase();
					if ((StringsUtil.isEmpty(sstext))) {
						list.setSelection(0);
					}
					else {
						// Linear scan from the top: header rows are Strings and fail the
						// instanceof check, and the first station whose name, or else address,
						// contains the query is selected. With a header at 0 and stations at 1 and
						// 2 where only station 2's address matches, position 2 is selected; with
						// no match the scroll position is left as it was.
						int itemIdx = 0;
						while ((itemIdx < stationsAdapter.getCount())) {
							Object listItem = stationsAdapter.getItem(itemIdx);
							if (listItem instanceof DonorStation) {
								DonorStation donorStation = (DonorStation)listItem;
								if (donorStation.getName().toLowerCase().contains(sstext)) {
									list.setSelection(itemIdx);
									break;
								}
								else if (donorStation.getAddress().toLowerCase().contains(sstext)) {
									list.setSelection(itemIdx);
									break;
								}
							}
							itemIdx++;
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

				@Override
				public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
			});
			
			// A position from the starting intent is pre-checked; it indexes the combined list,
			// headers included, while the sections are only filled later in onResume.
			if (getActivity().getIntent().hasExtra("position")) {
				list.setItemChecked(getActivity().getIntent().getIntExtra("position", -1), true);
			}
			
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// StationsSeparatedListAdapter.isEnabled disables header rows, so clicks
					// arrive only for station rows and this cast holds.
					lastCheckedStation = (DonorStation) list.getItemAtPosition(position);
			    	parentActivity.setCheckedStation(lastCheckedStation);
			    }
			  });

		} catch (Exception ex) {
			DonorApp.handleException(context, ex, true);
		}

		return returnView;
	}

	@SuppressWarnings("unused")
	private void switchSearchBarVisibility() {
		EditText searchRegionTextbox = (EditText) getActivity().findViewById(R.id.region_search_field);
		LinearLayout regionSearchLayout = (LinearLayout) getActivity().findViewById(R.id.region_search_layout);
		searchRegionTextbox.setText("");
		if (regionSearchLayout.getVisibility() == LinearLayout.VISIBLE) {
			regionSearchLayout.setVisibility(LinearLayout.GONE);
		}
		else {
			regionSearchLayout.setVisibility(LinearLayout.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		// Unregisters the listener registered in onCreateView so the location service no longer
		// calls this fragment once its view is gone.
		if (lm != null) {
			lm.removeUpdates(this);
		}
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();

		final Activity activity = this.getActivity();

		try {
			// Rebuilding on every resume means the list reflects StationsDataSource and
			// EventsDataSource as they are when the screen returns, for example after the region
			// picker closes.
			reinitStationsAdapter();

			TextView regionText = (TextView) activity.findViewById(R.id.stations_region);
			// Cleared first so the fallback check at the end can tell whether any branch below
			// found a name.
			regionText.setText("");
			StationsFilter stationsFilter = StationsDataSource.getStationsFilter();
			// Name priority: an explicitly chosen district, then a chosen region with a positive
			// id, then the district and finally the region derived from the current location; the
			// last two apply only when neither explicit id is set. A district id whose lookup
			// returns null leaves the label empty, and the later branches are not tried.
			if ((stationsFilter != null) && (stationsFilter.getDistrictId() != null)) {
				District district = StationsDataSource.getDistrictById(stationsFilter.getDistrictId());
				if (district != null) {
					regionText.setText(district.getName());
				}
			}
			else if ((stationsFilter != null) && (stationsFilter.getRegionId() != null) && (stationsFilter.getRegionId() > 0)) {
				Region region = StationsDataSource.getRegionById(stationsFilter.getRegionId());
				if (region != null) {
					regionText.setText(region.getName());
				}
			}
			else if ((stationsFilter != null) && (stationsFilter.getRegionId() == null) && (stationsFilter.getDistrictId() == null) && (stationsFilter.getCurrentLocationDistrictId() != null)) {
				District district = StationsDataSource.getDistrictById(stationsFilter.getCurrentLocationDistrictId());
				if (district != null) {
					regionText.setText(district.getName());
				}
			}
			else if ((stationsFilter != null) && (stationsFilter.getRegionId() == null) && (stationsFilter.getDistrictId() == null) && (stationsFilter.getCurrentLocationRegionId() != null)) {
				Region region = StationsDataSource.getRegionById(stationsFilter.getCurrentLocationRegionId());
				if (region != null) {
					regionText.setText(region.getName());
				}
			}
			if (StringsUtil.isEmpty(regionText.getText().toString())) {
				// Used as a prompt whenever no name was found, including when there is no filter
				// at all.
				regionText.setText("Выберите регион");
			}
		} catch (Exception ex) {
			DonorApp.handleException(activity, ex, true);
		}
	}
	
	protected void reinitStationsAdapter() {
		// Does nothing until onCreateView has set lm; otherwise every previous section is dropped
		// and the list is rebuilt from scratch.
		if (lm != null) {
			stationsAdapter.clear();
			FragmentActivity activity = this.getActivity();
			// currLoc may be null, in which case every station that is not last-used goes to the
			// other section.
			GeoPoint currLoc = LocationUtil.getCurrentLocation(lm);
			List<DonorStation> lastUsedStations = new ArrayList<>();
			List<DonorStation> stationsInKm1 = new ArrayList<>();
			List<DonorStation> stationsInKm3 = new ArrayList<>();
			List<DonorStation> stationsInKm5 = new ArrayList<>();
			List<DonorStation> stationsInKm10 = new ArrayList<>();
			List<DonorStation> stationsInKm15 = new ArrayList<>();
			List<DonorStation> stationsInKm25 = new ArrayList<>();
			List<DonorStation> stationsOther = new ArrayList<>();
			
			// A station goes into the last-used list when some user event's station object id
			// equals its own, with empty ids never matching; otherwise it is bucketed by distance.
			// The user events are scanned once per station.
			if (ListUtils.isNotEmpty(StationsDataSource.getFilteredDonorStations())) {
				boolean lastEventFound = false;
				for (DonorStation nextStation : StationsDataSource.getFilteredDonorStations()) {
					// Reset for each station so that a match for an earlier station does not keep
					// later ones out of the distance buckets.
					lastEventFound = false;
					if (ListUtils.isNotEmpty(EventsDataSource.getUserEvents())) {
						for (DonorEvent nextEvent : EventsDataSource.getUserEvents()) {
							// The contains check stops one station from being added once for every
							// matching event.
							if ((StringsUtil.isNotEmpty(nextEvent.getYastationObjectId())) && StringsUtil.isNotEmpty(nextStation.getObjectId()) && nextEvent.getYastationObjectId().equals(nextStation.getObjectId()) && (!lastUsedStations.contains(nextStation))) {
								lastUsedStations.add(nextStation);
								lastEventFound = true;
							}
						}
					}
					if (!lastEventFound) {
						if ((currLoc != null) && (nextStation.getLocation() != null)) {
							// Distances are in meters; 4200 m fails the 1000 and 3000 checks but
							// passes 5000, so that station lands in the 5 km section, and anything
							// at 25000 m or more falls into the other section.
							float distance = LocationUtil.getDistanceInMeters(currLoc, nextStation.getLocation());
							if (distance < km1) {
								stationsInKm1.add(nextStation);
							}
							else if (distance < km3) {
								stationsInKm3.add(nextStation);
							}
							else if (distance < km5) {
								stationsInKm5.add(nextStation);
							}
							else if (distance < km10) {
								stationsInKm10.add(nextStation);
							}
							else if (distance < km15) {
								stationsInKm15.add(nextStation);
							}
							else if (distance < km25) {
								stationsInKm25.add(nextStation);
							}
							else {
								stationsOther.add(nextStation);
							}
						}
						else {
							// Stations without a known location, or any station when there is no
							// current fix, cannot be ranked and go to the last section.
							stationsOther.add(nextStation);
						}
					}
				}
			}
			else {
				// With no filtered stations only a toast is shown; no sections are added, so the
				// list stays blank.
				Toast.makeText(activity, "Данные станций переливания крови еще незагружены.", Toast.LENGTH_LONG).show();
			}

			// Sections are added in a fixed order, last used, then nearest to farthest, then
			// other, and an empty list gets no section or header. Each section adapter is given
			// the station_id extra from the starting intent when present.
			if (ListUtils.isNotEmpty(lastUsedStations)) {
				StationsPickerListAdapter listAdapter = new StationsPickerListAdapter(activity, lastUsedStations);
				if (getActivity().getIntent().hasExtra("station_id")) {
					listAdapter.setSelectedObjectId(getActivity().getIntent().getStringExtra("station_id"));
				}
				stationsAdapter.addSection(getResources().getString(R.string.stations_last_used_title), listAdapter);
			}
			
			if (ListUtils.isNotEmpty(stationsInKm1)) {
				StationsPickerListAdapter listAdapter = new StationsPickerListAdapter(activity, stationsInKm1);
				if (getActivity().getIntent().hasExtra("station_id")) {
					listAdapter.setSelectedObjectId(getActivity().getIntent().getStringExtra("station_id"));
				}
				stationsAdapter.addSection(getResources().getString(R.string.stations_1km_title), listAdapter);
			}

			if (ListUtils.isNotEmpty(stationsInKm3)) {
				StationsPickerListAdapter listAdapter = new StationsPickerListAdapter(activity, stationsInKm3);
				if (getActivity().getIntent().hasExtra("station_id")) {
					listAdapter.setSelectedObjectId(getActivity().getIntent().getStringExtra("station_id"));
				}
				stationsAdapter.addSection(getResources().getString(R.string.stations_3km_title), listAdapter);
			}
			
			if (ListUtils.isNotEmpty(stationsInKm5)) {
				StationsPickerListAdapter listAdapter = new StationsPickerListAdapter(activity, stationsInKm5);
				if (getActivity().getIntent().hasExtra("station_id")) {
					listAdapter.setSelectedObjectId(getActivity().getIntent().getStringExtra("station_id"));
				}
				stationsAdapter.addSection(getResources().getString(R.string.stations_5km_title), listAdapter);
			}
			
			if (ListUtils.isNotEmpty(stationsInKm10)) {
				StationsPickerListAdapter listAdapter = new StationsPickerListAdapter(activity, stationsInKm10);
				if (getActivity().getIntent().hasExtra("station_id")) {
					listAdapter.setSelectedObjectId(getActivity().getIntent().getStringExtra("station_id"));
				}
				stationsAdapter.addSection(getResources().getString(R.string.stations_10km_title), listAdapter);
			}
			
			if (ListUtils.isNotEmpty(stationsInKm15)) {
				StationsPickerListAdapter listAdapter = new StationsPickerListAdapter(activity, stationsInKm15);
				if (getActivity().getIntent().hasExtra("station_id")) {
					listAdapter.setSelectedObjectId(getActivity().getIntent().getStringExtra("station_id"));
				}
				stationsAdapter.addSection(getResources().getString(R.string.stations_15km_title), listAdapter);
			}
			
			if (ListUtils.isNotEmpty(stationsInKm25)) {
				StationsPickerListAdapter listAdapter = new StationsPickerListAdapter(activity, stationsInKm25);
				if (getActivity().getIntent().hasExtra("station_id")) {
					listAdapter.setSelectedObjectId(getActivity().getIntent().getStringExtra("station_id"));
				}
				stationsAdapter.addSection(getResources().getString(R.string.stations_25km_title), listAdapter);
			}
			
			if (ListUtils.isNotEmpty(stationsOther)) {
				StationsPickerListAdapter listAdapter = new StationsPickerListAdapter(activity, stationsOther);
				if (getActivity().getIntent().hasExtra("station_id")) {
					listAdapter.setSelectedObjectId(getActivity().getIntent().getStringExtra("station_id"));
				}
				stationsAdapter.addSection(getResources().getString(R.string.stations_other_title), listAdapter);
			}

			// Makes the ListView re-query counts and views after the sections were replaced.
			stationsAdapter.notifyDataSetChanged();
		}
	}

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
