/*
 * Binds FullSizeFlayerFragment's views. The constructor looks up the image, progress bar and error
 * text in the inflated source view, assigns them to the fragment's fields, and attaches a
 * debouncing click listener to the close view that calls closeClicked. unbind reverses all of
 * this, clearing the fields and the listener, and can succeed only once per binding.
 */
package com.welrizo.donor.features.stationsAndOffers.offers;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class FullSizeFlayerFragment_ViewBinding implements Unbinder {
  private FullSizeFlayerFragment target;

  /**
   * Kept so that unbind can detach the close listener from the same view.
   */
  private View view7f0a012b;

  @UiThread
  public FullSizeFlayerFragment_ViewBinding(final FullSizeFlayerFragment target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.errorText = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'errorText'", TextView.class);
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
  @CallSuper
  public void unbind() {
    FullSizeFlayerFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.progressBar = null;
    target.errorText = null;

    view7f0a012b.setOnClickListener(null);
    view7f0a012b = null;
  }
}
