/*
 * Pairs one donation with a RecomendedDates object, both filled by Gson; the donation's own
 * methods then supply its parsed date, rest-period end date and display values.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NearestDonation {

    @SerializedName("donation")
    @Expose
    private DonationsDataDonation donation;
    /**
     * The JSON key keeps the spelling recomendedDates, which the annotation must match.
     */
    @SerializedName("recomendedDates")
    @Expose
    private RecomendedDates recomendedDates;

    public DonationsDataDonation getDonation() {
        return donation;
    }

    public void setDonation(DonationsDataDonation donation) {
        this.donation = donation;
    }

    public RecomendedDates getRecomendedDates() {
        return recomendedDates;
    }

    public void setRecomendedDates(RecomendedDates recomendedDates) {
        this.recomendedDates = recomendedDates;
    }

}
