/*
 * Carries two boolean flags that Gson reads from JSON. Because they are primitives, a missing or
 * null key leaves the flag false, so an absent permission reads as not granted.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Permissions {

    @SerializedName("canAddPassword")
    @Expose
    private boolean canAddPassword;
    @SerializedName("canAddEmail")
    @Expose
    private boolean canAddEmail;

    public boolean isCanAddPassword() {
        return canAddPassword;
    }

    public void setCanAddPassword(boolean canAddPassword) {
        this.canAddPassword = canAddPassword;
    }

    public boolean isCanAddEmail() {
        return canAddEmail;
    }

    public void setCanAddEmail(boolean canAddEmail) {
        this.canAddEmail = canAddEmail;
    }

}
