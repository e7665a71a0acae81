package com.welrizo.donor.data2.temporaryNotWork;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Notice that a station is closed for a while (closure, repairs, maintenance), as text to show.
 * Serializable because it is part of BloodstationData.
 */
public class TemporaryNotWork implements Serializable {

    @SerializedName("text")
    @Expose
    private String text;

    public String getText() {
        return text;
    }
}
