/*
 * Connects a StationListFragment to its layout. The constructor looks up the station list, which
 * must exist, and the search field, count and city labels, which may be absent and then stay null.
 * It also wires an optional city view to cityDataClicked. unbind reverses this once: it clears the
 * fragment's fields and the click listener, then delegates to the base binding.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class StationListFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StationListFragment target;

  /**
   * Holds the city view only when it was found, so unbind knows whether there is a listener to
   * remove.
   */
  private View view7f080081;

  @UiThread
  public StationListFragment_ViewBinding(final StationListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rv_stations = Utils.findRequiredViewAsType(source, R.id.stationRecyclerList, "field 'rv_stations'", RecyclerView.class);
    target.searchField = Utils.findOptionalViewAsType(source, R.id.searchStationFiled, "field 'searchField'", EditText.class);
    target.stationCount = Utils.findOptionalViewAsType(source, R.id.stations_count, "field 'stationCount'", TextView.class);
    target.stationCity = Utils.findOptionalViewAsType(source, R.id.stations_city, "field 'stationCity'", TextView.class);
    // A plain findViewById is used here, so a layout without this view simply gets no city click
    // handler instead of failing.
    view = source.findViewById(R.id.city_data);
    if (view != null) {
      view7f080081 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cityDataClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    StationListFragment target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_stations = null;
    target.searchField = null;
    target.stationCount = null;
    target.stationCity = null;

    if (view7f080081 != null) {
      view7f080081.setOnClickListener(null);
      view7f080081 = null;
    }

    super.unbind();
  }
}
