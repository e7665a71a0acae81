/*
 * Attaches DateHolder's textView to the row view with the text_view id, failing if that view is
 * absent, and unbind releases the reference again.
 */
package com.welrizo.donor.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class DateHolder_ViewBinding implements Unbinder {
  private DateHolder target;

  public DateHolder_ViewBinding(DateHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    DateHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
