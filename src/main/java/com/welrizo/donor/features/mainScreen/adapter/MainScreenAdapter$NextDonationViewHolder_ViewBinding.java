/*
 * Looks up the three date labels of the next-donation row by id and stores them in the holder, and
 * nulls them on unbind. The labels have no listeners; the adapter writes their text on every bind,
 * so these references must stay valid until unbind.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class MainScreenAdapter$NextDonationViewHolder_ViewBinding implements Unbinder {
  private MainScreenAdapter.NextDonationViewHolder target;

  @UiThread
  public MainScreenAdapter$NextDonationViewHolder_ViewBinding(MainScreenAdapter.NextDonationViewHolder target,
      View source) {
    this.target = target;

    target.profileDateNextBlood = Utils.findRequiredViewAsType(source, R.id.profile_dateNextBlood, "field 'profileDateNextBlood'", TextView.class);
    target.profileDateNextPlasma = Utils.findRequiredViewAsType(source, R.id.profile_dateNextPlasma, "field 'profileDateNextPlasma'", TextView.class);
    // The third label receives the row's third date view; the adapter fills it with the platelets
    // date or a dash.
    target.profileDateNextOther = Utils.findRequiredViewAsType(source, R.id.profile_dateNextOther, "field 'profileDateNextOther'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainScreenAdapter.NextDonationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileDateNextBlood = null;
    target.profileDateNextPlasma = null;
    target.profileDateNextOther = null;
  }
}
