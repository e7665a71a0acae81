/*
 * Gson model of an invitation to donate at a station, holding the station, a time string, the
 * component type, an invite count and the invited users. getDate parses timeDonation with a shared
 * pattern of date, 'T', time and numeric offset. compareTo orders invitations by that parsed time.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Invitation implements Comparable<Invitation> {

    /**
     * One static formatter serves every instance, and the fixed Locale.US keeps parsing
     * independent of the device language.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("stationId")
    private Integer stationId;

    @Expose
    @SerializedName("timeDonation")
    private String timeDonation;

    @Expose
    @SerializedName("inviteCount")
    private Integer inviteCount;

    @Expose
    @SerializedName("stationName")
    private String stationName;

    /**
     * Serialized under ComponentType while the Java field is named type.
     */
    @Expose
    @SerializedName("ComponentType")
    private DonationsDataComponentType type;

    @Expose
    @SerializedName("invited")
    private List<InvitedUser> invited;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setStationId(Integer stationId) {
        this.stationId = stationId;
    }

    public Integer getStationId() {
        return stationId;
    }

    public void setTimeDonation(String timeDonation) {
        this.timeDonation = timeDonation;
    }

    public String getTimeDonation() {
        return timeDonation;
    }

    public void setInviteCount(Integer inviteCount) {
        this.inviteCount = inviteCount;
    }

    public Integer getInviteCount() {
        return inviteCount;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setType(DonationsDataComponentType type) {
        this.type = type;
    }

    public DonationsDataComponentType getType() {
        return type;
    }

    public void setInvited(List<InvitedUser> invited) {
        this.invited = invited;
    }

    public List<InvitedUser> getInvited() {
        return invited;
    }

    /**
     * A ParseException is swallowed and the Date created at the start of the call is returned, so
     * an unparseable time reads as now.
     */
    public Date getDate() {
        Date date = new Date();
        try {
            date = Invitation.simpleDateFormat.parse(getTimeDonation());
        } catch (ParseException pe) {
        }

        return date;
    }

    /**
     * Ascending by parsed time, earliest invitation first; the string is parsed again on each
     * comparison.
     */
    @Override
    public int compareTo(Invitation obj) {
        return this.getDate().compareTo(obj.getDate());
    }

}
