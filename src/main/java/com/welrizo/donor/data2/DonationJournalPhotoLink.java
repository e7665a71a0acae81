/*
 * Maps the JSON keys 300 and 1024 onto size300 and size1024, because names starting with a digit
 * cannot be Java identifiers. The accessors are get300 and get1024, and set300 and set1024.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonationJournalPhotoLink {

    @SerializedName("300")
    @Expose
    private String size300;
    @SerializedName("1024")
    @Expose
    private String size1024;

    public String get300() {
        return size300;
    }

    public void set300(String _300) {
        this.size300 = _300;
    }

    public String get1024() {
        return size1024;
    }

    public void set1024(String _1024) {
        this.size1024 = _1024;
    }

}
