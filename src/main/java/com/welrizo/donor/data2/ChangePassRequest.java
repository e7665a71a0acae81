/*
 * Wraps ChangePassData under the JSON key data, giving a body with one data object.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangePassRequest{
    @SerializedName("data")
    @Expose
    private ChangePassData data;

    public ChangePassData getData() {
        return data;
    }

    public void setData(ChangePassData data) {
        this.data = data;
    }
}
