/*
 * On construction, runs the base binding and then looks up the toolbar and the special-offer
 * RecyclerView in the source view. unbind clears both fields before the base unbind, and a
 * repeated unbind throws IllegalStateException.
 */
package com.welrizo.donor.features.profile.CatalogSpecialOffer;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.welrizo.donor.features.base.BaseFragment_ViewBinding;

import io.nlopez.smartlocation.R;

public class CatalogSpecialOfferFragment_ViewBinding extends BaseFragment_ViewBinding {
  private CatalogSpecialOfferFragment target;

  public CatalogSpecialOfferFragment_ViewBinding(CatalogSpecialOfferFragment target, View source) {
    super(target, source);

    this.target = target;

    // Uses the same R class for the toolbar id as the fragment's annotation.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listView = Utils.findRequiredViewAsType(source, com.welrizo.donor.R.id.catalog_special_offer_list, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CatalogSpecialOfferFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listView = null;

    super.unbind();
  }
}
