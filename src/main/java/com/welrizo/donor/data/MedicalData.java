/*
 * Holds one donation's medical record as Gson reads it: the date, the organisation id and two
 * result lists renamed through @SerializedName. The static fields hold one process-wide value
 * each, and Gson skips static fields by default.
 */
package com.welrizo.donor.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicalData {
    private String donationDate;
    private String orgId;
    @SerializedName("medicalTestResults")
    private List<MedicalDataItem> medicalResults;
    @SerializedName("donationTestResults")
    private List<MedicalDataDonationTestResult> donationResults;

    public static String donorCode;

    public static MedicalData shared;

    public List<MedicalDataItem> getMedicalResults() {
        return medicalResults;
    }

    public List<MedicalDataDonationTestResult> getDonationResults() {
        return donationResults;
    }

    public String getDonationDate() {
        return donationDate;
    }

    public String getOrgId() {
        return orgId;
    }
}
