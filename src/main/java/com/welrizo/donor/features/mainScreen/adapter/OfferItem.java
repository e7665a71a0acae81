/*
 * Wraps one Offer as a list row. It is fixed at construction, and getType reports TYPE_OFFER.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import com.welrizo.donor.data.Offer;

public class OfferItem extends ListItem {

    private final Offer offer;

    public OfferItem(Offer offer) {
        this.offer = offer;
    }

    public Offer getOffer() {
        return offer;
    }

    @Override
    public int getType() {
        return TYPE_OFFER;
    }
}
