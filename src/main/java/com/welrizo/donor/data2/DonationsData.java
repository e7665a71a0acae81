/*
 * Gson model for a donations response: two counts and the list of donations. The counts come
 * straight from the JSON and are not recomputed from the list, so they can be read without walking
 * donations.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DonationsData {

    /**
     * The JSON key starts lowercase, unlike FreeOfChargeDonationsCount; the annotation must match
     * the server's spelling exactly.
     */
    @SerializedName("donationsCount")
    @Expose
    private Integer donationsCount;
    @SerializedName("FreeOfChargeDonationsCount")
    @Expose
    private Integer freeOfChargeDonationsCount;
    @SerializedName("donations")
    @Expose
    private List<DonationsDataDonation> donations = null;

    public List<DonationsDataDonation> getDonations() {
        return donations;
    }

    public void setDonations(List<DonationsDataDonation> donations) {
        this.donations = donations;
    }

    public Integer getDonationsCount() {
        return donationsCount;
    }

    public void setDonationsCount(Integer donationsCount) {
        this.donationsCount = donationsCount;
    }

    public Integer getFreeOfChargeDonationsCount() {
        return freeOfChargeDonationsCount;
    }

    public void setFreeOfChargeDonationsCount(Integer freeOfChargeDonationsCount) {
        this.freeOfChargeDonationsCount = freeOfChargeDonationsCount;
    }
}
