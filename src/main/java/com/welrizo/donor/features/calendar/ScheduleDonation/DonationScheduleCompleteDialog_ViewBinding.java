/*
 * Connects DonationScheduleCompleteDialog's five text fields to the views in its layout, and sets
 * click listeners that call its close and show-info handlers. Each lookup throws if a required
 * view is missing. unbind clears those fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.welrizo.donor.features.calendar.ScheduleDonation;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class DonationScheduleCompleteDialog_ViewBinding implements Unbinder {
  private DonationScheduleCompleteDialog target;

  /**
   * These three clickable views are kept only so unbind can remove their listeners: the close
   * button, the content area and the info button, in that order.
   */
  private View view7f0a012c;

  private View view7f0a01cb;

  private View view7f0a05df;

  public DonationScheduleCompleteDialog_ViewBinding(final DonationScheduleCompleteDialog target,
      View source) {
    this.target = target;

    View view;
    target.tv_donationType = Utils.findRequiredViewAsType(source, R.id.donationInfotType, "field 'tv_donationType'", TextView.class);
    target.tv_stationAddress = Utils.findRequiredViewAsType(source, R.id.donationInfoAddress, "field 'tv_stationAddress'", TextView.class);
    target.tv_stationName = Utils.findRequiredViewAsType(source, R.id.donationInfo_stationName, "field 'tv_stationName'", TextView.class);
    target.tv_donationDate = Utils.findRequiredViewAsType(source, R.id.donationInfoDate, "field 'tv_donationDate'", TextView.class);
    target.tv_donationTime = Utils.findRequiredViewAsType(source, R.id.donationInfoTime, "field 'tv_donationTime'", TextView.class);
    // Two separate views, the close button and the content area, both call closeDonationInfo, so
    // each needs its own listener and stored reference.
    view = Utils.findRequiredView(source, R.id.closeDonationInfo, "method 'closeDonationInfo'");
    view7f0a012c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDonationInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.dialogContent, "method 'closeDonationInfo'");
    view7f0a01cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.closeDonationInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.showInfo, "method 'showInfoClicked'");
    view7f0a05df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showInfoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    DonationScheduleCompleteDialog target = this.target;
    // Clearing target first makes a repeated unbind call fail instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_donationType = null;
    target.tv_stationAddress = null;
    target.tv_stationName = null;
    target.tv_donationDate = null;
    target.tv_donationTime = null;

    // Removing the listeners drops the views' references to the anonymous listeners, and through
    // them to the dialog. This class has no base binding to release afterward.
    view7f0a012c.setOnClickListener(null);
    view7f0a012c = null;
    view7f0a01cb.setOnClickListener(null);
    view7f0a01cb = null;
    view7f0a05df.setOnClickListener(null);
    view7f0a05df = null;
  }
}
