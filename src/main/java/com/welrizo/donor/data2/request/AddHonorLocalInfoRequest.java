/*
 * Wraps an AddHonorLocalInfoDataRequest under the key "data", the same outer shape as
 * AddHonorInfoRequest; it is marked @Deprecated, so each use draws a compiler warning.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class AddHonorLocalInfoRequest {

    @Expose
    @SerializedName("data")
    private AddHonorLocalInfoDataRequest data;

    /**
     * @return The data
     */
    public AddHonorLocalInfoDataRequest getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(AddHonorLocalInfoDataRequest data) {
        this.data = data;
    }
}
