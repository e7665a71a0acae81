/*
 * Holds one unique key, mapped from the JSON name UniqueKey.
 */
package com.welrizo.donor.data;

import com.google.gson.annotations.SerializedName;

public class DonationData {
    @SerializedName("UniqueKey")
    private String uniqueKey;
}
