/*
 * OfferBarCode is a Realm record that pairs an offer id with a barcode string and a flyer image
 * string, all read-only here; toString prints all three fields.
 */
package com.welrizo.donor.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OfferBarCode extends RealmObject {

    /**
     * Because offerId is the primary key, there is at most one barcode record per offer id.
     */
    @PrimaryKey
    private long offerId;
    private String offerBarcode;
    private String offerFlyerImage;

    public OfferBarCode() {
    }

    public String getOfferFlyerImage() {
        return offerFlyerImage;
    }

    public long getOfferId() {
        return offerId;
    }

    public String getOfferBarcode() {
        return offerBarcode;
    }

    @Override
    public String toString() {
        return "OfferBarCode{" +
                "offerId=" + offerId +
                ", offerBarcode='" + offerBarcode + '\'' +
                ", offerFlyerImage='" + offerFlyerImage + '\'' +
                '}';
    }
}
