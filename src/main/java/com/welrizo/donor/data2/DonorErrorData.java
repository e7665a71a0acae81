/*
 * Gson model of an error response: a numeric code, a message, a nested errors object and a reset
 * code string. Each is filled from the JSON key named in its annotation and is left null when the
 * key is absent.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DonorErrorData {

    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("errors")
    @Expose
    private DonorErrorDataErrors errors;
    /**
     * Mapped from the snake_case key reset_code, unlike the other keys.
     */
    @SerializedName("reset_code")
    @Expose
    private String resetCode;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DonorErrorDataErrors getErrors() {
        return errors;
    }

    public void setErrors(DonorErrorDataErrors errors) {
        this.errors = errors;
    }

    public String getResetCode() {
        return resetCode;
    }

    public void setResetCode(String resetCode) {
        this.resetCode = resetCode;
    }
}
