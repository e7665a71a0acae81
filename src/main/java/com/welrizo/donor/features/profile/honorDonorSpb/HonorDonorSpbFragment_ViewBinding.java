/*
 * Connects the fragment's fields and click handlers to an inflated layout. The constructor assigns
 * each required view by id, then attaches debounced click listeners to the three optional buttons
 * if they are present. unbind reverses this. It may run only once, and afterwards the fragment's
 * view fields are null.
 */
package com.welrizo.donor.features.profile.honorDonorSpb;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;
import com.welrizo.donor.features.profile.HonorDonor.BagBloodView;
import com.welrizo.donor.features.profile.HonorDonor.BagPlasmaView;

public class HonorDonorSpbFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Cleared by unbind, and its null value is what makes a second unbind throw.
   */
  private HonorDonorSpbFragment target;

  /**
   * Kept only so unbind can detach the listener; stays null when the layout lacks this view.
   */
  private View view2131362613;

  private View view2131362250;

  private View view2131362621;

  public HonorDonorSpbFragment_ViewBinding(final HonorDonorSpbFragment target, View source) {
    super(target, source);

    this.target = target;

    // Required views must exist in the layout; if one is missing, the lookup throws with the field
    // name in the message.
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
    View view;
    // The optional buttons use plain findViewById, so a missing view simply gets no listener,
    // matching @Optional on the handlers.
    view = source.findViewById(R.id.honor_sertificate);
    if (view != null) {
      view2131362613 = view;
      // The debouncing listener ignores rapid repeat taps, so a double tap does not push two
      // certificate screens.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.honorCertificateClicked();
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
  }

  @Override
  public void unbind() {
    // Copies the field and nulls it first, so any later call fails on the check above.
    HonorDonorSpbFragment target = this.target;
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

    // Removing the listeners stops the views from holding references to the fragment after
    // unbinding.
    if (view2131362613 != null) {
      view2131362613.setOnClickListener(null);
      view2131362613 = null;
    }
    if (view2131362250 != null) {
      view2131362250.setOnClickListener(null);
      view2131362250 = null;
    }
    if (view2131362621 != null) {
      view2131362621.setOnClickListener(null);
      view2131362621 = null;
    }

    // The base binding is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
