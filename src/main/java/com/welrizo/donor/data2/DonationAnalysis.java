package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One test result of a donation: the test type with its reference range, the group the test
 * belongs to and the measured value as text (a number, or a word such as "Положительно").
 */
public class DonationAnalysis {

    @SerializedName("testValue")
    @Expose
    private String testValue;
    @SerializedName("group")
    @Expose
    private CommonIdName group;
    @SerializedName("testType")
    @Expose
    private DonationAnalysisTestType testType;

    public String getTestValue() {
        return testValue;
    }

    public CommonIdName getGroup() {
        return group;
    }

    public DonationAnalysisTestType getTestType() {
        return testType;
    }
}
