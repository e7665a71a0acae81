/*
 * Wraps one DonorEvent as a list row; getType reports TYPE_CURRENT_DONATION_EVENT so code that
 * branches on the type can tell this row from the other ListItem kinds.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import com.welrizo.donor.data.DonorEvent;

public class DonationItem extends ListItem {

    private final DonorEvent donorEvent;

    public DonationItem(DonorEvent donorEvent) {
        this.donorEvent = donorEvent;
    }

    public DonorEvent getDonorEvent() {
        return donorEvent;
    }

    @Override
    public int getType() {
        return TYPE_CURRENT_DONATION_EVENT;
    }
}
