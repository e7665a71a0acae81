/*
 * Wraps a single user object under the JSON key "user" as the body of a phone registration
 * request.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterUserWithPhoneRequest {
    @SerializedName("user")
    @Expose
    private RegisterUserWithPhoneRequestUser user;

    public RegisterUserWithPhoneRequestUser getUser() {
        return user;
    }

    public void setUser(RegisterUserWithPhoneRequestUser user) {
        this.user = user;
    }

}
