/*
 * Wraps a UserViewedStoriesData under the key "data", so a serialized body reads {"data":
 * {"blockId": ...}}.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserViewedStoriesRequest {

    @Expose
    @SerializedName("data")
    private UserViewedStoriesData data;

    public UserViewedStoriesData getData() {
        return data;
    }

    public void setData(UserViewedStoriesData data) {
        this.data = data;
    }
}
