/*
 * Wraps a RegisterUserRequestUser under the key "user", the same outer shape that
 * UserUpdateRequest and AddPhoneRequest use with their own inner types.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterUserRequest {

    @Expose
    @SerializedName("user")
    private RegisterUserRequestUser user;

    /**
     * @return The user
     */
    public RegisterUserRequestUser getUser() {
        return user;
    }

    /**
     * @param user The user
     */
    public void setUser(RegisterUserRequestUser user) {
        this.user = user;
    }

}
