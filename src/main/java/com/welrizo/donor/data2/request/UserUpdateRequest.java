/*
 * Wraps a UserUpdateRequestUser under the key "user", so the update fields travel as one nested
 * object; a null user is dropped under Gson's default settings.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserUpdateRequest {

    @Expose
    @SerializedName("user")
    private UserUpdateRequestUser user;

    /**
     * @return The user
     */
    public UserUpdateRequestUser getUser() {
        return user;
    }

    /**
     * @param user The user
     */
    public void setUser(UserUpdateRequestUser user) {
        this.user = user;
    }

}
