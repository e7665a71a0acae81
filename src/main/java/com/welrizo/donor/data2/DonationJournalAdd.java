/*
 * Payload for adding a journal entry: a state description, notes, a donation as an Integer and
 * photos as a list of Integer values. Unlike DonationJournal, the notes map to the lowercase key
 * aboutStuff, and photos are numbers rather than objects.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DonationJournalAdd {

    @SerializedName("StateDescription")
    @Expose
    private String stateDescription;
    @SerializedName("aboutStuff")
    @Expose
    private String aboutStuff;
    /**
     * Boxed, so an unset donation stays null.
     */
    @SerializedName("donation")
    @Expose
    private Integer donation;
    @SerializedName("photos")
    @Expose
    private List<Integer> photos = null;

    public String getStateDescription() {
        return stateDescription;
    }

    public void setStateDescription(String stateDescription) {
        this.stateDescription = stateDescription;
    }

    public String getAboutStuff() {
        return aboutStuff;
    }

    public void setAboutStuff(String aboutStuff) {
        this.aboutStuff = aboutStuff;
    }

    public Integer getDonation() {
        return donation;
    }

    public void setDonation(Integer donation) {
        this.donation = donation;
    }

    public List<Integer> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Integer> photos) {
        this.photos = photos;
    }

}
