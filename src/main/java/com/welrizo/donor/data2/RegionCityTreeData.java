package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A region ({"id", "name"}) with its cities. Serializable through CommonIdName, since a picked
 * region travels in Intents.
 */
public class RegionCityTreeData extends CommonIdName {

    @SerializedName("cityList")
    @Expose
    private List<RegionCityTreeDataCityList> cityList = new ArrayList<>();

    public List<RegionCityTreeDataCityList> getCityList() {
        return cityList;
    }
}
