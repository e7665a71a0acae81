/*
 * Per-field error entries keyed by the JSON names email and password. Both types declare no
 * fields, so an entry carries no detail beyond whether it is present.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonorErrorDataChildren {

    @SerializedName("email")
    @Expose
    private DonorErrorDataEmail email;
    @SerializedName("password")
    @Expose
    private DonorErrorDataPassword password;

    public DonorErrorDataEmail getEmail() {
        return email;
    }

    public void setEmail(DonorErrorDataEmail email) {
        this.email = email;
    }

    public DonorErrorDataPassword getPassword() {
        return password;
    }

    public void setPassword(DonorErrorDataPassword password) {
        this.password = password;
    }

}
