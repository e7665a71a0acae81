/*
 * Binds the schedule-donation screen's views to fields of a ScheduleDonationFragment and routes
 * their clicks and switch toggles to its methods, then undoes all of it in unbind. The constructor
 * first lets BaseFragment_ViewBinding bind its own fields. It then looks up each view by id, casts
 * it where the field needs a specific type, and attaches a listener that forwards to a no-argument
 * fragment method. Each view that got a listener is kept in its own field so unbind can detach it.
 * unbind may run only once, and afterwards the fragment's bound fields are null.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.ExpandableHeightGridView;
import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class ScheduleDonationFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private ScheduleDonationFragment target;

  /**
   * Each of these fields holds a view that received a listener, kept so unbind can remove that
   * listener.
   */
  private View view7f0a059b;

  private View view7f0a0112;

  private View view7f0a06db;

  private View view7f0a04c7;

  private View view7f0a020c;

  private View view7f0a020d;

  private View view7f0a0615;

  private View view7f0a059a;

  private View view7f0a03c2;

  private View view7f0a0574;

  private View view7f0a00f8;

  public ScheduleDonationFragment_ViewBinding(final ScheduleDonationFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The required lookups throw when the id is absent from source or the view has the wrong type;
    // the quoted string names the field or method in that error.
    target.tv_donationEventTitle = Utils.findRequiredViewAsType(source, R.id.donationEventTitle, "field 'tv_donationEventTitle'", TextView.class);
    target.donationEvent_colorIndicator = Utils.findRequiredView(source, R.id.donationEvent_colorIndicator, "field 'donationEvent_colorIndicator'");
    target.tv_stationName = Utils.findRequiredViewAsType(source, R.id.station_name, "field 'tv_stationName'", TextView.class);
    target.tv_stationAddress = Utils.findRequiredViewAsType(source, R.id.station_address, "field 'tv_stationAddress'", TextView.class);
    target.tv_donationTime = Utils.findRequiredViewAsType(source, R.id.donationTime, "field 'tv_donationTime'", TextView.class);
    target.tv_calendarCurrentMonth = Utils.findRequiredViewAsType(source, R.id.calendar_curr_month_title, "field 'tv_calendarCurrentMonth'", TextView.class);
    target.tv_calendarCurrentYear = Utils.findRequiredViewAsType(source, R.id.calendar_curr_year_title, "field 'tv_calendarCurrentYear'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.calendar_gridview, "field 'gridView'", ExpandableHeightGridView.class);
    // This view is both a field and a click target, so one lookup's description names both;
    // castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.scheduleDonation_complete, "field 'btn_scheduleDonationComplete' and method 'completeButtonClicked'");
    target.btn_scheduleDonationComplete = Utils.castView(view, R.id.scheduleDonation_complete, "field 'btn_scheduleDonationComplete'", Button.class);
    view7f0a059b = view;
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap runs completeButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.completeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chargeTypeSwitch, "field 'chargeTypeSwitch' and method 'chargeTypeSwitchCheckedChanged'");
    target.chargeTypeSwitch = Utils.castView(view, R.id.chargeTypeSwitch, "field 'chargeTypeSwitch'", Switch.class);
    view7f0a0112 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.chargeTypeSwitchCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.togetherSwitch, "field 'togetherSwitch' and method 'togetherSwitchCheckedChanged'");
    target.togetherSwitch = Utils.castView(view, R.id.togetherSwitch, "field 'togetherSwitch'", Switch.class);
    view7f0a06db = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.togetherSwitchCheckedChanged();
      }
    });
    // Views bound without a listener get no entry among the view fields above, since unbind only
    // has to null the fragment's field.
    target.togetherInfoTextView = Utils.findRequiredViewAsType(source, R.id.togetherInfoTextView, "field 'togetherInfoTextView'", TextView.class);
    target.onlineRecordCard = Utils.findRequiredView(source, R.id.onlineRecordCard, "field 'onlineRecordCard'");
    view = Utils.findRequiredView(source, R.id.onlineRecordSwitch, "field 'onlineRecordSwitch' and method 'onlineRecordSwitchCheckedChanged'");
    target.onlineRecordSwitch = Utils.castView(view, R.id.onlineRecordSwitch, "field 'onlineRecordSwitch'", Switch.class);
    view7f0a04c7 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onlineRecordSwitchCheckedChanged();
      }
    });
    target.scheduleDonationTitle = Utils.findRequiredViewAsType(source, R.id.scheduleDonation_title, "field 'scheduleDonationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.donationTimeContainer, "field 'donationTimeContainer' and method 'donationTimeClicked'");
    target.donationTimeContainer = Utils.castView(view, R.id.donationTimeContainer, "field 'donationTimeContainer'", CardView.class);
    view7f0a020c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.donationTimeClicked();
      }
    });
    // Bound only for its click; the fragment keeps no field for this container, nor for the
    // station, close, arrow and month-selector views that follow.
    view = Utils.findRequiredView(source, R.id.donationTypeContainer, "method 'donationTypeClicked'");
    view7f0a020d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.donationTypeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stationInfoContaner, "method 'stationAddressClicked'");
    view7f0a0615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.stationAddressClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.scheduleDonation_close, "method 'closeButtonClicked'");
    view7f0a059a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.closeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.left_arrow, "method 'leftArrowClicked'");
    view7f0a03c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.leftArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "method 'rightArrowClicked'");
    view7f0a0574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.rightArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_month_selector_layout, "method 'monthYearClicked'");
    view7f0a00f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.monthYearClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleDonationFragment target = this.target;
    // A second unbind fails fast here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields means the fragment no longer holds references to the views.
    target.tv_donationEventTitle = null;
    target.donationEvent_colorIndicator = null;
    target.tv_stationName = null;
    target.tv_stationAddress = null;
    target.tv_donationTime = null;
    target.tv_calendarCurrentMonth = null;
    target.tv_calendarCurrentYear = null;
    target.gridView = null;
    target.btn_scheduleDonationComplete = null;
    target.chargeTypeSwitch = null;
    target.togetherSwitch = null;
    target.togetherInfoTextView = null;
    target.onlineRecordCard = null;
    target.onlineRecordSwitch = null;
    target.scheduleDonationTitle = null;
    target.donationTimeContainer = null;

    // Each listener is removed before its reference is dropped, so the views can no longer call
    // into the fragment after unbinding.
    view7f0a059b.setOnClickListener(null);
    view7f0a059b = null;
    ((CompoundButton) view7f0a0112).setOnCheckedChangeListener(null);
    view7f0a0112 = null;
    ((CompoundButton) view7f0a06db).setOnCheckedChangeListener(null);
    view7f0a06db = null;
    ((CompoundButton) view7f0a04c7).setOnCheckedChangeListener(null);
    view7f0a04c7 = null;
    view7f0a020c.setOnClickListener(null);
    view7f0a020c = null;
    view7f0a020d.setOnClickListener(null);
    view7f0a020d = null;
    view7f0a0615.setOnClickListener(null);
    view7f0a0615 = null;
    view7f0a059a.setOnClickListener(null);
    view7f0a059a = null;
    view7f0a03c2.setOnClickListener(null);
    view7f0a03c2 = null;
    view7f0a0574.setOnClickListener(null);
    view7f0a0574 = null;
    view7f0a00f8.setOnClickListener(null);
    view7f0a00f8 = null;

    // The base class clears its own bindings last, the reverse of the constructor, where super ran
    // first.
    super.unbind();
  }
}
