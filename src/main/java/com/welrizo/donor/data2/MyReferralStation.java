/*
 * Station attached to a referral; it extends CommonIdName with an address and a city reference
 * read from the snake_case JSON key city_id.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyReferralStation extends CommonIdName {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("city_id")
    @Expose
    private BloodstationDataCityId cityId;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BloodstationDataCityId getCityId() {
        return cityId;
    }

    public void setCityId(BloodstationDataCityId cityId) {
        this.cityId = cityId;
    }
}
