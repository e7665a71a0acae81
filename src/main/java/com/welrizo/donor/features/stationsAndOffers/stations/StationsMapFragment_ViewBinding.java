/*
 * Connects a StationsMapFragment to its layout. It stores the bottom sheet view and routes taps on
 * the zoom-in, zoom-out and my-location controls to zoomPlusClicked, zoomMinusClicked and
 * myLocationClicked. All four views are required, so a layout missing any of them fails at
 * construction. unbind, allowed once, clears the sheet field and the three listeners before
 * handing over to the base binding.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class StationsMapFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StationsMapFragment target;

  /**
   * These three fields keep the clickable controls so unbind can detach their listeners; each is
   * set unconditionally because every lookup is required.
   */
  private View view7f080243;

  private View view7f080238;

  private View view7f080228;

  @UiThread
  public StationsMapFragment_ViewBinding(final StationsMapFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.stationBottomSheetView = Utils.findRequiredViewAsType(source, R.id.stationBottomSheetView, "field 'stationBottomSheetView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mapZoomPlus, "method 'zoomPlusClicked'");
    view7f080243 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so a burst of
    // taps does not zoom several times at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomPlusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mapZoomMinus, "method 'zoomMinusClicked'");
    view7f080238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zoomMinusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.mapMyLocation, "method 'myLocationClicked'");
    view7f080228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myLocationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StationsMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationBottomSheetView = null;

    // All three views were stored unconditionally in the constructor, so they are non-null on the
    // single allowed unbind.
    view7f080243.setOnClickListener(null);
    view7f080243 = null;
    view7f080238.setOnClickListener(null);
    view7f080238 = null;
    view7f080228.setOnClickListener(null);
    view7f080228 = null;

    super.unbind();
  }
}
