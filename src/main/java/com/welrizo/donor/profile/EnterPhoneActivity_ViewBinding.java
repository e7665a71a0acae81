/*
 * Assigns EnterPhoneActivity's editPhone and tvApply from their view ids and nulls them again in
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails, naming the field, when a view is missing or of another type. A second unbind throws,
 * because the first one clears target.
 */
package com.welrizo.donor.profile;

import android.view.View;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class EnterPhoneActivity_ViewBinding implements Unbinder {
  private EnterPhoneActivity target;

  public EnterPhoneActivity_ViewBinding(EnterPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnterPhoneActivity_ViewBinding(EnterPhoneActivity target, View source) {
    this.target = target;

    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", MaskedEditText.class);
    target.tvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tvApply'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.tvApply = null;
  }
}
