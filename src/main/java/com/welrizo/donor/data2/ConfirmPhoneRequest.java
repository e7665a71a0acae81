/*
 * Wraps ConfirmPhoneData under the JSON key data, so the body is one object with a data field.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmPhoneRequest {
    @SerializedName("data")
    @Expose
    private ConfirmPhoneData data;

    public ConfirmPhoneData getData() {
        return data;
    }

    public void setData(ConfirmPhoneData data) {
        this.data = data;
    }

}
