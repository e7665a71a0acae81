/*
 * Wires the five views of one list row into a HealthyFoodAdapter.Holder and clears them again on
 * unbind. The constructor, reached through ButterKnife.bind in the holder, finds each view by id
 * inside the row. unbind drops the target and every field once, and a second call throws
 * IllegalStateException.
 */
package com.welrizo.donor.features.healthyFood;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class HealthyFoodAdapter$Holder_ViewBinding implements Unbinder {
  private HealthyFoodAdapter.Holder target;

  public HealthyFoodAdapter$Holder_ViewBinding(HealthyFoodAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view has another class.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'date'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'img'", ImageView.class);
    target.rlIsDonationAccepted = Utils.findRequiredViewAsType(source, R.id.rl_is_donation_accepted, "field 'rlIsDonationAccepted'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HealthyFoodAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.date = null;
    target.img = null;
    target.rlIsDonationAccepted = null;
  }
}
