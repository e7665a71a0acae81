/*
 * Binds every view an OffersAdapter row needs to its ViewHolder fields and nulls them all on
 * unbind. Each lookup is required, so a layout lacking any of these ids makes the constructor
 * throw.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class OffersAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OffersAdapter.ViewHolder target;

    @UiThread
    public OffersAdapter$ViewHolder_ViewBinding(OffersAdapter.ViewHolder target, View source) {
        this.target = target;

        // cardView and offerCategoryIndicator are bound as plain Views with no type check; the
        // other fields are checked against their declared types.
        target.cardView = Utils.findRequiredView(source, R.id.offerCardView, "field 'cardView'");
        target.tv_offerTitle = Utils.findRequiredViewAsType(source, R.id.offerTitle, "field 'tv_offerTitle'", TextView.class);
        target.tv_offerCategory = Utils.findRequiredViewAsType(source, R.id.offerCategory, "field 'tv_offerCategory'", TextView.class);
        target.offerCategoryIndicator = Utils.findRequiredView(source, R.id.offerCategoryIndicator, "field 'offerCategoryIndicator'");
        target.offerImage = Utils.findRequiredViewAsType(source, R.id.offerImage, "field 'offerImage'", ImageView.class);
        target.tv_distatnceToOfferPlace = Utils.findRequiredViewAsType(source, R.id.distanceToOfferPlace, "field 'tv_distatnceToOfferPlace'", TextView.class);
        // The adapter toggles this container's visibility to show or hide the whole distance row.
        target.distanceToOfferPlaceContainer = Utils.findRequiredViewAsType(source, R.id.distanceToOfferContainer, "field 'distanceToOfferPlaceContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        OffersAdapter.ViewHolder target = this.target;
        // Calling unbind after unbind throws here rather than nulling the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardView = null;
        target.tv_offerTitle = null;
        target.tv_offerCategory = null;
        target.offerCategoryIndicator = null;
        target.offerImage = null;
        target.tv_distatnceToOfferPlace = null;
        target.distanceToOfferPlaceContainer = null;
    }
}
