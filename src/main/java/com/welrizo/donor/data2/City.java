package com.welrizo.donor.data2;

/**
 * The profile's city object; adds nothing to CommonIdName.
 */
public class City extends CommonIdName {

}
