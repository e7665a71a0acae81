/*
 * Carries the same four star ratings and review text as StationReview, plus an id, but maps them
 * to snake_case JSON keys such as "stars_comfort" instead of camelCase. Fields are boxed and
 * unchecked, so missing values stay null.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class StationReviewInfo {

    /**
     * Keyed "id"; this class has no BloodStation field, so its JSON carries an id but no station
     * key.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * These snake_case names must match the payload exactly, because Gson matches keys by name; a
     * review in the camelCase form would leave these fields null after parsing.
     */
    @Expose
    @SerializedName("stars_accessibility")
    private Integer starsAccessibility;
    @Expose
    @SerializedName("stars_comfort")
    private Integer starsComfort;
    @Expose
    @SerializedName("stars_kindness")
    private Integer starsKindness;
    @Expose
    @SerializedName("stars_duration")
    private Integer starsDuration;
    @Expose
    @SerializedName("review_text")
    private String reviewText;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.id = id;
    }


    /**
     * @return The starsAccessibility
     */
    public Integer getStarsAccessibility() {
        return starsAccessibility;
    }

    /**
     * @param starsAccessibility The stars_accessibility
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
     * @param starsComfort The stars_comfort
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
     * @param starsKindness The stars_kindness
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
     * @param starsDuration The stars_duration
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
     * @param reviewText The review_text
     */
    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }
}
