/*
 * Wires menuButton, when the layout has one, to BaseFragment.menuButtonClicked through a listener
 * that drops rapid repeat taps. unbind clears the target and detaches the listener.
 */
package com.welrizo.donor.features.base;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.welrizo.donor.R;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  private View view7f0a044d;

  public BaseFragment_ViewBinding(final BaseFragment target, View source) {
    this.target = target;

    View view;
    view = source.findViewById(R.id.menuButton);
    if (view != null) {
      view7f0a044d = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.menuButtonClicked();
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    if (view7f0a044d != null) {
      view7f0a044d.setOnClickListener(null);
      view7f0a044d = null;
    }
  }
}
