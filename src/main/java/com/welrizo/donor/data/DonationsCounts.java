/*
 * Read-only donation count for one organization, component type and charge type; there are getters
 * only, with no setters.
 */
package com.welrizo.donor.data;

public class DonationsCounts {
    private long OrgId;
    private long DonationCount;
    private int ComponentType;
    private int ChargeType;

    public int getChargeType() {
        return ChargeType;
    }

    public int getComponentType() {
        return ComponentType;
    }

    public long getOrgId() {
        return OrgId;
    }

    public long getDonationCount() {
        return DonationCount;
    }
}
