/*
 * Connects a support-station list row's views to the row holder's fields, and later releases them.
 * The constructor looks up each view by id in the inflated row and writes it into the holder.
 * unbind clears those fields and the stored holder so the views can be dropped, and it may run
 * only once per binding.
 */
package com.welrizo.donor.features.support;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class SupportStationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a second unbind call is detected and
   * rejected with an IllegalStateException.
   */
  private SupportStationsAdapter.ViewHolder target;

  public SupportStationsAdapter$ViewHolder_ViewBinding(SupportStationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails with an exception
    // naming the quoted field.
    target.stationCardView = Utils.findRequiredViewAsType(source, R.id.stationCardView, "field 'stationCardView'", CardView.class);
    target.tv_stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'tv_stationName'", TextView.class);
    target.tv_stationAddress = Utils.findRequiredViewAsType(source, R.id.station_address, "field 'tv_stationAddress'", TextView.class);
    target.tv_distanceToStation = Utils.findRequiredViewAsType(source, R.id.station_distanceToStation, "field 'tv_distanceToStation'", TextView.class);
    target.distanceToStationContainer = Utils.findRequiredViewAsType(source, R.id.station_distanceToStationContainer, "field 'distanceToStationContainer'", ViewGroup.class);
    target.selectIndicator = Utils.findRequiredViewAsType(source, R.id.selectIndicator, "field 'selectIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    SupportStationsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationCardView = null;
    target.tv_stationName = null;
    target.tv_stationAddress = null;
    target.tv_distanceToStation = null;
    target.distanceToStationContainer = null;
    target.selectIndicator = null;
  }
}
