/*
 * A list row for a group of offers that pairs a display title with the OffersFilter for the group.
 * Both are final and set only in the constructor, which takes the title first. getType reports
 * TYPE_OFFER_GROUP.
 */
package com.welrizo.donor.features.mainScreen.adapter;

import com.welrizo.donor.data.OffersFilter;

public class OfferGroupItem extends ListItem {

    private final OffersFilter offersFilter;
    private final String title;

    public OfferGroupItem(String title, OffersFilter offersFilter) {
        this.title = title;
        this.offersFilter = offersFilter;
    }

    public String getTitle() {
        return title;
    }

    public OffersFilter getOffersFilter() {
        return offersFilter;
    }

    @Override
    public int getType() {
        return TYPE_OFFER_GROUP;
    }
}
