/*
 * Fills the bound SwitchView fields by looking up each id in a source view, and unbind clears them
 * again. ButterKnife.bind in SwitchView creates this binding, with the view itself as the source.
 * Unbind can succeed only once: it drops the target reference first, so a second call throws.
 */
package com.welrizo.donor.features.profile.DonationHistory2.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class SwitchView_ViewBinding implements Unbinder {

  private SwitchView target;

  public SwitchView_ViewBinding(SwitchView target) {
    // The single-argument form searches the target's own view tree.
    this(target, target);
  }

  public SwitchView_ViewBinding(SwitchView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted field name
    // only goes into that error message.
    target.freeTextView = Utils.findRequiredViewAsType(source, R.id.text_view_free, "field 'freeTextView'", TextView.class);
    target.paidTextView = Utils.findRequiredViewAsType(source, R.id.text_view_paid, "field 'paidTextView'", TextView.class);
    target.freeTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_free_title, "field 'freeTitleTextView'", TextView.class);
    target.paidTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_view_paid_title, "field 'paidTitleTextView'", TextView.class);
    target.freeLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout_free, "field 'freeLayout'", ConstraintLayout.class);
    target.paidLayout = Utils.findRequiredViewAsType(source, R.id.constraint_layout_paid, "field 'paidLayout'", ConstraintLayout.class);
    target.freeBgImageView = Utils.findRequiredViewAsType(source, R.id.image_view_free_bg, "field 'freeBgImageView'", ImageView.class);
    target.paidBgImageView = Utils.findRequiredViewAsType(source, R.id.image_view_paid_bg, "field 'paidBgImageView'", ImageView.class);
    // The divider is kept as a plain View, so no type check is done on it.
    target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
  }

  @Override
  public void unbind() {
    SwitchView target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freeTextView = null;
    target.paidTextView = null;
    target.freeTitleTextView = null;
    target.paidTitleTextView = null;
    target.freeLayout = null;
    target.paidLayout = null;
    target.freeBgImageView = null;
    target.paidBgImageView = null;
    target.dividerView = null;
  }
}
