/*
 * Assigns the four BagBloodView fields by id from a source view and clears them in unbind.
 * ButterKnife.bind in BagBloodView creates this binding, with the view itself as the source.
 * Unbind can succeed only once, since it drops its target reference first and throws when that
 * reference is already null.
 */
package com.welrizo.donor.features.profile.HonorDonor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class BagBloodView_ViewBinding implements Unbinder {

  private BagBloodView target;

  public BagBloodView_ViewBinding(BagBloodView target) {
    // Uses the view's own tree as the search root.
    this(target, target);
  }

  public BagBloodView_ViewBinding(BagBloodView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted text only
    // names the field in that error.
    target.spotContainerLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout_spot_container, "field 'spotContainerLayout'", FrameLayout.class);
    target.bagImageView = Utils.findRequiredViewAsType(source, R.id.image_view_bag, "field 'bagImageView'", ImageView.class);
    target.circleProgressBlood = Utils.findRequiredViewAsType(source, R.id.circle_progress_blood, "field 'circleProgressBlood'", CircleProgressView.class);
    target.bloodFillBag = Utils.findRequiredViewAsType(source, R.id.fill_bag, "field 'bloodFillBag'", ImageView.class);
  }

  @Override
  public void unbind() {
    BagBloodView target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spotContainerLayout = null;
    target.bagImageView = null;
    target.circleProgressBlood = null;
    target.bloodFillBag = null;
  }
}
