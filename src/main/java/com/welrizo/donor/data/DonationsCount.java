/*
 * Gson-mapped container for the Donations list and DonorInfo; the static shared instance and
 * donorCode are process-wide slots that any code may read or replace.
 */
package com.welrizo.donor.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DonationsCount {
    public static DonationsCount shared = null;
    public static String donorCode;

    @SerializedName("Donations")
    private List<Donation> donations;
    @SerializedName("DonorInfo")
    private DonorInfo donorInfo;

    public DonorInfo getDonorInfo() {
        return donorInfo;
    }

    public List<Donation> getDonations() {
        return donations;
    }
}
