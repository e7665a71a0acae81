package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One offer catalog in one region, sent to subscribe to or unsubscribe from its offers.
 */
public class ActionSubsribeData {

    @SerializedName("region")
    @Expose
    private Integer region;
    @SerializedName("catalog")
    @Expose
    private Integer catalog;

    public void setRegion(Integer region) {
        this.region = region;
    }

    public void setCatalog(Integer catalog) {
        this.catalog = catalog;
    }
}
