/*
 * Binds the indicator and close icon of HealthyFoodFilterFragment on top of the base fragment
 * bindings, and sends taps on the filter row to giveMoscowHonorFilterClicked. The row's view is
 * kept in a field so unbind can remove its listener. unbind works once and then calls the base
 * unbind.
 */
package com.welrizo.donor.features.healthyFood;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class HealthyFoodFilterFragment_ViewBinding extends BaseFragment_ViewBinding {
  private HealthyFoodFilterFragment target;

  private View view2131362520;

  public HealthyFoodFilterFragment_ViewBinding(final HealthyFoodFilterFragment target, View source) {
    super(target, source);

    this.target = target;

    target.healthyFoodIndicator = Utils.findRequiredViewAsType(source, R.id.filter_healthyFoodIndicator, "field 'healthyFoodIndicator'", ImageView.class);
    target.filterClose = Utils.findRequiredViewAsType(source, R.id.filter_close, "field 'filterClose'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.filter_moscow_honor, "method 'giveMoscowHonorFilterClicked'");
    view2131362520 = view;
    // DebouncingOnClickListener ignores a second tap that comes right after the first, so a double
    // tap does not toggle the filter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.giveMoscowHonorFilterClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HealthyFoodFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.healthyFoodIndicator = null;
    target.filterClose = null;

    view2131362520.setOnClickListener(null);
    view2131362520 = null;

    super.unbind();
  }
}
