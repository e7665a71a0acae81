/*
 * Binds the fourteen child views of one station row onto a StationsAdapter.ViewHolder and later
 * clears them. Every lookup is required, so a row layout missing any of these ids fails when the
 * holder is created, not later during binding. unbind nulls each field and refuses a second call.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class StationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the binding as
   * cleared.
   */
  private StationsAdapter.ViewHolder target;

  @UiThread
  public StationsAdapter$ViewHolder_ViewBinding(StationsAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error message.
    target.stationCardView = Utils.findRequiredViewAsType(source, R.id.stationCardView, "field 'stationCardView'", CardView.class);
    target.tv_stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'tv_stationName'", TextView.class);
    target.tv_stationAddress = Utils.findRequiredViewAsType(source, R.id.station_address, "field 'tv_stationAddress'", TextView.class);
    target.tv_stationWorkHours = Utils.findRequiredViewAsType(source, R.id.station_workHours, "field 'tv_stationWorkHours'", TextView.class);
    // Fetched as a plain View, so no class check is made for the color indicator.
    target.stationColorIndicator = Utils.findRequiredView(source, R.id.station_colorIndicator, "field 'stationColorIndicator'");
    target.tv_distanceToStation = Utils.findRequiredViewAsType(source, R.id.station_distanceToStation, "field 'tv_distanceToStation'", TextView.class);
    target.distanceToStationContainer = Utils.findRequiredViewAsType(source, R.id.station_distanceToStationContainer, "field 'distanceToStationContainer'", ViewGroup.class);
    target.stationInLoyalty = Utils.findRequiredViewAsType(source, R.id.station_inLoyalty, "field 'stationInLoyalty'", ViewGroup.class);
    target.stationNoLoyalty = Utils.findRequiredViewAsType(source, R.id.station_noLoyalty, "field 'stationNoLoyalty'", ViewGroup.class);
    target.btn_addToFavoretes = Utils.findRequiredViewAsType(source, R.id.favoriteIcon, "field 'btn_addToFavoretes'", ImageView.class);
    target.availableOnlineFrame = Utils.findRequiredViewAsType(source, R.id.availableOnlineFrame, "field 'availableOnlineFrame'", FrameLayout.class);
    // The field giveCodesFrame is filled from the layout id gveCodesFrame, so renaming either side
    // must keep this pairing intact.
    target.giveCodesFrame = Utils.findRequiredViewAsType(source, R.id.gveCodesFrame, "field 'giveCodesFrame'", FrameLayout.class);
    target.space = Utils.findRequiredViewAsType(source, R.id.empty_space, "field 'space'", Space.class);
    target.ratingbarAvgRating = Utils.findRequiredViewAsType(source, R.id.ratingbar_avg_rating, "field 'ratingbarAvgRating'", RatingBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    StationsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This list must mirror the fourteen assignments in the constructor, so the holder drops every
    // reference it took to the row's views.
    target.stationCardView = null;
    target.tv_stationName = null;
    target.tv_stationAddress = null;
    target.tv_stationWorkHours = null;
    target.stationColorIndicator = null;
    target.tv_distanceToStation = null;
    target.distanceToStationContainer = null;
    target.stationInLoyalty = null;
    target.stationNoLoyalty = null;
    target.btn_addToFavoretes = null;
    target.availableOnlineFrame = null;
    target.giveCodesFrame = null;
    target.space = null;
    target.ratingbarAvgRating = null;
  }
}
