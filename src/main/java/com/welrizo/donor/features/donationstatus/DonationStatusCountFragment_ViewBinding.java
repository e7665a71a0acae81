/*
 * Binds the views of the donation-count screen onto the fields of a DonationStatusCountFragment
 * and later releases them, following the Butter Knife binding pattern. The constructor lets the
 * base binding run first. It then looks up each required view by id in the inflated layout and
 * stores it in the matching fragment field: the toolbar, donor type and level, the current and
 * next donation counts, and five numbered status rows, each with an icon, title, bag image and
 * count. unbind reverses this by nulling every field the constructor set and then delegating to
 * the base class, and it may be called only once per binding.
 */
package com.welrizo.donor.features.donationstatus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class DonationStatusCountFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Fragment whose fields this binding fills; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private DonationStatusCountFragment target;

  /**
   * source is the root view that is searched by id; the target's fields are written directly,
   * which works because they are not private and this class shares the fragment's package.
   */
  public DonationStatusCountFragment_ViewBinding(DonationStatusCountFragment target, View source) {
    // Runs the base binding before this subclass fills its own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent from the layout or the view has another class, so a layout missing any of these views
    // fails at bind time rather than later with a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_donorType = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.profile_donorType, "field 'tv_donorType'", TextView.class);
    target.iv_donorLevel = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.donor_level_iv, "field 'iv_donorLevel'", ImageView.class);
    target.tv_donationCount = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.profile_donationCount, "field 'tv_donationCount'", TextView.class);
    target.tv_donationCountNext = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.profile_donationCountNext, "field 'tv_donationCountNext'", TextView.class);
    // The icon and title views of the five status rows are bound from 1 up to 5, while the bag and
    // count views below go from 5 down to 1; this changes only the lookup order, not which view
    // ends up in which field.
    target.iv_status_icon_1 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_icon_1, "field 'iv_status_icon_1'", ImageView.class);
    target.tv_status_title_1 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_title_1, "field 'tv_status_title_1'", TextView.class);
    target.iv_status_icon_2 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_icon_2, "field 'iv_status_icon_2'", ImageView.class);
    target.tv_status_title_2 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_title_2, "field 'tv_status_title_2'", TextView.class);
    target.iv_status_icon_3 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_icon_3, "field 'iv_status_icon_3'", ImageView.class);
    target.tv_status_title_3 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_title_3, "field 'tv_status_title_3'", TextView.class);
    target.iv_status_icon_4 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_icon_4, "field 'iv_status_icon_4'", ImageView.class);
    target.tv_status_title_4 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_title_4, "field 'tv_status_title_4'", TextView.class);
    target.iv_status_icon_5 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_icon_5, "field 'iv_status_icon_5'", ImageView.class);
    target.tv_status_title_5 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_title_5, "field 'tv_status_title_5'", TextView.class);
    target.iv_status_bag_5 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_bag_5, "field 'iv_status_bag_5'", ImageView.class);
    target.tv_status_count_5 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_count_5, "field 'tv_status_count_5'", TextView.class);
    target.iv_status_bag_4 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_bag_4, "field 'iv_status_bag_4'", ImageView.class);
    target.tv_status_count_4 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_count_4, "field 'tv_status_count_4'", TextView.class);
    target.iv_status_bag_3 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_bag_3, "field 'iv_status_bag_3'", ImageView.class);
    target.tv_status_count_3 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_count_3, "field 'tv_status_count_3'", TextView.class);
    target.iv_status_bag_2 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_bag_2, "field 'iv_status_bag_2'", ImageView.class);
    target.tv_status_count_2 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_count_2, "field 'tv_status_count_2'", TextView.class);
    target.iv_status_bag_1 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_bag_1, "field 'iv_status_bag_1'", ImageView.class);
    target.tv_status_count_1 = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.status_count_1, "field 'tv_status_count_1'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the views can still be cleared after the binding's own
    // reference is dropped.
    DonationStatusCountFragment target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references keeps the fragment from holding on to views after its view
    // hierarchy is gone.
    target.toolbar = null;
    target.tv_donorType = null;
    target.iv_donorLevel = null;
    target.tv_donationCount = null;
    target.tv_donationCountNext = null;
    target.iv_status_icon_1 = null;
    target.tv_status_title_1 = null;
    target.iv_status_icon_2 = null;
    target.tv_status_title_2 = null;
    target.iv_status_icon_3 = null;
    target.tv_status_title_3 = null;
    target.iv_status_icon_4 = null;
    target.tv_status_title_4 = null;
    target.iv_status_icon_5 = null;
    target.tv_status_title_5 = null;
    target.iv_status_bag_5 = null;
    target.tv_status_count_5 = null;
    target.iv_status_bag_4 = null;
    target.tv_status_count_4 = null;
    target.iv_status_bag_3 = null;
    target.tv_status_count_3 = null;
    target.iv_status_bag_2 = null;
    target.tv_status_count_2 = null;
    target.iv_status_bag_1 = null;
    target.tv_status_count_1 = null;

    // The base binding is released last, which is the reverse of the constructor's order.
    super.unbind();
  }
}
