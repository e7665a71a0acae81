/*
 * Adds no members to CommonIdName; BloodstationData uses it as the type of city_id.
 */
package com.welrizo.donor.data2;

public class BloodstationDataCityId extends CommonIdName {

}
