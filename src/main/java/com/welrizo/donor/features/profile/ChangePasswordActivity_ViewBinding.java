/*
 * Connects the activity's six view fields to views found by id under a root view, failing at once
 * when a required view is missing or has the wrong type; unbind clears them again. The
 * one-argument constructor uses the window's decor view as the root, so the activity's content
 * must already be set. Unbinding works only once.
 */
package com.welrizo.donor.features.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.etCurrentPass = Utils.findRequiredViewAsType(source, R.id.et_current_pass, "field 'etCurrentPass'", EditText.class);
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etNewPass'", EditText.class);
    target.etConfirmNewPass = Utils.findRequiredViewAsType(source, R.id.et_confirm_new_pass, "field 'etConfirmNewPass'", EditText.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmail = null;
    target.ivClose = null;
    target.etCurrentPass = null;
    target.etNewPass = null;
    target.etConfirmNewPass = null;
    target.tvApply = null;
  }
}
