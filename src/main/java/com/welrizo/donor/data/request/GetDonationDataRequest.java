/*
 * Holds one key; setDonorCode stores its argument in the uniqueKey field.
 */
package com.welrizo.donor.data.request;

public class GetDonationDataRequest {
    private String uniqueKey;

    public void setDonorCode(String donorCode) {
        this.uniqueKey = donorCode;
    }
}
