/*
 * Holds three recommended dates from JSON, keyed "Blood", "Plasma" and "Platelets", which Gson
 * parses into Date using its configured format.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class RecomendedDates {

    /**
     * Fields are capitalized to match their keys. Each setter assigns without "this." because its
     * parameter name is lowercase and does not shadow the field.
     */
    @SerializedName("Blood")
    @Expose
    private Date Blood;
    @SerializedName("Plasma")
    @Expose
    private Date Plasma;
    @SerializedName("Platelets")
    @Expose
    private Date Platelets;

    public Date getBlood() {
        return Blood;
    }

    /**
     * Stores the caller's Date reference itself, so later changes to that object show through the
     * getter.
     */
    public void setBlood(Date blood) {
        Blood = blood;
    }

    public Date getPlasma() {
        return Plasma;
    }

    public void setPlasma(Date plasma) {
        Plasma = plasma;
    }

    public Date getPlatelets() {
        return Platelets;
    }

    public void setPlatelets(Date platelets) {
        Platelets = platelets;
    }
}
