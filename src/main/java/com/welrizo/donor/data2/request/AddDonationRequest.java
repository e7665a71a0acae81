/*
 * Wraps an AddDonationRequestDonation under the JSON key "donation", so the body nests all
 * donation fields inside that one object.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddDonationRequest {

    @Expose
    @SerializedName("donation")
    private AddDonationRequestDonation donation;

    /**
     * @return The donation
     */
    public AddDonationRequestDonation getDonation() {
        return donation;
    }

    /**
     * @param donation The donation
     */
    public void setDonation(AddDonationRequestDonation donation) {
        this.donation = donation;
    }


}
