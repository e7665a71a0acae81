/*
 * Represents one donation record parsed from JSON by Gson, with station, timing, component and
 * charge details. The donation timestamp is kept as text and parsed on demand by getDonationDate,
 * which falls back to getDonationDateNoTimeZone. compareTo and getFinishDisableDate both build on
 * that parsed date. getFinishDisableDate combines it with the component-type ids and
 * REST_PERIODS_TABLE to compute an end date after a rest period. The colour and text helpers look
 * the component id up in DonorEventDeliveryType.
 */
package com.welrizo.donor.data2;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welrizo.donor.data.DonorEventDeliveryType;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DonationsDataDonation implements Comparable<DonationsDataDonation>, Serializable {

    @SerializedName("Id")
    @Expose
    private Integer id;
    @SerializedName("DonationUK")
    @Expose
    private String donationUK;
    @SerializedName("ManualAddition")
    @Expose
    private Boolean manualAddition;
    @SerializedName("stationId")
    @Expose
    private Integer stationId;
    @SerializedName("stationAddress")
    @Expose
    private String stationAddress;
    @SerializedName("BloodStation")
    @Expose
    private String bloodStation;
    /**
     * Raw timestamp text; it is parsed afresh on every getDonationDate call rather than cached.
     */
    @SerializedName("DonationDate")
    @Expose
    private String donationDate;
    @SerializedName("isOnline")
    @Expose
    private Boolean isOnline;
    @SerializedName("OnlineStatus")
    @Expose
    private OnlineStatus onlineStatus;
    @SerializedName("ComponentType")
    @Expose
    private DonationsDataComponentType componentType;
    @SerializedName("dateEnd")
    @Expose
    private Date dateEnd;
    @SerializedName("IsUsed")
    @Expose
    private Integer isUsed;
    @SerializedName("AddDate")
    @Expose
    private Date addDate;
    @SerializedName("ChargeType")
    @Expose
    private DonationsDataChargeType chargeType;
    @SerializedName("Confirmed")
    @Expose
    private Boolean confirmed;
    @SerializedName("onlineRecordComment")
    @Expose
    private String onlineRecordComment;
    @SerializedName("stationCityId")
    @Expose
    private Integer stationCityId;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDonationUK() {
        return donationUK;
    }

    public void setDonationUK(String donationUK) {
        this.donationUK = donationUK;
    }

    public Boolean getManualAddition() {
        return manualAddition;
    }

    public void setManualAddition(Boolean manualAddition) {
        this.manualAddition = manualAddition;
    }

    public Integer getStationId() {
        return stationId;
    }

    public void setStationId(Integer stationId) {
        this.stationId = stationId;
    }

    public String getStationAddress() {
        return stationAddress;
    }

    public void setStationAddress(String stationAddress) {
        this.stationAddress = stationAddress;
    }

    public String getBloodStation() {
        return bloodStation;
    }

    public void setBloodStation(String bloodStation) {
        this.bloodStation = bloodStation;
    }

    /**
     * Expects an offset zone such as "+0300" after the seconds. On ParseException the string is
     * read again without a zone; if that also fails, the current time is returned, so a bad string
     * looks like a donation made now.
     */
    public Date getDonationDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());

        try {
            date = simpleDateFormat.parse(donationDate);
        } catch (ParseException pe) {
            // Any parse failure, including a value with no offset, drops to the zone-less pattern.
            date = getDonationDateNoTimeZone();
        }
        return date;
    }

    /**
     * The pattern carries no zone, so the text is read as local time in the device's default time
     * zone, and the same text maps to different instants on devices in different zones.
     */
    public Date getDonationDateNoTimeZone() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        try {
            date = simpleDateFormat.parse(donationDate);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return date;
    }

    public DonationsDataComponentType getComponentType() {
        return componentType;
    }

    public void setComponentType(DonationsDataComponentType componentType) {
        this.componentType = componentType;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    public Integer getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(Integer isUsed) {
        this.isUsed = isUsed;
    }

    public Date getAddDate() {
        return addDate;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public DonationsDataChargeType getChargeType() {
        return chargeType;
    }

    public void setChargeType(DonationsDataChargeType chargeType) {
        this.chargeType = chargeType;
    }

    public Boolean getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(Boolean confirmed) {
        this.confirmed = confirmed;
    }


    public Boolean getOnline() {
        return isOnline;
    }

    public OnlineStatus getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(OnlineStatus onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOnline(Boolean online) {
        isOnline = online;
    }

    public String getOnlineRecordComment() {
        return onlineRecordComment;
    }

    public void setOnlineRecordComment(String onlineRecordComment) {
        this.onlineRecordComment = onlineRecordComment;
    }

    public Integer getStationCityId() {
        return stationCityId;
    }

    public void setStationCityId(Integer stationCityId) {
        this.stationCityId = stationCityId;
    }

    /**
     * Ascending by parsed donation date, so a sort puts the oldest first; each comparison parses
     * both strings again, and a record whose text fails to parse compares as the moment of the
     * call.
     */
    @Override
    public int compareTo(DonationsDataDonation obj) {
        return this.getDonationDate().compareTo(obj.getDonationDate());
    }


    // Rest periods in days: row is the previous component type, column the desired one
    static int[][] REST_PERIODS_TABLE = {{0, 0, 0, 0, 0, 0, 0, 0},
            {0, 60, 30, 30, 30, 30, 60, 90},
            {0, 14, 14, 14, 14, 14, 14, 14},
            {0, 14, 14, 14, 14, 14, 14, 14},
            {0, 180, 180, 180, 180, 180, 180, 180},
            {0, 30, 30, 30, 30, 60, 30, 30},
            {0, 60, 30, 30, 30, 30, 60, 90},
            {0, 120, 60, 60, 60, 60, 90, 120},
    };

    /**
     * Looks up the rest period in REST_PERIODS_TABLE and returns the donation date moved forward
     * by that many days minus one, or null when either id falls past the table's eight rows or
     * columns. For example, previous component id 2 and desired id 3 give row 1, column 2 and 30
     * days, so the result is the donation date plus 29 days.
     */
    public Date getFinishDisableDate(DonorEventDeliveryType desiredType) {
        Date donationDate = getDonationDate();
        // Component ids are 1-based in the table: once 41 and 42 are remapped, id n maps to index
        // n - 1.
        int currentIndex = getComponentType().getId();
        int desiredIndex = desiredType.getId();
        Log.i("myLog", "currentIndex " + currentIndex);
        // Ids 41 and 42 are folded onto 7 and 8, which are the table's last two rows and columns.
        // For example, previous 41 and desired 42 read row 6, column 7, which holds 90 days and
        // gives 89.
        if (currentIndex == 41) currentIndex = 7;
        else if (currentIndex == 42) currentIndex = 8;
        if (desiredIndex == 41) desiredIndex = 7;
        else if (desiredIndex == 42) desiredIndex = 8;

        // The pre-decrement turns the id into a row index before the bounds check, so after
        // remapping any id above 8 returns null.
        if (REST_PERIODS_TABLE.length > --currentIndex) {
            int[] line = REST_PERIODS_TABLE[currentIndex];
            // Same 1-based to index shift for the column; row 0 and column 0 hold only zeros.
            if (line.length > --desiredIndex) {
                int period = line[desiredIndex];
                // A zero period is left at zero, so the result is the donation date itself rather
                // than one day before it.
                if (period != 0) period--; // сутки
                Calendar c = Calendar.getInstance();
                c.setTime(donationDate);
                // Calendar.add carries over into month and year and keeps the time of day of the
                // donation.
                c.add(Calendar.DAY_OF_MONTH, period);

                return c.getTime();
            } else return null;
        } else return null;
    }


    /**
     * Colour and text both come from the DonorEventDeliveryType whose id equals this donation's
     * component id.
     */
    public int getComponentColor() {
        return DonorEventDeliveryType.getById(getComponentType().getId()).getColor();
    }

    public String getComponentText() {
        return DonorEventDeliveryType.getById(getComponentType().getId()).getTextName();
    }

    @Override
    public String toString() {
        return "DonationsDataDonation{" +
                "id=" + id +
                ", donationUK='" + donationUK + '\'' +
                ", manualAddition=" + manualAddition +
                ", stationId=" + stationId +
                ", stationAddress='" + stationAddress + '\'' +
                ", bloodStation='" + bloodStation + '\'' +
                ", donationDate=" + donationDate +
                ", isOnline=" + isOnline +
                ", onlineStatus=" + onlineStatus +
                ", componentType=" + componentType +
                ", dateEnd=" + dateEnd +
                ", isUsed=" + isUsed +
                ", addDate=" + addDate +
                ", chargeType=" + chargeType +
                ", confirmed=" + confirmed +
                '}';
    }
}
