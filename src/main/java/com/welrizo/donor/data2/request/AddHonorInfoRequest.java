/*
 * Wraps an AddHonorInfoDataRequest under the key "data", giving a body of the form {"data":
 * {"HonorableOrderNumber": ...}}.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddHonorInfoRequest {

    @Expose
    @SerializedName("data")
    private AddHonorInfoDataRequest data;

    /**
     * @return The data
     */
    public AddHonorInfoDataRequest getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(AddHonorInfoDataRequest data) {
        this.data = data;
    }
}
