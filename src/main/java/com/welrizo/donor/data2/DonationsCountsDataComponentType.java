package com.welrizo.donor.data2;

/**
 * Adds no members to CommonIdName; Gson fills it from the ComponentType object of a count entry.
 */
public class DonationsCountsDataComponentType extends CommonIdName {

}
