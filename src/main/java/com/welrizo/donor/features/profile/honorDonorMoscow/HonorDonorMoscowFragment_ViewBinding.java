/*
 * Connects the fragment's annotated fields and click handlers to views in the inflated layout. The
 * constructor looks up each required view by id and casts it to the field type. It attaches
 * debouncing click listeners to three optional views, and only when they exist. unbind nulls every
 * field, detaches those listeners and then calls the base unbind; calling it a second time throws.
 */
package com.welrizo.donor.features.profile.honorDonorMoscow;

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

public class HonorDonorMoscowFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment being bound; set to null in unbind, which marks the bindings as cleared.
   */
  private HonorDonorMoscowFragment target;

  /**
   * Each of these keeps a view that received a click listener, so unbind can detach it; it stays
   * null when the layout lacks that view.
   */
  private View view7f0a0335;

  private View view7f0a01ca;

  private View view7f0a033d;

  public HonorDonorMoscowFragment_ViewBinding(final HonorDonorMoscowFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the id is missing or the
    // view is of another type.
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
    // A plain lookup matching the handler's @Optional, so a missing view is skipped instead of
    // causing a failure.
    view = source.findViewById(R.id.honor_sertificate);
    if (view != null) {
      view7f0a0335 = view;
      // The debouncing listener drops rapid repeat taps, so one burst of clicks triggers the
      // handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.honorCertificateClicked();
        }
      });
    }
    view = source.findViewById(R.id.detailed_information);
    if (view != null) {
      view7f0a01ca = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.detailledInfoClicked();
        }
      });
    }
    view = source.findViewById(R.id.how_to_calculate);
    if (view != null) {
      view7f0a033d = view;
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
    HonorDonorMoscowFragment target = this.target;
    // Guards against a second unbind, since the target has already been released.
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

    // Only views that were found and given a listener need detaching; the others stayed null.
    if (view7f0a0335 != null) {
      view7f0a0335.setOnClickListener(null);
      view7f0a0335 = null;
    }
    if (view7f0a01ca != null) {
      view7f0a01ca.setOnClickListener(null);
      view7f0a01ca = null;
    }
    if (view7f0a033d != null) {
      view7f0a033d.setOnClickListener(null);
      view7f0a033d = null;
    }

    // The base binding clears its own fields last, after this class has released the fragment.
    super.unbind();
  }
}
