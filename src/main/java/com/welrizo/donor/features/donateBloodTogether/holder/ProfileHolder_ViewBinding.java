/*
 * Connects a ProfileHolder to its item view. The constructor assigns the required name text view
 * and avatar image view. unbind nulls both and clears the target, so a second call throws.
 */
package com.welrizo.donor.features.donateBloodTogether.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class ProfileHolder_ViewBinding implements Unbinder {
  private ProfileHolder target;

  public ProfileHolder_ViewBinding(ProfileHolder target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view is not of the requested
    // class.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_view_name, "field 'nameTextView'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.image_view_avatar, "field 'avatarImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.avatarImageView = null;
  }
}
