/*
 * Binds the step-two fragment's views by id into its fields and routes the finish button to
 * finishRegClecked; unbind reverses this. Each lookup throws if the id is missing from the layout
 * or has the wrong type, so layout mismatches fail at bind time.
 */
package com.welrizo.donor.features.auth.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrizo.donor.R;
import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

public class RegistrationSetpTwoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private RegistrationSetpTwoFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View viewFinishRegistrationButton;

  @UiThread
  public RegistrationSetpTwoFragment_ViewBinding(final RegistrationSetpTwoFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.et_firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'et_firstName'", EditText.class);
    target.et_secondName = Utils.findRequiredViewAsType(source, R.id.secondName, "field 'et_secondName'", EditText.class);
    target.rg_gender = Utils.findRequiredViewAsType(source, R.id.genderRadioGroup, "field 'rg_gender'", RadioGroup.class);
    target.im_completeRegistration = Utils.findRequiredViewAsType(source, R.id.registrationCompleteImage, "field 'im_completeRegistration'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.finishRegistrationButton, "method 'finishRegClecked'");
    viewFinishRegistrationButton = view;
    // The debouncing listener drops taps that arrive before it is re-enabled on the main thread,
    // so a quick double tap runs finishRegClecked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishRegClecked();
      }
    });
  }

  @Override
  public void unbind() {
    RegistrationSetpTwoFragment target = this.target;
    // A second unbind throws; target is cleared before the fields, which is what marks the binding
    // as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_firstName = null;
    target.et_secondName = null;
    target.rg_gender = null;
    target.im_completeRegistration = null;

    viewFinishRegistrationButton.setOnClickListener(null);
    viewFinishRegistrationButton = null;

    super.unbind();
  }
}
