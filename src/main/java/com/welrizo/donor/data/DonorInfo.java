/*
 * Holds donor data parsed by Gson from JSON keys "Deferrals" and "DonationsCounts", plus two
 * process-wide static slots for the current donor and its code.
 */
package com.welrizo.donor.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DonorInfo {

    public static DonorInfo shared;
    public static String donorCode;

    @SerializedName("Deferrals")
    private List<DeferralInfo> deferrals;

    @SerializedName("DonationsCounts")
    private List<DonationsCounts> donationsCounts;

    public List<DonationsCounts> getDonationsCounts() { return donationsCounts; }

    /**
     * Adds donation counts only for charge types 1 and 2, skipping the rest. A missing list gives
     * 0. For example, entries (1, 3), (2, 2) and (3, 5) sum to 5.
     */
    public int getTotalCount() {
        int donationsCount = 0;
        if (donationsCounts != null) {
            for (DonationsCounts count : donationsCounts) {
                if (count.getChargeType() == 1 || count.getChargeType() == 2) {
                    donationsCount = (int) (donationsCount + count.getDonationCount());
                }
            }
        }
        return donationsCount;
    }

    public List<DeferralInfo> getDeferrals() {
        return deferrals;
    }

    public void setDeferrals(List<DeferralInfo> deferralInfos) {
        this.deferrals = deferralInfos;
    }
}
