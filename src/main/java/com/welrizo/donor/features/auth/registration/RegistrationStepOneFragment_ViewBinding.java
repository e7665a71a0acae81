/*
 * Connects the step-one fragment's three input fields and four buttons to the layout by id. Each
 * field gets its view, and each button gets a debouncing listener that calls the matching fragment
 * method. The button views are kept so unbind can remove the listeners and null the fragment
 * fields before handing off to the base binding. Each lookup throws if the id is missing or the
 * view has the wrong type.
 */
package com.welrizo.donor.features.auth.registration;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class RegistrationStepOneFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RegistrationStepOneFragment target;

  /**
   * There is one field per clickable view, because unbind needs these references to clear the
   * listeners.
   */
  private View viewContinueRegistrationButton;

  private View viewAlreadyHaveAccount;

  private View viewVkButton;

  private View viewFbButton;

  @UiThread
  public RegistrationStepOneFragment_ViewBinding(final RegistrationStepOneFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // The single local is reused for each button, and its value is copied to a field before the
    // next lookup overwrites it.
    View view;
    target.et_email = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'et_email'", EditText.class);
    target.et_pass = Utils.findRequiredViewAsType(source, R.id.pass_input, "field 'et_pass'", EditText.class);
    target.et_repeat_pass = Utils.findRequiredViewAsType(source, R.id.pass_repeat_input, "field 'et_repeat_pass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.continueRegistrationButton, "method 'continueRegButtonClicked'");
    viewContinueRegistrationButton = view;
    // Debouncing drops taps that arrive before the listener is re-enabled on the main thread, so a
    // double tap sends one registration request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueRegButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.alreadyHaveAccount, "method 'alredyHaveAccountClicked'");
    viewAlreadyHaveAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alredyHaveAccountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.vkButton, "method 'vkButtonClicked'");
    viewVkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vkButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fbButton, "method 'fbButtonClicked'");
    viewFbButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fbButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationStepOneFragment target = this.target;
    // A second unbind throws; target is nulled before the fields so that repeated calls hit this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_email = null;
    target.et_pass = null;
    target.et_repeat_pass = null;

    viewContinueRegistrationButton.setOnClickListener(null);
    viewContinueRegistrationButton = null;
    viewAlreadyHaveAccount.setOnClickListener(null);
    viewAlreadyHaveAccount = null;
    viewVkButton.setOnClickListener(null);
    viewVkButton = null;
    viewFbButton.setOnClickListener(null);
    viewFbButton = null;

    // The base unbind runs last, after this class's own references are cleared.
    super.unbind();
  }
}
