/*
 * Names of the organization and donation type for one Donation, exposed read-only.
 */
package com.welrizo.donor.data;

public class DonationInfo {
    private String OrganizationsName;
    private String DonationTypeName;

    public String getOrganizationsName() {
        return OrganizationsName;
    }

    public String getDonationTypeName() {
        return DonationTypeName;
    }
}
