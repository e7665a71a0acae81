/*
 * Wires the calendar screen's views to CalendarFragment. The constructor runs the base binding
 * first. It then finds each required view in the inflated layout, stores it in a fragment field,
 * and attaches click listeners that call the fragment's handler methods. unbind() reverses this:
 * it clears every field and listener this class set, then calls the base unbind. It may run only
 * once per instance.
 */
package com.welrizo.donor.features.calendar;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.ExpandableHeightGridView;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

@SuppressWarnings("ALL")
public class CalendarFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private CalendarFragment target;

  /**
   * These four view fields keep the clickable views so unbind can detach their listeners. Each
   * holds the view looked up just before it is assigned.
   */
  private View view7f0a059d;

  private View view7f0a03c2;

  private View view7f0a0574;

  private View view7f0a00f8;

  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source, and the AsType form also
    // fails when the view is not of the given class. The quoted text names the field in that
    // error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_calendarCurrentMonth = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.calendar_curr_month_title, "field 'tv_calendarCurrentMonth'", TextView.class);
    target.tv_calendarCurrentYear = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.calendar_curr_year_title, "field 'tv_calendarCurrentYear'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.calendar_gridview, "field 'gridView'", ExpandableHeightGridView.class);
    // One lookup serves both the button field and its click handler, so the description names
    // both. castView then checks the type.
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.schedule_donation, "field 'btn_scheduleDonation' and method 'scheduleDonationClicked'");
    target.btn_scheduleDonation = Utils.castView(view, com.welrizo.donor.R.id.schedule_donation, "field 'btn_scheduleDonation'", Button.class);
    view7f0a059d = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a double tap calls scheduleDonationClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scheduleDonationClicked();
      }
    });
    target.todayEventLayout = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.todayEventLayout, "field 'todayEventLayout'", CardView.class);
    target.tv_todayEventTitle = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.todayEventTitle, "field 'tv_todayEventTitle'", TextView.class);
    target.tv_todayEventAdress = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.todayEvent_adress, "field 'tv_todayEventAdress'", TextView.class);
    target.tv_todayEventDate = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.todayEvent_date, "field 'tv_todayEventDate'", TextView.class);
    // Bound as a plain View, so any view type at this id is accepted.
    target.todayEventColorIndicator = Utils.findRequiredView(source, com.welrizo.donor.R.id.todayEvent_colorIndicator, "field 'todayEventColorIndicator'");
    target.ll_recommendations = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.recommendationsLayout, "field 'll_recommendations'", LinearLayout.class);
    target.tv_recommendationsTitle = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.recommendationsTitle, "field 'tv_recommendationsTitle'", TextView.class);
    target.tv_recommendationsEmpty = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.recommendationsEmpty, "field 'tv_recommendationsEmpty'", TextView.class);
    // The arrows and the month selector have no fragment fields. Only their views are stored here,
    // so their listeners can be removed later.
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.left_arrow, "method 'leftArrowClicked'");
    view7f0a03c2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.leftArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.right_arrow, "method 'rightArrowClicked'");
    view7f0a0574 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.rightArrowClicked();
      }
    });
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.calendar_month_selector_layout, "method 'monthYearClicked'");
    view7f0a00f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.monthYearClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target and then nulling it means a second call fails fast with IllegalStateException
    // instead of clearing the fields again.
    CalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_calendarCurrentMonth = null;
    target.tv_calendarCurrentYear = null;
    target.gridView = null;
    target.btn_scheduleDonation = null;
    target.todayEventLayout = null;
    target.tv_todayEventTitle = null;
    target.tv_todayEventAdress = null;
    target.tv_todayEventDate = null;
    target.todayEventColorIndicator = null;
    target.ll_recommendations = null;
    target.tv_recommendationsTitle = null;
    target.tv_recommendationsEmpty = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // anonymous listeners, which capture the fragment.
    view7f0a059d.setOnClickListener(null);
    view7f0a059d = null;
    view7f0a03c2.setOnClickListener(null);
    view7f0a03c2 = null;
    view7f0a0574.setOnClickListener(null);
    view7f0a0574 = null;
    view7f0a00f8.setOnClickListener(null);
    view7f0a00f8 = null;

    // The base unbind runs last, after this class has released its own bindings.
    super.unbind();
  }
}
