/*
 * Attaches OffersFilterFragment's views and click handlers to a root view and releases them again.
 * The constructor looks up the town title, category list and category container as required views
 * of fixed types. It also attaches debounced listeners that call pickTownClicked and
 * closeButtonClicked. unbind clears those fields and removes the listeners before the base class
 * releases its own bindings.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class OffersFilterFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Kept so unbind can clear its fields; null after unbind, which marks the binding as released.
   */
  private OffersFilterFragment target;

  /**
   * Clickable views are kept only so unbind can detach their listeners.
   */
  private View view7f0a02db;

  private View view7f0a02cf;

  @UiThread
  public OffersFilterFragment_ViewBinding(final OffersFilterFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup fail; the string names the field in
    // that error.
    target.tv_townTitle = Utils.findRequiredViewAsType(source, R.id.filter_townTitle, "field 'tv_townTitle'", TextView.class);
    target.rv_offersCategory = Utils.findRequiredViewAsType(source, R.id.offerCategorysRecyclerView, "field 'rv_offersCategory'", RecyclerView.class);
    target.categoryContainer = Utils.findRequiredViewAsType(source, R.id.categoryContainer, "field 'categoryContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.filter_pickTown, "method 'pickTownClicked'");
    view7f0a02db = view;
    // The debouncing listener ignores repeated clicks until the previous one has been handled, so
    // one tap opens one picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickTownClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_close, "method 'closeButtonClicked'");
    view7f0a02cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OffersFilterFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_townTitle = null;
    target.rv_offersCategory = null;
    target.categoryContainer = null;

    view7f0a02db.setOnClickListener(null);
    view7f0a02db = null;
    view7f0a02cf.setOnClickListener(null);
    view7f0a02cf = null;

    super.unbind();
  }
}
