/*
 * Read-only wrapper around a list of Offer objects; getActOffers returns that same list reference.
 */
package com.welrizo.donor.data.rerverResponseWrap;

import com.welrizo.donor.data.Offer;

import java.util.List;

public class OpenOffers {
    
    private List<Offer> actOffers;

    public List<Offer> getActOffers() {
        return actOffers;
    }

    
}
