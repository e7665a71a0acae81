/*
 * Gson model of a referral: a date string, the station, a friend count and the component type.
 * getDate parses the string as day.month.year hour:minute with a shared formatter, and compareTo
 * sorts referrals by that parsed date.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyReferral implements Comparable<MyReferral> {

    /**
     * The pattern has no zone, so the text is read in the device's default time zone.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
    @SerializedName("date")
    @Expose
    private String dateString;
    @SerializedName("station")
    @Expose
    private MyReferralStation station;
    @SerializedName("friendCount")
    @Expose
    private Integer friendCount;
    @SerializedName("componentType")
    @Expose
    private DonationsDataComponentType componentType;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String date) {
        this.dateString = date;
    }

    /**
     * On ParseException the Date built at the start is kept, so a malformed string sorts as the
     * moment of the call.
     */
    public Date getDate() {
        Date date = new Date();
        try {
            date = MyReferral.simpleDateFormat.parse(getDateString());
        } catch (ParseException pe) {
        }
        return date;
    }

    public MyReferralStation getStation() {
        return station;
    }

    public void setStation(MyReferralStation station) {
        this.station = station;
    }

    public Integer getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(Integer friendCount) {
        this.friendCount = friendCount;
    }

    public DonationsDataComponentType getComponentType() {
        return componentType;
    }

    public void setComponentType(DonationsDataComponentType componentType) {
        this.componentType = componentType;
    }

    /**
     * Earliest referral first under an ascending sort.
     */
    @Override
    public int compareTo(MyReferral obj) {
        return this.getDate().compareTo(obj.getDate());
    }
}
