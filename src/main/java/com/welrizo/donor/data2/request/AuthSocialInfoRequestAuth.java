package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a social network (VK, Facebook, Google) told about the user, with its access token, sent to
 * sign in or to link the account. sex is 1 for female and 2 for male.
 */
public class AuthSocialInfoRequestAuth {

    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("accesstoken")
    private String accesstoken;
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("profileName")
    private String profileName;
    @Expose
    @SerializedName("profileEmail")
    private String profileEmail;
    @Expose
    @SerializedName("sex")
    private Integer sex;
    @Expose
    @SerializedName("avatar")
    private String avatar;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setProfileEmail(String profileEmail) {
        this.profileEmail = profileEmail;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
