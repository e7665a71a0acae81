package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Answer to adding a donor code: the date the code stays valid until.
 */
public class AddDonationData {

    @SerializedName("dateEnd")
    @Expose
    private Date dateEnd;

    public Date getDateEnd() {
        return dateEnd;
    }
}
