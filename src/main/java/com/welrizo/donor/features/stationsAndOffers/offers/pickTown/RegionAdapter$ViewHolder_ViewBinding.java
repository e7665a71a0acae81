/*
 * Looks up a RegionAdapter.ViewHolder's region text view and selection indicator in its row view,
 * and nulls both fields again on unbind; a second unbind throws IllegalStateException.
 */
package com.welrizo.donor.features.stationsAndOffers.offers.pickTown;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrizo.donor.R;

public class RegionAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RegionAdapter.ViewHolder target;

    public RegionAdapter$ViewHolder_ViewBinding(RegionAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tv_region = Utils.findRequiredViewAsType(source, R.id.region, "field 'tv_region'", TextView.class);
        // Bound as a plain View, since the adapter only toggles its visibility.
        target.currentRegionIndicator = Utils.findRequiredView(source, R.id.currentRegionIndicator, "field 'currentRegionIndicator'");
    }

    @Override
    public void unbind() {
        RegionAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_region = null;
        target.currentRegionIndicator = null;
    }
}
