package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A photo attached to a donation journal entry: its id (what DonationJournalAdd sends back) and
 * links to its sized copies.
 */
public class DonationJournalPhoto {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("photoLink")
    @Expose
    private DonationJournalPhotoLink photoLink;

    public Integer getId() {
        return id;
    }

    public DonationJournalPhotoLink getPhotoLink() {
        return photoLink;
    }
}
