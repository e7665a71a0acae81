/*
 * Connects a DonationEventPhotoAdapter row holder to its views. The constructor finds the photo
 * image and the delete button in the row view and stores them in the holder's fields. unbind
 * clears those fields.
 */
package com.welrizo.donor.features.donation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class DonationEventPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DonationEventPhotoAdapter.ViewHolder target;

  public DonationEventPhotoAdapter$ViewHolder_ViewBinding(DonationEventPhotoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_donation_photo = Utils.findRequiredViewAsType(source, R.id.donation_photo, "field 'iv_donation_photo'", ImageView.class);
    target.ib_delete_photo_button = Utils.findRequiredViewAsType(source, R.id.delete_photo_button, "field 'ib_delete_photo_button'", ImageButton.class);
  }

  @Override
  public void unbind() {
    DonationEventPhotoAdapter.ViewHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws; each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_donation_photo = null;
    target.ib_delete_photo_button = null;
  }
}
