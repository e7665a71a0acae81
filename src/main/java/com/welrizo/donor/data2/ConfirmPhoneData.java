package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A phone number and the SMS code sent to it.
 */
public class ConfirmPhoneData {

    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("code")
    @Expose
    private String code;

    public ConfirmPhoneData(String phone, String code) {
        this.phone = phone;
        this.code = code;
    }
}
