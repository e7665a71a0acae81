/*
 * Holds one named test result read from the JSON keys "Name" and "TestValue"; the value stays an
 * unparsed string.
 */
package com.welrizo.donor.data;

import com.google.gson.annotations.SerializedName;

public class MedicalDataItem {

    @SerializedName("Name")
    private String name;

    @SerializedName("TestValue")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
