/*
 * Binds the six views of the donation-status screen onto a DonationStatusFragment's fields after
 * the base binding runs, and clears them again in unbind. Those views are the pager, the two tab
 * cards, their two icons and the back icon. Each lookup throws if the layout lacks the id or the
 * view has another type. unbind may be called only once and releases the base binding last.
 */
package com.welrizo.donor.features.donationstatus;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.common.SafeViewPager;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class DonationStatusFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DonationStatusFragment target;

  public DonationStatusFragment_ViewBinding(DonationStatusFragment target, View source) {
    super(target, source);

    this.target = target;

    target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", SafeViewPager.class);
    target.cvTitles = Utils.findRequiredViewAsType(source, R.id.cv_titles, "field 'cvTitles'", CardView.class);
    target.cvRewards = Utils.findRequiredViewAsType(source, R.id.cv_rewards, "field 'cvRewards'", CardView.class);
    target.imgStars = Utils.findRequiredViewAsType(source, R.id.img_stars, "field 'imgStars'", ImageView.class);
    target.imgReward = Utils.findRequiredViewAsType(source, R.id.img_reward, "field 'imgReward'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    DonationStatusFragment target = this.target;
    // A second unbind finds target null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vPager = null;
    target.cvTitles = null;
    target.cvRewards = null;
    target.imgStars = null;
    target.imgReward = null;
    target.back = null;

    super.unbind();
  }
}
