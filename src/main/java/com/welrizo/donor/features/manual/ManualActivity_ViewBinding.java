/*
 * Fills ManualActivity's webView and backButton by view id. The one-argument constructor searches
 * under the window's decor view. findRequiredViewAsType throws if a view is missing or has the
 * wrong type. unbind nulls both fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.welrizo.donor.features.manual;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class ManualActivity_ViewBinding implements Unbinder {
  private ManualActivity target;

  public ManualActivity_ViewBinding(ManualActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ManualActivity_ViewBinding(ManualActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    ManualActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.backButton = null;
  }
}
