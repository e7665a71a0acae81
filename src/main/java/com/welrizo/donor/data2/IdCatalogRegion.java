package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One subscription of the user: an offer catalog in a region.
 */
public class IdCatalogRegion {

    @SerializedName("catalog")
    @Expose
    private Integer catalog;
    @SerializedName("region")
    @Expose
    private Integer region;

    public Integer getCatalog() {
        return catalog;
    }

    public Integer getRegion() {
        return region;
    }
}
