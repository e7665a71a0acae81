/*
 * Mirrors a login result holding session data under session, a boolean under check_result and text
 * under txt_result. @SerializedName maps each field from its own JSON key.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthWithLoginPasswordDataSession {

    @SerializedName("session")
    @Expose
    private AuthWithLoginPasswordData session;
    /**
     * Boxed Boolean, so a payload without check_result leaves it null rather than false, and
     * unboxing it directly into a boolean would throw NullPointerException.
     */
    @SerializedName("check_result")
    @Expose
    private Boolean checkResult;
    @SerializedName("txt_result")
    @Expose
    private String txtResult;

    public AuthWithLoginPasswordData getSession() {
        return session;
    }

    public void setSession(AuthWithLoginPasswordData session) {
        this.session = session;
    }

    public Boolean getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(Boolean checkResult) {
        this.checkResult = checkResult;
    }

    public String getTxtResult() {
        return txtResult;
    }

    public void setTxtResult(String txtResult) {
        this.txtResult = txtResult;
    }



}
