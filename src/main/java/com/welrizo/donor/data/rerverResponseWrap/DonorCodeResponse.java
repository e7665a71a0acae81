/*
 * Read-only view of one donor code: its term, a user id, a donation date kept as a raw string, and
 * nested DonorCodeStation and DonorCodeComponentType objects. With no setters, each field stays
 * null unless reflection fills it.
 */
package com.welrizo.donor.data.rerverResponseWrap;

public class DonorCodeResponse {
    private String donorCodeTerm;
    private String userId;
    private String donationDate;
    private DonorCodeStation Org;
    private DonorCodeComponentType ComponentType;

    public String getDonorCodeTerm() {
        return donorCodeTerm;
    }

    public String getUserId() {
        return userId;
    }

    public String getDonationDate() {
        return donationDate;
    }

    public DonorCodeStation getOrg() {
        return Org;
    }

    public DonorCodeComponentType getComponentType() {
        return ComponentType;
    }
}
