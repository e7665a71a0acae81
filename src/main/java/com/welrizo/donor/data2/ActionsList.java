/*
 * Maps a JSON object whose data key holds an array onto a list of Offer objects. The element type
 * is the Offer class from the data package.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActionsList {

    @SerializedName("data")
    @Expose
    private List<com.welrizo.donor.data.Offer> data;

    public List<com.welrizo.donor.data.Offer> getData() {
        return data;
    }

    public void setData(List<com.welrizo.donor.data.Offer> data) {
        this.data = data;
    }
}
