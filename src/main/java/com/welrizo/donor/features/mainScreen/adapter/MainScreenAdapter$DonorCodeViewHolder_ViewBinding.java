/*
 * Fills the donor-code holder's six view fields by looking each id up in the row passed in, and
 * nulls them all again on unbind. The holder's constructor relies on this order: it calls
 * ButterKnife.bind first and only then attaches click listeners to both add-code buttons. Once
 * unbind has run, the binder holds no target, so any further unbind throws IllegalStateException.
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

public class MainScreenAdapter$DonorCodeViewHolder_ViewBinding implements Unbinder {
  private MainScreenAdapter.DonorCodeViewHolder target;

  @UiThread
  public MainScreenAdapter$DonorCodeViewHolder_ViewBinding(MainScreenAdapter.DonorCodeViewHolder target, View source) {
    this.target = target;

    target.donorCodeContent = Utils.findRequiredViewAsType(source, R.id.hasDonorCodeContent, "field 'donorCodeContent'", ViewGroup.class);
    target.notDonorCodeContent = Utils.findRequiredViewAsType(source, R.id.hasNotDonorCodeContent, "field 'notDonorCodeContent'", ViewGroup.class);
    target.tv_donorCodeExpiresDate = Utils.findRequiredViewAsType(source, R.id.donorCodeExpiresDate, "field 'tv_donorCodeExpiresDate'", TextView.class);
    target.tv_donorCode = Utils.findRequiredViewAsType(source, R.id.donorCode, "field 'tv_donorCode'", TextView.class);
    // Both add-code buttons are taken as plain View, so any widget class in the layout is
    // accepted; only their presence is checked.
    target.addDonorCodeButton = Utils.findRequiredView(source, R.id.addDonorCodeButton, "field 'addDonorCodeButton'");
    target.addDonorCodeButton1 = Utils.findRequiredView(source, R.id.addDonorCodeButton1, "field 'addDonorCodeButton1'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainScreenAdapter.DonorCodeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the null check
    // instead of touching a released holder.
    this.target = null;

    target.donorCodeContent = null;
    target.notDonorCodeContent = null;
    target.tv_donorCodeExpiresDate = null;
    target.tv_donorCode = null;
    target.addDonorCodeButton = null;
    target.addDonorCodeButton1 = null;
  }
}
