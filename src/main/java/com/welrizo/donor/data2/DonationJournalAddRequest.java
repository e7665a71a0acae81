/*
 * Wraps DonationJournalAdd under the JSON key state, the only field of the request body.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonationJournalAddRequest {
    @SerializedName("state")
    @Expose
    private DonationJournalAdd state;

    public DonationJournalAdd getState() {
        return state;
    }

    public void setState(DonationJournalAdd state) {
        this.state = state;
    }
}
