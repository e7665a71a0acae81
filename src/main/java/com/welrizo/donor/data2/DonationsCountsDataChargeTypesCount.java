/*
 * One charge type's share of the donation counts: the charge type, a server-sent count and a list
 * of per-component counts. countForComponentType and getAllCount both derive their totals by
 * walking componentCountList, so both return 0 for an empty list.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrizo.donor.data.DonorEventDeliveryType;

import java.util.List;

public class DonationsCountsDataChargeTypesCount {

    @SerializedName("ChargeType")
    @Expose
    private DonationsCountsDataChargeType chargeType;
    /**
     * Taken from the JSON as is; neither counting method below reads it, and their local variables
     * of the same name shadow it.
     */
    @SerializedName("DonationCount")
    @Expose
    private Integer donationCount;
    @SerializedName("ComponentCountList")
    @Expose
    private List<DonationsCountsDataComponentCountList> componentCountList = null;

    public DonationsCountsDataChargeType getChargeType() {
        return chargeType;
    }

    public void setChargeType(DonationsCountsDataChargeType chargeType) {
        this.chargeType = chargeType;
    }

    public Integer getDonationCount() {
        return donationCount;
    }

    public void setDonationCount(Integer donationCount) {
        this.donationCount = donationCount;
    }

    public List<DonationsCountsDataComponentCountList> getComponentCountList() {
        return componentCountList;
    }

    public void setComponentCountList(List<DonationsCountsDataComponentCountList> componentCountList) {
        this.componentCountList = componentCountList;
    }

    @Override
    public String toString() {
        return "DonationsCountsDataChargeTypesCount{" +
                "chargeType=" + chargeType +
                ", donationCount=" + donationCount +
                ", componentCountList=" + componentCountList +
                '}';
    }

    /**
     * Adds up every list entry whose component-type id equals the delivery type's id; with entries
     * (1: 3), (5: 2), (1: 4), asking for id 1 gives 3 + 4 = 7.
     */
    public Integer countForComponentType(DonorEventDeliveryType donorEventDeliveryType) {
        Integer donationCount = 0;
        for (DonationsCountsDataComponentCountList donationsCountsDataComponentCountList : componentCountList) {
            if (donationsCountsDataComponentCountList.getComponentType().getId() == donorEventDeliveryType.getId()) {
                donationCount += donationsCountsDataComponentCountList.getDonationCount();
            }
        }

        return donationCount;
    }

    /**
     * Totals the whole list whatever the component type; the example entries above give 3 + 2 + 4
     * = 9.
     */
    public Integer getAllCount() {
        Integer donationCount = 0;
        for (DonationsCountsDataComponentCountList donationsCountsDataComponentCountList : componentCountList) {
            donationCount += donationsCountsDataComponentCountList.getDonationCount();
        }
        return donationCount;
    }
}
