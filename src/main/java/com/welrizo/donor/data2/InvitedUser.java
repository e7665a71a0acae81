package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A friend who accepted an invitation to donate together.
 */
public class InvitedUser {

    @SerializedName("fio")
    @Expose
    private String fio;
    @SerializedName("avatar")
    @Expose
    private ProfileDataAvatar avatar;

    public String getFio() {
        return fio;
    }

    public ProfileDataAvatar getAvatar() {
        return avatar;
    }
}
