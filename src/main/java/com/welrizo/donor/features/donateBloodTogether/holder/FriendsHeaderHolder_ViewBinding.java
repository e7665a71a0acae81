/*
 * Connects a FriendsHeaderHolder to its item view by assigning the required text view. unbind
 * nulls that field, and a second call throws IllegalStateException.
 */
package com.welrizo.donor.features.donateBloodTogether.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class FriendsHeaderHolder_ViewBinding implements Unbinder {
  private FriendsHeaderHolder target;

  public FriendsHeaderHolder_ViewBinding(FriendsHeaderHolder target, View source) {
    this.target = target;

    // Throws if source has no view with this ID, or if that view is not a TextView.
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendsHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
