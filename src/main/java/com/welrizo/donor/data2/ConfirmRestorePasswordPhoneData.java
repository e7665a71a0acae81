package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The SMS code of a password reset and the new password it sets.
 */
public class ConfirmRestorePasswordPhoneData {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("password")
    @Expose
    private String password;

    public ConfirmRestorePasswordPhoneData(String code, String password) {
        this.code = code;
        this.password = password;
    }
}
