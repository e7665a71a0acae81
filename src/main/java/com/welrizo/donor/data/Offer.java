/*
 * Offer is a Realm-stored offer keyed by offerId, holding display strings, a term, a list of
 * OfferPlace entries, and status and visibility flags. Only status and visibility can be changed
 * through this class; every other field is read-only here. Equality and hashing use offerId alone.
 */
package com.welrizo.donor.data;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Offer extends RealmObject  {

    @PrimaryKey
    private long offerId;
    private String offerTitle;
    private String offerInfo;
    private String offerCategory;
    private String offerImage;
    private String colorCode;
    private String offerTerm;
    private RealmList<OfferPlace> offerPalce;
    private int status;
    private boolean visible;

    /**
     * A new offer starts with status 0 and visible set to true.
     */
    public Offer() {
        super();
        setStatus(0);
        setVisible(true);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public int getStatus(){
        return this.status;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public String getOfferInfo() {
        return offerInfo;
    }

    public String getOfferCategory() {
        return offerCategory;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public RealmList<OfferPlace> getOfferPlaces() {

        return offerPalce;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getOfferTerm() {
        return offerTerm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Offer offer = (Offer) o;

        return offerId == offer.offerId;

    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits of the id into the low 32 bits with XOR, as Long.hashCode does,
        // so equal ids give equal hashes; for example, id 5 hashes to 5.
        return (int) (offerId ^ (offerId >>> 32));
    }
}
