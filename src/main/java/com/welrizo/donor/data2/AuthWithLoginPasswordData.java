package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A signed-in session: the key sent as X-AUTHORIZE-KEY and the user it belongs to.
 */
public class AuthWithLoginPasswordData {

    @SerializedName("sessionKey")
    @Expose
    private String sessionKey;
    /**
     * An object, not a number: {"id": 123}. Callers read getUserId().getId().
     */
    @SerializedName("userId")
    @Expose
    private CommonIdName userId;

    public String getSessionKey() {
        return sessionKey;
    }

    public CommonIdName getUserId() {
        return userId;
    }
}
