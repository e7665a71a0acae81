/*
 * Binds the seven views of HealthyFoodDetailActivity to its fields and clears them on unbind. The
 * one-argument constructor searches the whole window through its decor view, and the two-argument
 * one searches any given root. unbind can run once: it drops the target and nulls every field, and
 * a second call throws IllegalStateException.
 */
package com.welrizo.donor.features.healthyFood;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class HealthyFoodDetailActivity_ViewBinding implements Unbinder {
  private HealthyFoodDetailActivity target;

  public HealthyFoodDetailActivity_ViewBinding(HealthyFoodDetailActivity target) {
    // The decor view contains the content layout, so ids from the activity's layout are found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public HealthyFoodDetailActivity_ViewBinding(HealthyFoodDetailActivity target, View source) {
    this.target = target;

    // A missing id, or a view of another class, fails right away with an exception that names the
    // field.
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.rlIsDonationAccepted = Utils.findRequiredViewAsType(source, R.id.rl_is_donation_accepted, "field 'rlIsDonationAccepted'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HealthyFoodDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvDate = null;
    target.tvHeaderTitle = null;
    target.rlIsDonationAccepted = null;
  }
}
