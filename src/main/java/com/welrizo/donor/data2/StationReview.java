/*
 * Holds one user's review of a blood station as a Gson-mapped object: a station id, four star
 * ratings and free text, each stored as given with plain getters and setters and no checks. Every
 * field is a boxed type, so an unset rating stays null rather than 0. The JSON keys come from the
 * @SerializedName values, not the field names. StationReviewRequest wraps an instance under the
 * key "review" for sending.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationReview {

    /**
     * Maps to the key "BloodStation" with a capital B, unlike the camelCase field; changing the
     * annotation value changes the JSON the server sees.
     */
    @Expose
    @SerializedName("BloodStation")
    private Integer bloodStation;
    /**
     * The four star fields take any Integer, and no range is enforced here, so a value such as 7
     * or -1 is sent unchanged.
     */
    @Expose
    @SerializedName("starsAccessibility")
    private Integer starsAccessibility;
    @Expose
    @SerializedName("starsComfort")
    private Integer starsComfort;
    @Expose
    @SerializedName("starsKindness")
    private Integer starsKindness;
    @Expose
    @SerializedName("starsDuration")
    private Integer starsDuration;
    @Expose
    @SerializedName("reviewText")
    private String reviewText;

    /**
     * @return The BloodStation
     */
    public Integer getBloodStation() {
        return bloodStation;
    }

    /**
     * @param bloodStation The BloodStation
     */
    public void setBloodStation(Integer bloodStation) {
        this.bloodStation = bloodStation;
    }

    /**
     * @return The starsAccessibility
     */
    public Integer getStarsAccessibility() {
        return starsAccessibility;
    }

    /**
     * @param starsAccessibility The starsAccessibility
     */
    public void setStarsAccessibility(Integer starsAccessibility) {
        this.starsAccessibility = starsAccessibility;
    }

    /**
     * @return The starsComfort
     */
    public Integer getStarsComfort() {
        return starsComfort;
    }

    /**
     * @param starsComfort The starsComfort
     */
    public void setStarsComfort(Integer starsComfort) {
        this.starsComfort = starsComfort;
    }

    /**
     * @return The starsKindness
     */
    public Integer getStarsKindness() {
        return starsKindness;
    }

    /**
     * @param starsKindness The starsKindness
     */
    public void setStarsKindness(Integer starsKindness) {
        this.starsKindness = starsKindness;
    }

    /**
     * @return The starsDuration
     */
    public Integer getStarsDuration() {
        return starsDuration;
    }

    /**
     * @param starsDuration The starsDuration
     */
    public void setStarsDuration(Integer starsDuration) {
        this.starsDuration = starsDuration;
    }

    /**
     * @return The reviewText
     */
    public String getReviewText() {
        return reviewText;
    }

    /**
     * @param reviewText The reviewText
     */
    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    @Override
    public String toString() {
        // Only reviewText is quoted, so a null text prints as reviewText='null' while null ratings
        // print as a bare null.
        return "StationReview{" +
                "bloodStation=" + bloodStation +
                ", starsAccessibility=" + starsAccessibility +
                ", starsComfort=" + starsComfort +
                ", starsKindness=" + starsKindness +
                ", starsDuration=" + starsDuration +
                ", reviewText='" + reviewText + '\'' +
                '}';
    }

}
