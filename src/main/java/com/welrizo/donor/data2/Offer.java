/*
 * Holds one offer as Gson reads it from JSON. Each field is filled from the key named in its
 * @SerializedName, and the getters and setters read or replace a field with no checks or
 * conversion. @Expose only matters when the Gson instance is built to skip fields without it.
 * Instances usually arrive nested in SimpleOffer's action field.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Any JSON key that is absent leaves its field null, the two Integer ids included, so callers must
 * null-check before unboxing them.
 */
public class Offer {

    @SerializedName("colorCode")
    @Expose
    private String colorCode;
    @SerializedName("offerCategory")
    @Expose
    private String offerCategory;
    /**
     * Stays as the raw JSON string; nothing here parses it, unlike the Date fields that Gson
     * converts in ProfileData.
     */
    @SerializedName("offerGetDate")
    @Expose
    private String offerGetDate;
    @SerializedName("offerId")
    @Expose
    private Integer offerId;
    @SerializedName("offerImage")
    @Expose
    private String offerImage;
    @SerializedName("offerInfo")
    @Expose
    private String offerInfo;
    /**
     * Filled only from the key spelled "offerPalce". Changing that spelling here stops the list
     * from being read.
     */
    @SerializedName("offerPalce")
    @Expose
    private List<OfferPlace> offerPlaces;
    @SerializedName("offerTerm")
    @Expose
    private String offerTerm;
    @SerializedName("offerTitle")
    @Expose
    private String offerTitle;
    @SerializedName("offerTypeId")
    @Expose
    private Integer offerTypeId;

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public Integer getOfferId() {
        return offerId;
    }

    public void setOfferId(Integer offerId) {
        this.offerId = offerId;
    }

    public String getOfferInfo() {
        return offerInfo;
    }

    public void setOfferInfo(String offerInfo) {
        this.offerInfo = offerInfo;
    }

    public String getOfferTerm() {
        return offerTerm;
    }

    public void setOfferTerm(String offerTerm) {
        this.offerTerm = offerTerm;
    }

    public String getOfferCategory() {
        return offerCategory;
    }

    public void setOfferCategory(String offerCategory) {
        this.offerCategory = offerCategory;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public void setOfferImage(String offerImage) {
        this.offerImage = offerImage;
    }

    public String getOfferGetDate() {
        return offerGetDate;
    }

    public void setOfferGetDate(String offerGetDate) {
        this.offerGetDate = offerGetDate;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public Integer getOfferTypeId() {
        return offerTypeId;
    }

    public void setOfferTypeId(Integer offerTypeId) {
        this.offerTypeId = offerTypeId;
    }
}
