package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a token check: "valid" while the session is alive, anything else means signed out.
 */
public class CheckTokenData {

    @SerializedName("token")
    @Expose
    private String token;

    public String getToken() {
        return token;
    }
}
