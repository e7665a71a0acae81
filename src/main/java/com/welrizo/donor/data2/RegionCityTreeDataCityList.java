package com.welrizo.donor.data2;

/**
 * A city of a region in the region tree. Serializable through CommonIdName, since a picked city
 * travels in Intents.
 */
public class RegionCityTreeDataCityList extends CommonIdName {

}
