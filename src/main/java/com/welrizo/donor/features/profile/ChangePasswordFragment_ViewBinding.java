/*
 * Binds the fragment's toolbar and email field by id and hooks the send button to
 * sendButtonClicked through a debouncing listener, which drops clicks that come in quick
 * succession. The button is kept in view7f0a05c3 so unbind can detach the listener before calling
 * the base unbind.
 */
package com.welrizo.donor.features.profile;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class ChangePasswordFragment_ViewBinding extends BaseFragment_ViewBinding {
  private ChangePasswordFragment target;

  private View view7f0a05c3;

  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.et_email = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.email_input, "field 'et_email'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, com.welrizo.donor.R.id.sendButton, "method 'sendButtonClicked'");
    view7f0a05c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.et_email = null;

    // Removing the listener drops the button's reference to the fragment.
    view7f0a05c3.setOnClickListener(null);
    view7f0a05c3 = null;

    super.unbind();
  }
}
