/*
 * Request body set once through the constructor; with no getters or setters, Gson reads both
 * fields directly when it serializes the object.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-up data for an e-mail account.
 */
public class RegisterUserRequestUser {

    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("password")
    private String password;

    public RegisterUserRequestUser(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
