/*
 * Connects StationFilterFragment's annotated fields and click handlers to the views of its layout.
 * The constructor looks up each id in the source view using ButterKnife's required lookups, which
 * throw if a view is missing or of the wrong type. It stores the view in the fragment and, for
 * clickable rows, attaches a DebouncingOnClickListener that calls the matching handler. Each
 * clickable view is also kept in a field of this class so unbind can detach its listener. unbind
 * clears the fragment's fields, removes the listeners and then runs the base class unbind; it may
 * run only once per binding.
 */
package com.welrizo.donor.features.stationsAndOffers.stations;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class StationFilterFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private StationFilterFragment target;

  /**
   * Each of these ten fields holds one view that received a click listener, kept only so unbind
   * can remove that listener.
   */
  private View view2131362520;

  private View view2131362523;

  private View view2131362517;

  private View view2131362512;

  private View view2131362521;

  private View view2131362524;

  private View view2131362514;

  private View view2131362527;

  private View view2131362511;

  private View view2131362510;

  public StationFilterFragment_ViewBinding(final StationFilterFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The indicator icons and the title are bound by id and type only; they get no listener.
    target.inLoyaltyIndicator = Utils.findRequiredViewAsType(source, R.id.filter_inLoyaltyIndicator, "field 'inLoyaltyIndicator'", ImageView.class);
    target.favoritesIndicator = Utils.findRequiredViewAsType(source, R.id.filter_favoritesIndicator, "field 'favoritesIndicator'", ImageView.class);
    target.tv_townTitle = Utils.findRequiredViewAsType(source, R.id.filter_townTitle, "field 'tv_townTitle'", TextView.class);
    target.mygroupIndicator = Utils.findRequiredViewAsType(source, R.id.filter_mygroupIndicator, "field 'mygroupIndicator'", ImageView.class);
    target.saturdayIndicator = Utils.findRequiredViewAsType(source, R.id.filter_saturdayIndicator, "field 'saturdayIndicator'", ImageView.class);
    target.giveCodesIndicator = Utils.findRequiredViewAsType(source, R.id.filter_giveCodesIndicator, "field 'giveCodesIndicator'", ImageView.class);
    target.moscowHonorIndicator = Utils.findRequiredViewAsType(source, R.id.filter_moscowHonorIndicator, "field 'moscowHonorIndicator'", ImageView.class);
    target.spbHonorIndicator = Utils.findRequiredViewAsType(source, R.id.filter_spbHonorIndicator, "field 'spbHonorIndicator'", ImageView.class);
    // The Moscow honor row is both a field and a click target. The view is found once, cast to
    // RelativeLayout for the field and given the listener that toggles the Moscow honor flag.
    view = Utils.findRequiredView(source, R.id.filter_moscow_honor, "field 'filterMoscowHonor' and method 'giveMoscowHonorFilterClicked'");
    target.filterMoscowHonor = Utils.castView(view, R.id.filter_moscow_honor, "field 'filterMoscowHonor'", RelativeLayout.class);
    view2131362520 = view;
    // The debouncing wrapper passes the tap on to the fragment's handler; p0 is the clicked view
    // and is not used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveMoscowHonorFilterClicked();
      }
    });
    // The two honor containers are bound without listeners; the fragment only changes their
    // visibility.
    target.lnFilterMoscowHonor = Utils.findRequiredViewAsType(source, R.id.ln_filter_moscow_honor, "field 'lnFilterMoscowHonor'", LinearLayout.class);
    target.lnFilterSpbHonor = Utils.findRequiredViewAsType(source, R.id.ln_filter_spb_honor, "field 'lnFilterSpbHonor'", LinearLayout.class);
    // The pick-town row is likewise both a field, so the fragment can hide it, and a click target
    // that opens town selection.
    view = Utils.findRequiredView(source, R.id.filter_pickTown, "field 'filterPickTown' and method 'pickTownClicked'");
    target.filterPickTown = Utils.castView(view, R.id.filter_pickTown, "field 'filterPickTown'", RelativeLayout.class);
    view2131362523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickTownClicked();
      }
    });
    // The rows from here on are bound only for their click handlers; no fragment field keeps them.
    view = Utils.findRequiredView(source, R.id.filter_inLoyalty, "method 'inLoyaltyFilterClicked'");
    view2131362517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inLoyaltyFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_favorites, "method 'favoritesFilterClicked'");
    view2131362512 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoritesFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_mygroup, "method 'mygroupFilterClicked'");
    view2131362521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mygroupFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_saturday, "method 'saturdayFilterClicked'");
    view2131362524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saturdayFilterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_giv_codes, "method 'giveCodesFilterClicked'");
    view2131362514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveCodesFilterClicked();
      }
    });
    // Unlike the Moscow row, the St Petersburg row has no fragment field; only its listener is
    // bound.
    view = Utils.findRequiredView(source, R.id.filter_spb_honor, "method 'giveSpbHonorFilterClicked'");
    view2131362527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.giveSpbHonorFilterClicked();
      }
    });
    // The close and clear buttons are bound the same way and call closeButtonClicked and
    // clearButtonClicked.
    view = Utils.findRequiredView(source, R.id.filter_close, "method 'closeButtonClicked'");
    view2131362511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_clear, "method 'clearButtonClicked'");
    view2131362510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearButtonClicked();
      }
    });
  }

  /**
   * Releases everything the constructor set, so the fragment and this object stop referring to the
   * layout's views.
   */
  @Override
  public void unbind() {
    StationFilterFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields go back to null, so any fragment code that touches them after unbind, such as
    // updateIndicators, would meet null views.
    target.inLoyaltyIndicator = null;
    target.favoritesIndicator = null;
    target.tv_townTitle = null;
    target.mygroupIndicator = null;
    target.saturdayIndicator = null;
    target.giveCodesIndicator = null;
    target.moscowHonorIndicator = null;
    target.spbHonorIndicator = null;
    target.filterMoscowHonor = null;
    target.lnFilterMoscowHonor = null;
    target.lnFilterSpbHonor = null;
    target.filterPickTown = null;

    // Listeners are removed from the kept views before the references are dropped, in ten pairs
    // matching the ten fields.
    view2131362520.setOnClickListener(null);
    view2131362520 = null;
    view2131362523.setOnClickListener(null);
    view2131362523 = null;
    view2131362517.setOnClickListener(null);
    view2131362517 = null;
    view2131362512.setOnClickListener(null);
    view2131362512 = null;
    view2131362521.setOnClickListener(null);
    view2131362521 = null;
    view2131362524.setOnClickListener(null);
    view2131362524 = null;
    view2131362514.setOnClickListener(null);
    view2131362514 = null;
    view2131362527.setOnClickListener(null);
    view2131362527 = null;
    view2131362511.setOnClickListener(null);
    view2131362511 = null;
    view2131362510.setOnClickListener(null);
    view2131362510 = null;

    // The base class unbind runs last, after this class has cleared its own bindings.
    super.unbind();
  }
}
