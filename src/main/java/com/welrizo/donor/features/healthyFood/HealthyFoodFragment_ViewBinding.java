/*
 * Binds the toolbar, filter icon and list of HealthyFoodFragment after the base fragment bindings,
 * and clears them once on unbind before unbinding the base.
 */
package com.welrizo.donor.features.healthyFood;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class HealthyFoodFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HealthyFoodFragment target;

  public HealthyFoodFragment_ViewBinding(HealthyFoodFragment target, View source) {
    super(target, source);

    this.target = target;

    // The toolbar id comes from the imported io.nlopez.smartlocation.R class and the other two
    // from com.welrizo.donor.R, matching the ids in the fragment's annotations.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgFilter = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.img_filter, "field 'imgFilter'", ImageView.class);
    target.rvHealthyFood = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.rv_healthy_food, "field 'rvHealthyFood'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HealthyFoodFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgFilter = null;
    target.rvHealthyFood = null;

    super.unbind();
  }
}
