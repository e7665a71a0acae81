/*
 * Write-only holder for one donor code, shaped like AddDonorCodeRequest.
 */
package com.welrizo.donor.data.request;

public class CodeActivationRequest {
    private String donorCode;

    public void setDonorCode(String donorCode) {
        this.donorCode = donorCode;
    }
}
