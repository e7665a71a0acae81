/*
 * On construction, runs the base binding and then looks up the toolbar and the statistic list in
 * the source view. unbind clears both fields and then runs the base unbind.
 */
package com.welrizo.donor.features.profile.AnalysisStatistic;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class AnalysisStatisticFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AnalysisStatisticFragment target;

  public AnalysisStatisticFragment_ViewBinding(AnalysisStatisticFragment target, View source) {
    super(target, source);

    this.target = target;

    // Uses the same R class for the toolbar id as the field's annotation.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lv_statistic = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.statistic_listview, "field 'lv_statistic'", ListView.class);
  }

  @Override
  public void unbind() {
    AnalysisStatisticFragment target = this.target;
    // A second unbind fails, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lv_statistic = null;

    super.unbind();
  }
}
