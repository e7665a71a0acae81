/*
 * Holds blood-type display data read from JSON: group, rh and combined titles, background and font
 * color strings, and a numeric and a text info value. All are passed through unchanged, with no
 * parsing or color conversion here.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SemaphoreData {

    /**
     * The group, rh and full titles are separate server strings. bloodFullTitle is not built from
     * the other two.
     */
    @SerializedName("bloodGroupTitle")
    @Expose
    private String bloodGroupTitle;

    @SerializedName("bloodRhTitle")
    @Expose
    private String bloodRhTitle;

    @SerializedName("bloodFullTitle")
    @Expose
    private String bloodFullTitle;


    /**
     * Both colors stay as raw strings. Whatever draws them must parse the format the server sends.
     */
    @SerializedName("backGround")
    @Expose
    private String backGround;
    @SerializedName("fontColor")
    @Expose
    private String fontColor;

    /**
     * Integer, so it is null when the key is absent. Unboxing it then throws a
     * NullPointerException.
     */
    @SerializedName("numericInfo")
    @Expose
    private Integer numericInfo;

    @SerializedName("textInfo")
    @Expose
    private String textInfo;

    public String getBloodFullTitle() {
        return bloodFullTitle;
    }

    public void setBloodFullTitle(String bloodFullTitle) {
        this.bloodFullTitle = bloodFullTitle;
    }



    public String getBloodGroupTitle() {
        return bloodGroupTitle;
    }

    public void setBloodGroupTitle(String bloodGroupTitle) {
        this.bloodGroupTitle = bloodGroupTitle;
    }

    public String getBloodRhTitle() {
        return bloodRhTitle;
    }

    public void setBloodRhTitle(String bloodRhTitle) {
        this.bloodRhTitle = bloodRhTitle;
    }

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }


    public Integer getNumericInfo() {
        return numericInfo;
    }

    public void setNumericInfo(Integer numericInfo) {
        this.numericInfo = numericInfo;
    }

    public String getTextInfo() {
        return textInfo;
    }

    public void setTextInfo(String textInfo) {
        this.textInfo = textInfo;
    }

}
