/*
 * Connects StationsAndOffersFragment to its inflated view. It finds the title and two icon views,
 * assigns them to the fragment's fields, and attaches debounced click listeners that call
 * filterClicked, stationMapClicked and onListTypeClicked. unbind reverses all of this and may run
 * only once.
 */
package com.welrizo.donor.features.stationsAndOffers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class StationsAndOffersFragment_ViewBinding extends BaseFragment_ViewBinding {
  private StationsAndOffersFragment target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View view2131362506;

  private View view2131363386;

  private View view2131362776;

  public StationsAndOffersFragment_ViewBinding(final StationsAndOffersFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tv_fragmentTitle = Utils.findRequiredViewAsType(source, R.id.fragmentTitle, "field 'tv_fragmentTitle'", TextView.class);
    // findRequiredView throws if the layout lacks this id, so all three views must exist in the
    // inflated layout.
    view = Utils.findRequiredView(source, R.id.filter, "field 'im_filter' and method 'filterClicked'");
    target.im_filter = Utils.castView(view, R.id.filter, "field 'im_filter'", ImageView.class);
    view2131362506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.stationsMapOrList, "field 'im_stationsMapOrList' and method 'stationMapClicked'");
    target.im_stationsMapOrList = Utils.castView(view, R.id.stationsMapOrList, "field 'im_stationsMapOrList'", ImageView.class);
    view2131363386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stationMapClicked();
      }
    });
    // This view gets only a click handler and is not assigned to any fragment field.
    view = Utils.findRequiredView(source, R.id.listTypeTitle, "method 'onListTypeClicked'");
    view2131362776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListTypeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StationsAndOffersFragment target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_fragmentTitle = null;
    target.im_filter = null;
    target.im_stationsMapOrList = null;

    view2131362506.setOnClickListener(null);
    view2131362506 = null;
    view2131363386.setOnClickListener(null);
    view2131363386 = null;
    view2131362776.setOnClickListener(null);
    view2131362776 = null;

    // The base bindings are cleared after this class's own fields and listeners.
    super.unbind();
  }
}
