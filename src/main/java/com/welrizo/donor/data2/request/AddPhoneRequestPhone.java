package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The phone to attach to the profile: ten digits without +7.
 */
public class AddPhoneRequestPhone {

    @Expose
    @SerializedName("phone")
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
