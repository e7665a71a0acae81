/*
 * Connects the views of one title list row to the holder's fields and later disconnects them. The
 * constructor looks up each view in the row by its resource ID and assigns it to the matching
 * holder field. unbind drops the holder reference and nulls the same fields. ButterKnife.bind in
 * the holder's constructor is what creates this object for each new row.
 */
package com.welrizo.donor.features.donationstatus.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class DonationTitlesAdapter$DonationTitlesHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is the marker that the bindings are already cleared.
   */
  private DonationTitlesAdapter.DonationTitlesHolder target;

  @UiThread
  public DonationTitlesAdapter$DonationTitlesHolder_ViewBinding(
      DonationTitlesAdapter.DonationTitlesHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the ID is missing from
    // the row or the view is of another class. The row layout must therefore contain all twelve
    // IDs with exactly these view types.
    target.cvRoot = Utils.findRequiredViewAsType(source, R.id.cv_root, "field 'cvRoot'", CardView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.donation_progress, "field 'progress'", CircleProgressView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.donation_count, "field 'count'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.donation_desc, "field 'desc'", TextView.class);
    target.arches = Utils.findRequiredViewAsType(source, R.id.img_arches, "field 'arches'", ImageView.class);
    target.bigOval = Utils.findRequiredViewAsType(source, R.id.img_big_oval, "field 'bigOval'", ImageView.class);
    target.smallOval = Utils.findRequiredViewAsType(source, R.id.img_small_oval, "field 'smallOval'", ImageView.class);
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.img_share, "field 'share'", ImageView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.img_done, "field 'done'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DonationTitlesAdapter.DonationTitlesHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call is caught by the check above.
    this.target = null;

    target.cvRoot = null;
    target.rlRoot = null;
    target.progress = null;
    target.count = null;
    target.desc = null;
    target.arches = null;
    target.bigOval = null;
    target.smallOval = null;
    target.imgTitle = null;
    target.share = null;
    target.done = null;
    target.tvTitle = null;
  }
}
