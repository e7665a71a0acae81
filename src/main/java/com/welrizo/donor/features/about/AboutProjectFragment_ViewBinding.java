/*
 * Binds the fragment's WebView by its layout id when constructed, failing if that view is absent,
 * and clears the field on unbind before the base class releases its own bindings.
 */
package com.welrizo.donor.features.about;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class AboutProjectFragment_ViewBinding extends BaseFragment_ViewBinding {
    private AboutProjectFragment target;

    public AboutProjectFragment_ViewBinding(AboutProjectFragment target, View source) {
        super(target, source);

        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        AboutProjectFragment target = this.target;
        // A second unbind throws because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;

        super.unbind();
    }
}
