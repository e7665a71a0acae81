/*
 * Wraps an AuthSocialInfoRequestAuth under the key "auth", so the request body is a single nested
 * auth object.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthSocialInfoRequest {

    @Expose
    @SerializedName("auth")
    private AuthSocialInfoRequestAuth auth;

    public AuthSocialInfoRequestAuth getAuth() {
        return auth;
    }

    public void setAuth(AuthSocialInfoRequestAuth auth) {
        this.auth = auth;
    }

}
