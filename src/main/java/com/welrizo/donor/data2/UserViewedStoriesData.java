/*
 * Carries one story block id under the key "blockId" for the viewed-stories request body.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserViewedStoriesData {
    @Expose
    @SerializedName("blockId")
    private Integer blockId;

    public UserViewedStoriesData(Integer blockId) {
        this.blockId = blockId;
    }

    /**
     * The no-argument constructor lets Gson create an instance while parsing; blockId then stays
     * null until it is set.
     */
    public UserViewedStoriesData() {
    }

    public Integer getBlockId() {
        return blockId;
    }

    public void setBlockId(Integer blockId) {
        this.blockId = blockId;
    }
}
