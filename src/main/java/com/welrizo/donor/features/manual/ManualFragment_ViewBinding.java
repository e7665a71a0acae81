/*
 * Fills ManualFragment's webView and title by id on top of the base binding. The constructor runs
 * the base constructor first. unbind clears this class's fields before it calls the base unbind,
 * and a second call throws IllegalStateException.
 */
package com.welrizo.donor.features.manual;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class ManualFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ManualFragment target;

  public ManualFragment_ViewBinding(ManualFragment target, View source) {
    super(target, source);
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ManualFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.title = null;

    super.unbind();
  }
}
