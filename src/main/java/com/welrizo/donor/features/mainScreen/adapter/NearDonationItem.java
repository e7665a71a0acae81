/*
 * Wraps one RecomendedDates value as a list row. The field is final and set only in the
 * constructor, and getType reports TYPE_NEXT_DONATION.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import com.welrizo.donor.data2.RecomendedDates;

public class NearDonationItem extends ListItem {

    private final RecomendedDates recomendedDates;

    public NearDonationItem(RecomendedDates recomendedDates) {
        this.recomendedDates = recomendedDates;
    }

    public RecomendedDates getRecomendedDates() {
        return recomendedDates;
    }

    @Override
    public int getType() {
        return TYPE_NEXT_DONATION;
    }
}
