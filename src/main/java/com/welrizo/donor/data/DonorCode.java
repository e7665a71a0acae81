/*
 * Realm-stored donor code with its term, tied to a user id and keyed by localId.
 */
package com.welrizo.donor.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DonorCode extends RealmObject {
    /**
     * This is the primary key, so its value must be unique among stored DonorCode rows; callers
     * assign it through setLocalId.
     */
    @PrimaryKey
    private long localId;
    private String donorCode;
    private String donorCodeTerm;
    private String userId;

    /**
     * Realm needs a public no-argument constructor to build managed instances.
     */
    public DonorCode(){
    }

    public void setLocalId(long id) {
        this.localId = id;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getDonorCode() {
        return donorCode;
    }

    public void setDonorCode(String uniqueKey) {
        this.donorCode = uniqueKey;
    }

    public String getDonorCodeTerm() {
        return donorCodeTerm;
    }

    public void setDonorCodeTerm(String donorCodeTerm) {
        this.donorCodeTerm = donorCodeTerm;
    }
}
