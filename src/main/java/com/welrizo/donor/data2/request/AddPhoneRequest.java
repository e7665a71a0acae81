/*
 * Wraps an AddPhoneRequestPhone under the key "user", so the phone fields are sent nested in a
 * user object.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddPhoneRequest {

    @Expose
    @SerializedName("user")
    private AddPhoneRequestPhone user;

    public AddPhoneRequestPhone getUser() {
        return user;
    }

    public void setUser(AddPhoneRequestPhone user) {
        this.user = user;
    }
}
