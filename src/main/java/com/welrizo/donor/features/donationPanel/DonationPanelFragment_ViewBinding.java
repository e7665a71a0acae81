/*
 * Wires DonationPanelFragment's three buttons. The constructor finds each required view by id,
 * keeps it in a field, and sets a debouncing click listener that calls the matching handler on the
 * fragment. unbind removes those listeners and references, then lets the base class clear its own
 * bindings.
 */
package com.welrizo.donor.features.donationPanel;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class DonationPanelFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DonationPanelFragment target;

  /**
   * Each view is kept in a field only so unbind can detach its listener later.
   */
  private View view2131362309;

  private View view2131362310;

  private View view2131362311;

  public DonationPanelFragment_ViewBinding(final DonationPanelFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.donationPanel_addCode, "method 'addCodeClicked'");
    view2131362309 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, so one quick
    // double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCodeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.donationPanel_addDonation, "method 'addDonationClicked'");
    view2131362310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDonationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.donationPanel_appointmentForDonation, "method 'appointmentForDonationClicked'");
    view2131362311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appointmentForDonationClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362309.setOnClickListener(null);
    view2131362309 = null;
    view2131362310.setOnClickListener(null);
    view2131362310 = null;
    view2131362311.setOnClickListener(null);
    view2131362311 = null;

    // The base class bindings are released last, after this class's own listeners.
    super.unbind();
  }
}
