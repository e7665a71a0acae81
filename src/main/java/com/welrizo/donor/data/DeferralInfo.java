package com.welrizo.donor.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A medical deferral from donating: why, and from when to when. Sorted by start date, earliest
 * first; a missing start date sorts first.
 */
public class DeferralInfo implements Comparable<DeferralInfo> {

    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("startDate")
    @Expose
    private Date startDate;
    @SerializedName("stopDate")
    @Expose
    private Date stopDate;

    public String getReason() {
        return reason;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getStopDate() {
        return stopDate;
    }

    @Override
    public int compareTo(DeferralInfo another) {
        if (startDate == null) {
            return another.startDate == null ? 0 : -1;
        }
        if (another.startDate == null) {
            return 1;
        }
        return startDate.compareTo(another.startDate);
    }
}
