package com.welrizo.donor.data2;

import com.google.gson.annotations.SerializedName;

/**
 * The part of Google's OAuth token answer the app uses: the signed ID token.
 */
public class GooglePlusAccessTokenData {

    @SerializedName("id_token")
    private String idToken;

    public String getIdToken() {
        return idToken;
    }
}
