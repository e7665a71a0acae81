package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Error body whose message is a single "error" string.
 */
public class DonorErrorData2 {

    @SerializedName("error")
    @Expose
    private String error;

    public String getError() {
        return error;
    }
}
