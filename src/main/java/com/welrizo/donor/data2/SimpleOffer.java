/*
 * Describes one activated offer from JSON: its id, url, activation date string, the Offer it
 * refers to under the key "action", and a related donation. It implements Serializable so
 * instances can go through Java serialization, for example as an Intent or Bundle extra.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleOffer implements Serializable {

    /**
     * Keys mix capitalized and lowercase names ("Id", "url", "ActivationDate", "action",
     * "Donation"). Gson matches them exactly, so the case must stay as written.
     */
    @Expose
    @SerializedName("Id")
    private Integer id;

    @Expose
    @SerializedName("url")
    private String url;

    /**
     * Kept as the server's raw string; nothing parses it into a date here.
     */
    @Expose
    @SerializedName("ActivationDate")
    private String activationDate;

    /**
     * The Offer comes from the JSON key "action". It is null when that key is missing, so check it
     * before reading offer details.
     */
    @Expose
    @SerializedName("action")
    private Offer action;

    @Expose
    @SerializedName("Donation")
    private DonationsDataDonation donation;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public Offer getAction() {
        return action;
    }

    public void setAction(Offer action) {
        this.action = action;
    }

    public DonationsDataDonation getDonation() {
        return donation;
    }

    public void setDonation(DonationsDataDonation donation) {
        this.donation = donation;
    }
}
