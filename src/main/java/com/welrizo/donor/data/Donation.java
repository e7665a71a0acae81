/*
 * One donation record: donor and organization ids, date, component type, phone, email and a nested
 * DonationInfo, exposed through getters only.
 */
package com.welrizo.donor.data;

import java.util.Date;

public class Donation implements Comparable<Donation>{
    private String UniqueKey;
    private String DonorUniqueKey;
    private long DonorId;
    private long OrgId;
    private Date DonationDate;
    private int ComponentType;
    private String PhoneMob;
    private String Email;
    private DonationInfo DonationInfo;


    public String getUniqueKey() {
        return UniqueKey;
    }

    public String getDonorUniqueKey() {
        return DonorUniqueKey;
    }

    public long getDonorId() {
        return DonorId;
    }

    public long getOrgId() {
        return OrgId;
    }

    public Date getDonationDate() {
        return DonationDate;
    }

    public int getComponentType() {
        return ComponentType;
    }

    public String getPhoneMob() {
        return PhoneMob;
    }

    public String getEmail() {
        return Email;
    }

    public DonationInfo getDonationInfo() {
        return DonationInfo;
    }

    /**
     * Orders chronologically by donation date; both dates must be non-null, or this throws
     * NullPointerException.
     */
    @Override public int compareTo(Donation another) {
        return getDonationDate().compareTo(another.getDonationDate());
    }
}
