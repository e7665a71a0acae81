package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding or editing a donation. togetherShareUrl is set only for a donation created
 * together with friends; it is the link to share with them.
 */
public class AddDonationResult {

    @SerializedName("togetherShareUrl")
    @Expose
    private String togetherShareUrl;

    public String getTogetherShareUrl() {
        return togetherShareUrl;
    }
}
