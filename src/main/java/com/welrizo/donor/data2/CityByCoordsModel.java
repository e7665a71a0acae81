package com.welrizo.donor.data2;

/**
 * A city found near a coordinate; adds nothing to CommonIdName.
 */
public class CityByCoordsModel extends CommonIdName {

}
