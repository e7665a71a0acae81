/*
 * Fills AuthTabLayout's containerLayout field with the LinearLayout whose id is
 * linear_layout_container, and clears it again on unbind. The one-argument constructor searches
 * the tab layout itself. unbind may run only once; a second call throws IllegalStateException.
 */
package com.welrizo.donor.auth2.custom;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class AuthTabLayout_ViewBinding implements Unbinder {
  private AuthTabLayout target;

  @UiThread
  public AuthTabLayout_ViewBinding(AuthTabLayout target) {
    this(target, target);
  }

  @UiThread
  public AuthTabLayout_ViewBinding(AuthTabLayout target, View source) {
    this.target = target;

    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout_container, "field 'containerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthTabLayout target = this.target;
    // Nulling target before clearing the field is what lets a repeated unbind be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerLayout = null;
  }
}
