/*
 * Wires a donation-event row's views into its holder. ButterKnife.bind, called from the holder,
 * finds this class by the holder's class name plus _ViewBinding. The constructor then looks up
 * each view by id in the inflated row and stores it in the holder's field. unbind nulls those
 * fields again, and a second unbind throws because the binder keeps no reference after the first.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class MainScreenAdapter$DonationEventViewHolder_ViewBinding implements Unbinder {
  private MainScreenAdapter.DonationEventViewHolder target;

  @UiThread
  public MainScreenAdapter$DonationEventViewHolder_ViewBinding(MainScreenAdapter.DonationEventViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw, and the quoted field name
    // goes into that error message.
    target.noDonationContaier = Utils.findRequiredViewAsType(source, R.id.noDonationContainer, "field 'noDonationContaier'", ViewGroup.class);
    target.donationContainer = Utils.findRequiredViewAsType(source, R.id.donationContainer, "field 'donationContainer'", ViewGroup.class);
    target.tv_donationEventType = Utils.findRequiredViewAsType(source, R.id.donationEvent_type, "field 'tv_donationEventType'", TextView.class);
    target.addDonation = Utils.findRequiredView(source, R.id.addDonation, "field 'addDonation'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainScreenAdapter.DonationEventViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDonationContaier = null;
    target.donationContainer = null;
    target.tv_donationEventType = null;
    target.addDonation = null;
  }
}
