/*
 * Binds AnalyseCalendarFragment's back icon, titles and grid to views from its layout. It wires
 * the left arrow, right arrow and month selector to the fragment's click methods through
 * debouncing listeners. The clicked views are kept in fields so unbind can detach their listeners.
 * unbind clears the fragment's fields, then calls the base binding's unbind, and throws if called
 * twice.
 */
package com.welrizo.donor.features.profile.donationHistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.ExpandableHeightGridView;
import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class AnalyseCalendarFragment_ViewBinding extends BaseFragment_ViewBinding {
  private AnalyseCalendarFragment target;

  private View view6F4;

  private View view6F5;

  private View view6F6;

  public AnalyseCalendarFragment_ViewBinding(final AnalyseCalendarFragment target, View source) {
    // The base binding runs first, so the base fragment's views are bound before this subclass's.
    super(target, source);

    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tv_calendarCurrentMonth = Utils.findRequiredViewAsType(source, R.id.calendar_curr_month_title, "field 'tv_calendarCurrentMonth'", TextView.class);
    target.tv_calendarCurrentYear = Utils.findRequiredViewAsType(source, R.id.calendar_curr_year_title, "field 'tv_calendarCurrentYear'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.calendar_gridview, "field 'gridView'", ExpandableHeightGridView.class);
    view = Utils.findRequiredView(source, R.id.left_arrow, "method 'leftArrowClicked'");
    view6F4 = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a rapid
    // double tap moves one month, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.leftArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_arrow, "method 'rightArrowClicked'");
    view6F5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rightArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_month_selector_layout, "method 'monthYearClicked'");
    view6F6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.monthYearClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AnalyseCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tv_calendarCurrentMonth = null;
    target.tv_calendarCurrentYear = null;
    target.gridView = null;

    // Detaching the listeners stops a late click from reaching the fragment after its views are
    // unbound.
    view6F4.setOnClickListener(null);
    view6F4 = null;
    view6F5.setOnClickListener(null);
    view6F5 = null;
    view6F6.setOnClickListener(null);
    view6F6 = null;

    super.unbind();
  }
}
