/*
 * Binds the city TextView and click handlers for five views, each forwarding to the matching
 * fragment method. Clicked views are kept so that unbind can detach their listeners before the
 * base class clears its bindings.
 */
package com.welrizo.donor.features.firstview;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.stationsAndOffers.stations.StationListFragment_ViewBinding;

public class FirstViewBaseFragment_ViewBinding extends StationListFragment_ViewBinding {
  private FirstViewBaseFragment target;

  /**
   * Each clicked view is stored so that unbind can remove its listener.
   */
  private View cityButtonView;

  private View loginButtonView;

  private View registerButtonView;

  private View mapButtonView;

  private View searchStationButtonView;

  public FirstViewBaseFragment_ViewBinding(final FirstViewBaseFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The city button is both a field and a click target. It is found, then cast to TextView, and
    // the description names both uses for the error message.
    target.tv_cityButton = Utils.castView(view = Utils.findRequiredView(source, R.id.cityButton, "field 'tv_cityButton' and method 'townClciked'"), R.id.cityButton, "field 'tv_cityButton'", TextView.class);
    cityButtonView = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so one tap does not start the same
    // action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.townClciked();
      }
    });
    // The remaining four views are click targets only, with no field assigned.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'loginButtonClick'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.registerButton, "method 'regButtonClick'");
    registerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mapButton, "method 'mapButtonClick'");
    mapButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mapButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSearchStation, "method 'searchStationButtonClick'");
    searchStationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchStationButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    FirstViewBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cityButton = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    cityButtonView.setOnClickListener(null);
    cityButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;
    mapButtonView.setOnClickListener(null);
    mapButtonView = null;
    searchStationButtonView.setOnClickListener(null);
    searchStationButtonView = null;

    // Clears the bindings held by StationListFragment_ViewBinding.
    super.unbind();
  }
}
