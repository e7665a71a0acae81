/*
 * Fills EsiaWebViewActivity's webView field with the WebView whose id is esiawebview, and clears
 * it on unbind. The one-argument constructor searches the activity window's decor view, so the
 * content view must already be set. Calling unbind a second time throws IllegalStateException.
 */
package com.welrizo.donor.auth2.esia;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class EsiaWebViewActivity_ViewBinding implements Unbinder {
  private EsiaWebViewActivity target;

  @UiThread
  public EsiaWebViewActivity_ViewBinding(EsiaWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EsiaWebViewActivity_ViewBinding(EsiaWebViewActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.esiawebview, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EsiaWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
