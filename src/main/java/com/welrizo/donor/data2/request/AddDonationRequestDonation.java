package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a new donation. The flags are boxed Integers, so unset ones are null and left out of the
 * JSON by default Gson rather than sent as 0.
 */
public class AddDonationRequestDonation {

    /**
     * donationDate is sent exactly as given; no date format is applied here.
     */
    @Expose
    @SerializedName("donationDate")
    private String donationDate;
    /**
     * The key "BloodStation" is capitalized as in StationReview, and Gson matches keys
     * case-sensitively.
     */
    @Expose
    @SerializedName("BloodStation")
    private Integer bloodStation;
    @Expose
    @SerializedName("donationType")
    private Integer donationType;
    @Expose
    @SerializedName("chargeType")
    private Integer chargeType;
    @Expose
    @SerializedName("createTogether")
    private Integer createTogether;
    @Expose
    @SerializedName("onlineRecord")
    private Integer onlineRecord;
    @Expose
    @SerializedName("force")
    private Integer force;

    /**
     * @return The donationDate
     */
    public String getDonationDate() {
        return donationDate;
    }

    /**
     * @param donationDate The donationDate
     */
    public void setDonationDate(String donationDate) {
        this.donationDate = donationDate;
    }

    /**
     * @return The BloodStation
     */
    public Integer getBloodStagetAnalysisByDonationtion() {
        // Gson reads the field directly, so this getter's name has no effect on the JSON key.
        return bloodStation;
    }

    /**
     * @param bloodStation The BloodStation
     */
    public void setBloodStation(Integer bloodStation) {
        this.bloodStation = bloodStation;
    }

    /**
     * @return The donationType
     */
    public Integer getDonationType() {
        return donationType;
    }

    /**
     * @param donationType The donationType
     */
    public void setDonationType(Integer donationType) {
        this.donationType = donationType;
    }


    /**
     * @return The chargeType
     */
    public Integer getChargeType() {
        return chargeType;
    }

    /**
     * @param chargeType The chargeType
     */
    public void setChargeType(Integer chargeType) {
        this.chargeType = chargeType;
    }

    /**
     * @return The createTogether
     */
    public Integer getCreateTogether() {
        return createTogether;
    }

    /**
     * @param createTogether The createTogether
     */
    public void setCreateTogether(Integer createTogether) {
        this.createTogether = createTogether;
    }


    /**
     * @return The onlineRecord
     */
    public Integer getOnlineRecord() {
        return onlineRecord;
    }

    /**
     * @param onlineRecord The onlineRecord
     */
    public void setOnlineRecord(Integer onlineRecord) {
        this.onlineRecord = onlineRecord;
    }

    /**
     * @return The force
     */
    public Integer getForce() {
        return force;
    }

    /**
     * @param force The force
     */
    public void setForce(Integer force) {
        this.force = force;
    }

}
