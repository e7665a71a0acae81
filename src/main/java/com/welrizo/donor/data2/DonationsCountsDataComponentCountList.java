/*
 * One component type paired with a donation count within a charge-type entry;
 * DonationsCountsDataChargeTypesCount filters on the type's id and adds the count into its totals.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonationsCountsDataComponentCountList {

    @SerializedName("ComponentType")
    @Expose
    private DonationsCountsDataComponentType componentType;
    /**
     * Unboxed when a total adds it, so the JSON must supply a number for every entry.
     */
    @SerializedName("DonationCount")
    @Expose
    private Integer donationCount;

    public DonationsCountsDataComponentType getComponentType() {
        return componentType;
    }

    public void setComponentType(DonationsCountsDataComponentType componentType) {
        this.componentType = componentType;
    }

    public Integer getDonationCount() {
        return donationCount;
    }

    public void setDonationCount(Integer donationCount) {
        this.donationCount = donationCount;
    }

    @Override
    public String toString() {
        return "DonationsCountsDataComponentCountList{" +
                "componentType=" + componentType +
                ", donationCount=" + donationCount +
                '}';
    }
}
