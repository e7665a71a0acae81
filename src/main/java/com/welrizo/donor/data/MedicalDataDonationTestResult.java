/*
 * Adds a test type id, a min–max range and a deviation type to the name/value item; with no
 * @SerializedName, Gson matches the capitalised field names as JSON keys.
 */
package com.welrizo.donor.data;

public class MedicalDataDonationTestResult extends MedicalDataItem {

    private int TestTypeId;
    private double MinValue;
    private double MaxValue;
    private int DeviationType;

    public int getTestTypeId() {
        return TestTypeId;
    }

    public double getMinValue() {
        return MinValue;
    }

    public double getMaxValue() {
        return MaxValue;
    }

    public int getDeviationType() {
        return DeviationType;
    }
}
