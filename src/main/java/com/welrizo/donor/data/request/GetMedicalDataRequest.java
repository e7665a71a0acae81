/*
 * Holds a donor code and a lastUpdated value that stays 0 unless setLastUpdated is called.
 */
package com.welrizo.donor.data.request;

public class GetMedicalDataRequest {
    private String donorCode;
    private long lastUpdated = 0;

    public void setDonorCode(String donorCode) {
        this.donorCode = donorCode;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
