/*
 * Holds the avatar image strings from JSON, one for the "original" key and two for keys "150" and
 * "300".
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileDataAvatar {

    @SerializedName("original")
    @Expose
    private String original;
    @SerializedName("150")
    @Expose
    private String size150;
    @SerializedName("300")
    @Expose
    private String size300;

    public String getSize150() {
        return size150;
    }

    public void setSize150(String size150) {
        this.size150 = size150;
    }

    public String getSize300() {
        return size300;
    }

    public void setSize300(String size300) {
        this.size300 = size300;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

}
