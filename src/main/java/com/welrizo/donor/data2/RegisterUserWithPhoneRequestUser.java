package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-up data for a phone account: ten digits without +7, and the chosen password.
 */
public class RegisterUserWithPhoneRequestUser {

    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("password")
    @Expose
    private String password;

    public RegisterUserWithPhoneRequestUser(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }
}
