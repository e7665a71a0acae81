/*
 * Wraps ConfirmRestorePasswordPhoneData under the JSON key reset, though its accessors are named
 * getData and setData.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmRestorePasswordPhoneRequest {
    @SerializedName("reset")
    @Expose
    private ConfirmRestorePasswordPhoneData data;

    public ConfirmRestorePasswordPhoneData getData() {
        return data;
    }

    public void setData(ConfirmRestorePasswordPhoneData data) {
        this.data = data;
    }

}
