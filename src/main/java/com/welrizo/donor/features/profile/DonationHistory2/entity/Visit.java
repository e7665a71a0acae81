/*
 * Holds the display values for one donation entry: a color int, a text, a paid flag, a station
 * name, a date string and a list of friend profiles. The first constructor derives all of them
 * from a DonationsDataDonation, using the Context to turn its color resource into a color, and
 * keeps the source donation for getItem. The other constructors take ready values and leave the
 * donation null. Every field can be replaced through setters.
 */
package com.welrizo.donor.features.profile.DonationHistory2.entity;

import android.content.Context;

import com.welrizo.donor.data2.DonationsDataChargeType;
import com.welrizo.donor.data2.DonationsDataDonation;
import com.welrizo.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Visit {

    /** dd MMMM **/
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM", new Locale("RU"));

    private int color;
    private String text;
    private boolean isPaid;
    private String location;
    private String date;

    /**
     * Set only by the donation constructor; it stays null for Visits built from plain values.
     */
    private DonationsDataDonation item;

    private List<Profile> friends;

    public Visit(DonationsDataDonation quest, Context context) {
        this.item = quest;
        // getComponentColor returns a resource id; getColor turns it into the actual color int
        // stored here.
        this.color = context.getResources().getColor(quest.getComponentColor());
        this.text = quest.getComponentText();
        // A Visit is paid only when the charge type id equals the PAID type id; every other type
        // counts as not paid.
        this.isPaid = quest.getChargeType().getId() == DonationsDataChargeType.Type.PAID.getId();
        this.location = quest.getBloodStation();
        // The stored date is already a formatted string, made by DateUtils from the donation date
        // with this pattern.
        this.date = DateUtils.getDateWithSymbol(quest.getDonationDate(), "dd.MM.yyyy");

        // Starts empty; this constructor adds no friends.
        this.friends = new ArrayList<>();
    }

    public Visit(int color, String text, boolean isPaid, String location, String date) {
        this(color, text, isPaid, location, date, new ArrayList<>());
    }

    public Visit(int color, String text, boolean isPaid, String location, String date, List<Profile> friends) {
        this.color = color;
        this.text = text;
        this.isPaid = isPaid;
        this.location = location;
        this.date = date;
        // The list is stored as given, so later changes made by the caller show up in this Visit.
        this.friends = friends;
    }

    /**
     * Null unless the donation constructor was used.
     */
    public DonationsDataDonation getItem() { return item; }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Profile> getFriends() {
        return friends;
    }

    public void setFriends(List<Profile> friends) {
        this.friends = friends;
    }
}
