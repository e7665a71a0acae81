/*
 * Binds a MedicalSubCategoryAdapter.ViewHolder's title and value TextViews from the row view by
 * their layout ids, and throws if either view is missing or has the wrong type; unbind nulls both
 * views and may run only once.
 */
package com.welrizo.donor.features.profile.MedicalData;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class MedicalSubCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MedicalSubCategoryAdapter.ViewHolder target;

  public MedicalSubCategoryAdapter$ViewHolder_ViewBinding(MedicalSubCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
  }

  @Override
  public void unbind() {
    MedicalSubCategoryAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvValue = null;
  }
}
