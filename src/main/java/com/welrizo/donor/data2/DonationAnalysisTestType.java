package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A kind of test. code selects the test's statistics; minValue and maxValue bound the normal
 * range as text and are null when the test has no numeric range.
 */
public class DonationAnalysisTestType extends CommonIdName {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("minValue")
    @Expose
    private String minValue;
    @SerializedName("maxValue")
    @Expose
    private String maxValue;
    @SerializedName("measureUnit")
    @Expose
    private String measureUnit;

    public String getCode() {
        return code;
    }

    public String getMinValue() {
        return minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMeasureUnit() {
        return measureUnit;
    }
}
