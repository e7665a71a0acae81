/*
 * Read side of a donation journal entry: an id, a state description, notes under the AboutStuff
 * key and a list of DonationJournalPhoto objects. @SerializedName maps the keys, which mix
 * capitalized and lowercase spellings, so each string must match the payload exactly.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DonationJournal {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("StateDescription")
    @Expose
    private String stateDescription;
    @SerializedName("AboutStuff")
    @Expose
    private String aboutStuff;
    /**
     * Starts null and stays null when the JSON has no photos key, so it may be absent rather than
     * empty.
     */
    @SerializedName("photos")
    @Expose
    private List<DonationJournalPhoto> photos = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public List<DonationJournalPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<DonationJournalPhoto> photos) {
        this.photos = photos;
    }

}
