/*
 * Binds the category name, the picked marker and the colour dot of an OffersFilterCategoryAdapter
 * row to its ViewHolder fields, and nulls them on unbind. Each id is required, so a layout without
 * one makes the constructor throw.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class OffersFilterCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OffersFilterCategoryAdapter.ViewHolder target;

    @UiThread
    public OffersFilterCategoryAdapter$ViewHolder_ViewBinding(OffersFilterCategoryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_offerCategory = Utils.findRequiredViewAsType(source, R.id.offerCategory, "field 'tv_offerCategory'", TextView.class);
        // Both indicators are bound as plain Views; the adapter only changes their visibility and
        // background.
        target.pickedOfferIndicator = Utils.findRequiredView(source, R.id.pickedOfferIndicator, "field 'pickedOfferIndicator'");
        target.offerCategoryIndicator = Utils.findRequiredView(source, R.id.offerCategoryIndicator, "field 'offerCategoryIndicator'");
    }

    @Override
    public void unbind() {
        OffersFilterCategoryAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_offerCategory = null;
        target.pickedOfferIndicator = null;
        target.offerCategoryIndicator = null;
    }
}
