/*
 * Read-only pair of an org id and org name, nested in DonorCodeResponse as Org.
 */
package com.welrizo.donor.data.rerverResponseWrap;

public class DonorCodeStation {
    private long OrgId;
    private String OrgName;

    public long getOrgId() {
        return OrgId;
    }

    public String getOrgName() {
        return OrgName;
    }
}
