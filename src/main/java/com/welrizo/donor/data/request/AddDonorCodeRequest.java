/*
 * Write-only holder for one donor code string, set through its setter.
 */
package com.welrizo.donor.data.request;

public class AddDonorCodeRequest {
    private String donorCode;

    public void setDonorCode(String donorCode) {
        this.donorCode = donorCode;
    }
}
