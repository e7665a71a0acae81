/*
 * Holds donation totals parsed from JSON by Gson: an overall count, plus one entry per charge type
 * that is split by component type. The lookup methods scan chargeTypesCounts for entries whose
 * charge-type id equals a DonationsDataChargeType.Type id. They delegate to that entry's counting
 * methods and return 0 when nothing matches.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrizo.donor.data.DonorEventDeliveryType;

import java.util.List;

public class DonationsCountsData {

    /**
     * Stored as sent; no method here reads it, because the lookups work only from
     * chargeTypesCounts.
     */
    @SerializedName("AllDonationCount")
    @Expose
    private Integer allDonationCount;
    @SerializedName("ChargeTypesCounts")
    @Expose
    private List<DonationsCountsDataChargeTypesCount> chargeTypesCounts = null;

    public Integer getAllDonationCount() {
        return allDonationCount;
    }

    public void setAllDonationCount(Integer allDonationCount) {
        this.allDonationCount = allDonationCount;
    }

    public List<DonationsCountsDataChargeTypesCount> getChargeTypesCounts() {
        return chargeTypesCounts;
    }

    public void setChargeTypesCounts(List<DonationsCountsDataChargeTypesCount> chargeTypesCounts) {
        this.chargeTypesCounts = chargeTypesCounts;
    }

    /**
     * Sums over every matching entry, so repeated entries for one charge add up; for example, two
     * UNPAID entries holding 3 and 2 donations of the component give 5.
     */
    public Integer countForComponentType(DonorEventDeliveryType donorEventDeliveryType, DonationsDataChargeType.Type type) {
        Integer result = 0;
        for (DonationsCountsDataChargeTypesCount donationsCountsDataChargeTypesCount : chargeTypesCounts) {
            if (donationsCountsDataChargeTypesCount.getChargeType().getId() == type.getId()) {
                result += donationsCountsDataChargeTypesCount.countForComponentType(donorEventDeliveryType);
            }
        }
        return result;
    }

    /**
     * Returns the first match's getAllCount, which is the sum of its component list and not its
     * DonationCount field.
     */
    public Integer getCountForCharge(DonationsDataChargeType.Type type) {
        for (DonationsCountsDataChargeTypesCount donationsCountsDataChargeTypesCount : chargeTypesCounts) {
            if (donationsCountsDataChargeTypesCount.getChargeType().getId() == type.getId()) {
                return donationsCountsDataChargeTypesCount.getAllCount();
            }
        }
        return 0;
    }

    /**
     * Unlike countForComponentType, only the first matching entry counts.
     */
    public Integer getCountForChargeAndComponent(DonorEventDeliveryType donorEventDeliveryType, DonationsDataChargeType.Type type) {
        for (DonationsCountsDataChargeTypesCount donationsCountsDataChargeTypesCount : chargeTypesCounts) {
            if (donationsCountsDataChargeTypesCount.getChargeType().getId() == type.getId()) {
                return donationsCountsDataChargeTypesCount.countForComponentType(donorEventDeliveryType);
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "DonationsCountsData{" +
                "allDonationCount=" + allDonationCount +
                ", chargeTypesCounts=" + chargeTypesCounts +
                '}';
    }
}
