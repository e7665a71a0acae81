/*
 * Declares getter and setter pairs for an offer barcode record: a primitive long offer id and two
 * string fields.
 */
package io.realm;

public interface OfferBarCodeRealmProxyInterface {
    public long realmGet$offerId();
    public void realmSet$offerId(long value);
    public String realmGet$offerBarcode();
    public void realmSet$offerBarcode(String value);
    public String realmGet$offerFlyerImage();
    public void realmSet$offerFlyerImage(String value);
}
