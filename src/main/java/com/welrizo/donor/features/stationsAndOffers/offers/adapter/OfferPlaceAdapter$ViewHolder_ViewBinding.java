/*
 * Binds the two text views of an OfferPlaceAdapter row to its ViewHolder fields and nulls them on
 * unbind. Both lookups are required, so a layout missing either id, or holding a non-TextView
 * there, makes the constructor throw.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class OfferPlaceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private OfferPlaceAdapter.ViewHolder target;

    @UiThread
    public OfferPlaceAdapter$ViewHolder_ViewBinding(OfferPlaceAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.placeTitle, "field 'tv_title'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.placeAddress, "field 'tv_address'", TextView.class);
    }

    @Override
    public void unbind() {
        OfferPlaceAdapter.ViewHolder target = this.target;
        // The null target marks that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tv_address = null;
    }
}
