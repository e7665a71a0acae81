/*
 * Connects SupportFragment's four clickable views (simple email, loyalty, stations and close) to
 * its handlers. Each view is looked up as required, kept in its own field, and given a debouncing
 * click listener that calls the fragment. unbind removes all four listeners, then releases the
 * base bindings, and throws if it is called a second time.
 */
package com.welrizo.donor.features.support;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

/** @noinspection FieldCanBeLocal */
public class SupportFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind; unbind checks it to refuse a second call.
   */
  private SupportFragment target;

  /**
   * The fragment has no fields for these views, so they are kept here only to detach their
   * listeners in unbind.
   */
  private View view7f0a0664;

  private View view7f0a0663;

  private View view7f0a0665;

  private View view7f0a012b;

  @UiThread
  public SupportFragment_ViewBinding(final SupportFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and names the handler
    // in its message.
    view = Utils.findRequiredView(source, R.id.support_simple_email, "method 'simpleEmailClicked'");
    view7f0a0664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.simpleEmailClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.support_loyalty, "method 'loyaltyClicked'");
    view7f0a0663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loyaltyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.support_stations, "method 'stationsClicked'");
    view7f0a0665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stationsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'closeClicked'");
    view7f0a012b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the listeners are detached, so any later unbind call fails the guard above.
    target = null;

    view7f0a0664.setOnClickListener(null);
    view7f0a0664 = null;
    view7f0a0663.setOnClickListener(null);
    view7f0a0663 = null;
    view7f0a0665.setOnClickListener(null);
    view7f0a0665 = null;
    view7f0a012b.setOnClickListener(null);
    view7f0a012b = null;

    super.unbind();
  }
}
