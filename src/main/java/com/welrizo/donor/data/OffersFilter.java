/*
 * OffersFilter is a Realm record for an offer filter, made of a region and a list of categories,
 * with getRegion supplying a default when no region is set.
 */
package com.welrizo.donor.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class OffersFilter extends RealmObject {

    @PrimaryKey
    private long _id;
    private OfferRegion region;
    private RealmList<OfferCategory> category;

    public OffersFilter() {
    }

    /**
     * Never returns null: when no region is set, it returns a new region named
     * "Москва" without storing it.
     */
    public OfferRegion getRegion() {

        if(region == null){
            OfferRegion defaultRegion = new OfferRegion();
            defaultRegion.setRegion("Москва");
            return defaultRegion;
        }
        return region;
    }

    public void setRegion(OfferRegion region) {
        this.region = region;
    }

    /**
     * Returns the stored RealmList itself, not a copy.
     */
    public List<OfferCategory> getCategory() {
        return category;
    }

    /**
     * Replaces the list with a new RealmList that holds the given elements; a null argument leaves
     * an empty list, not null.
     */
    public void setCategory(List<OfferCategory> category) {
        this.category = new RealmList<>();
        if (category != null)
            this.category.addAll(category);
    }
}
