/*
 * Connects a DonationEventFullPhotoFragment to its layout. After the base binding runs, it assigns
 * the required toolbar and pager. unbind nulls both and then calls the base unbind; a second call
 * throws.
 */
package com.welrizo.donor.features.donation;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class DonationEventFullPhotoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private DonationEventFullPhotoFragment target;

  public DonationEventFullPhotoFragment_ViewBinding(DonationEventFullPhotoFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // The toolbar ID comes from the imported io.nlopez.smartlocation.R, while the pager ID comes
    // from com.welrizo.donor.R.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pager = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DonationEventFullPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pager = null;

    // The base binding is cleared only after this class's own fields.
    super.unbind();
  }
}
