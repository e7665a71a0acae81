/*
 * Holds one station's review scores as Gson reads them from JSON. Each field is bound to a JSON
 * key through @SerializedName, and there are only getters, so the values are set during
 * deserialization and only read afterwards.
 */
package com.welrizo.donor.data2.stationReviewInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationReviewsInfo {

    @SerializedName("accesability")
    @Expose
    private String accesability;

    @SerializedName("comfort")
    @Expose
    private String comfort;

    @SerializedName("kindness")
    @Expose
    private String kindness;

    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * Every score, the average included, stays a String. Callers that compute with it must parse
     * it and handle null when the key is absent from the JSON.
     */
    @SerializedName("avg_rating")
    @Expose
    private String avg_rating;

    public String getAccesability() {
        return accesability;
    }

    public String getComfort() {
        return comfort;
    }

    public String getKindness() {
        return kindness;
    }

    public String getDuration() {
        return duration;
    }

    public String getAvg_rating() {
        return avg_rating;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null.
        return "StationReviewsInfo{" +
                "accesability='" + accesability + '\'' +
                ", comfort='" + comfort + '\'' +
                ", kindness='" + kindness + '\'' +
                ", duration='" + duration + '\'' +
                ", avg_rating='" + avg_rating + '\'' +
                '}';
    }
}
