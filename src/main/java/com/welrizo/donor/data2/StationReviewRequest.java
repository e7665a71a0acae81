/*
 * Wraps one StationReview under the JSON key "review", giving a body of the form {"review":
 * {...}}.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationReviewRequest {

    /**
     * If left null, it is dropped from the JSON under Gson's default settings.
     */
    @Expose
    @SerializedName("review")
    private StationReview review;

    /**
     * @return The review
     */
    public StationReview getReview() {
        return review;
    }

    /**
     * @param review The review
     */
    public void setReview(StationReview review) {
        this.review = review;
    }

}
