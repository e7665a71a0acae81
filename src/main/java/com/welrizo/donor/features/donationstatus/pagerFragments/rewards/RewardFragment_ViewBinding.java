/*
 * Connects RewardFragment's annotated view fields to views found by id in the inflated layout, and
 * clears them on unbind. The constructor binds the base class first, then the fragment's own
 * fields. unbind works only once and releases the fields before the base class releases its own.
 */
package com.welrizo.donor.features.donationstatus.pagerFragments.rewards;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class RewardFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept so that unbind can clear the fields. Setting it to null marks the bindings as cleared.
   */
  private RewardFragment target;

  public RewardFragment_ViewBinding(RewardFragment target, View source) {
    // Binds the base-class fields before this class assigns its own.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view is not the stated class. The description
    // string names the field in that error.
    target.lnGreyTop = Utils.findRequiredViewAsType(source, R.id.ln_gery_coins_top, "field 'lnGreyTop'", LinearLayout.class);
    target.lnGreyBottom = Utils.findRequiredViewAsType(source, R.id.ln_gery_coins_bottom, "field 'lnGreyBottom'", LinearLayout.class);
    target.lnGreyBottomTwo = Utils.findRequiredViewAsType(source, R.id.ln_gery_coins_bottom_two, "field 'lnGreyBottomTwo'", LinearLayout.class);
    target.rlColorsCoinRoot = Utils.findRequiredViewAsType(source, R.id.rl_color_coins_root, "field 'rlColorsCoinRoot'", RelativeLayout.class);
    target.imgCoinColorOne = Utils.findRequiredViewAsType(source, R.id.img_coin_color_one, "field 'imgCoinColorOne'", ImageView.class);
    target.imgCoinColorFive = Utils.findRequiredViewAsType(source, R.id.img_coin_color_five, "field 'imgCoinColorFive'", ImageView.class);
    target.imgCoinColorTen = Utils.findRequiredViewAsType(source, R.id.img_coin_color_ten, "field 'imgCoinColorTen'", ImageView.class);
    target.imgCoinColorTwenty = Utils.findRequiredViewAsType(source, R.id.img_coin_color_twenty, "field 'imgCoinColorTwenty'", ImageView.class);
    target.imgCoinColorThirty = Utils.findRequiredViewAsType(source, R.id.img_coin_color_thirty, "field 'imgCoinColorThirty'", ImageView.class);
    target.frCoinPlus = Utils.findRequiredViewAsType(source, R.id.fr_coin_color_plus, "field 'frCoinPlus'", FrameLayout.class);
    target.frCoinGreyFive = Utils.findRequiredViewAsType(source, R.id.fr_coin_gey_five, "field 'frCoinGreyFive'", FrameLayout.class);
    target.frCoinGreyTen = Utils.findRequiredViewAsType(source, R.id.fr_coin_gey_ten, "field 'frCoinGreyTen'", FrameLayout.class);
    target.frCoinGreyTwenty = Utils.findRequiredViewAsType(source, R.id.fr_coin_gey_twenty, "field 'frCoinGreyTwenty'", FrameLayout.class);
    target.frCoinGreyThirty = Utils.findRequiredViewAsType(source, R.id.fr_coin_gey_thirty, "field 'frCoinGreyThirty'", FrameLayout.class);
    // The dividers are declared as plain View, so these lookups do no type cast.
    target.dividerOne = Utils.findRequiredView(source, R.id.divider_1, "field 'dividerOne'");
    target.dividerTwo = Utils.findRequiredView(source, R.id.divider_2, "field 'dividerTwo'");
    target.dividerThree = Utils.findRequiredView(source, R.id.divider_3, "field 'dividerThree'");
  }

  @Override
  public void unbind() {
    RewardFragment target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the fragment from holding views of a layout that has
    // been discarded.
    target.lnGreyTop = null;
    target.lnGreyBottom = null;
    target.lnGreyBottomTwo = null;
    target.rlColorsCoinRoot = null;
    target.imgCoinColorOne = null;
    target.imgCoinColorFive = null;
    target.imgCoinColorTen = null;
    target.imgCoinColorTwenty = null;
    target.imgCoinColorThirty = null;
    target.frCoinPlus = null;
    target.frCoinGreyFive = null;
    target.frCoinGreyTen = null;
    target.frCoinGreyTwenty = null;
    target.frCoinGreyThirty = null;
    target.dividerOne = null;
    target.dividerTwo = null;
    target.dividerThree = null;

    // Runs last, so the base-class bindings are cleared after this class's own.
    super.unbind();
  }
}
