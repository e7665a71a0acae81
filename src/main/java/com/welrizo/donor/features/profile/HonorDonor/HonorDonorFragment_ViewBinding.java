/*
 * Connects the fragment's annotated fields to views in its inflated layout and wires three click
 * targets to its handlers, then reverses all of it in unbind. Required views go through
 * findRequiredViewAsType, which throws if a view is absent or has the wrong type. The three
 * clickable views are looked up with findViewById and wired only when present, matching @Optional
 * on the handlers. Each wired view is kept in a field so unbind can remove its listener.
 */
package com.welrizo.donor.features.profile.HonorDonor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class HonorDonorFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared in unbind, and this is what makes a second unbind throw.
   */
  private HonorDonorFragment target;

  private View view2131362613;

  private View view2131362621;

  private View view2131362250;

  /**
   * The superclass constructor runs first and binds the base fragment's own views before this
   * class fills its fields.
   */
  public HonorDonorFragment_ViewBinding(HonorDonorFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.bloodBagView = Utils.findRequiredViewAsType(source, R.id.blood_bag, "field 'bloodBagView'", BagBloodView.class);
    target.plasmaBagView = Utils.findRequiredViewAsType(source, R.id.plasma_bag, "field 'plasmaBagView'", BagPlasmaView.class);
    target.circleSmallBlood = Utils.findRequiredViewAsType(source, R.id.circle_small_blood, "field 'circleSmallBlood'", CircleProgressView.class);
    target.circleSmallPlasma = Utils.findRequiredViewAsType(source, R.id.circle_small_plasma, "field 'circleSmallPlasma'", CircleProgressView.class);
    target.circleSmallOtherOut = Utils.findRequiredViewAsType(source, R.id.circle_small_other_out, "field 'circleSmallOtherOut'", CircleProgressView.class);
    target.circleSmallOtherIn = Utils.findRequiredViewAsType(source, R.id.circle_small_other_in, "field 'circleSmallOtherIn'", CircleProgressView.class);
    target.tvMixedData = Utils.findRequiredViewAsType(source, R.id.tv_mixed_data, "field 'tvMixedData'", TextView.class);
    target.frMixedData = Utils.findRequiredViewAsType(source, R.id.fr_mixed_data, "field 'frMixedData'", FrameLayout.class);
    target.tvAsteriks = Utils.findRequiredViewAsType(source, R.id.tv_asteriks, "field 'tvAsteriks'", TextView.class);
    target.plasmaBagTitle = Utils.findRequiredViewAsType(source, R.id.plasma_bag_title, "field 'plasmaBagTitle'", TextView.class);
    target.bloodBagTitle = Utils.findRequiredViewAsType(source, R.id.blood_bag_title, "field 'bloodBagTitle'", TextView.class);
    view = source.findViewById(R.id.honor_sertificate);
    if (view != null) {
      view2131362613 = view;
      // Butter Knife's debouncing listener ignores further clicks arriving before the first is
      // handled, so one tap opens one screen.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.honorCertificateClicked();
        }
      });
    }
    view = source.findViewById(R.id.how_to_calculate);
    if (view != null) {
      view2131362621 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.howToCalculateClicked();
        }
      });
    }
    view = source.findViewById(R.id.detailed_information);
    if (view != null) {
      view2131362250 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.detailledInfoClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // Kept in a local so the fields can still be cleared after the binding drops its own
    // reference.
    HonorDonorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bloodBagView = null;
    target.plasmaBagView = null;
    target.circleSmallBlood = null;
    target.circleSmallPlasma = null;
    target.circleSmallOtherOut = null;
    target.circleSmallOtherIn = null;
    target.tvMixedData = null;
    target.frMixedData = null;
    target.tvAsteriks = null;
    target.plasmaBagTitle = null;
    target.bloodBagTitle = null;

    // Only views found at bind time hold a listener, so each is checked before detaching.
    if (view2131362613 != null) {
      view2131362613.setOnClickListener(null);
      view2131362613 = null;
    }
    if (view2131362621 != null) {
      view2131362621.setOnClickListener(null);
      view2131362621 = null;
    }
    if (view2131362250 != null) {
      view2131362250.setOnClickListener(null);
      view2131362250 = null;
    }

    // Called last, after this class has cleared its own fields, so the base binding is released
    // afterwards.
    super.unbind();
  }
}
