/*
 * Holds honorary order and certificate details plus an integer type as Gson-mapped fields, and
 * AddHonorInfoRequest nests it under "data". The three string fields use PascalCase keys while the
 * type uses "hType", and nothing checks their content.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddHonorInfoDataRequest {
    @Expose
    @SerializedName("HonorableOrderNumber")
    private String honorableOrderNumber;
    /**
     * The order date is a plain string, and no parsing happens here, so whatever format the caller
     * supplies is sent unchanged.
     */
    @Expose
    @SerializedName("HonorableOrderDate")
    private String honorableOrderDate;
    @Expose
    @SerializedName("HonorableCertificateNumber")
    private String honorableCertificateNumber;
    @Expose
    @SerializedName("hType")
    private Integer hType;

    /**
     * @return The HonorableOrderNumber
     */
    public String getHonorableOrderNumber() {
        return honorableOrderNumber;
    }

    /**
     * @param honorableOrderNumber The HonorableOrderNumber
     */
    public void setHonorableOrderNumber(String honorableOrderNumber) {
        this.honorableOrderNumber = honorableOrderNumber;
    }

    /**
     * @return The HonorableOrderDate
     */
    public String getHonorableOrderDate() {
        return honorableOrderDate;
    }

    /**
     * @param honorableOrderDate The HonorableOrderDate
     */
    public void setHonorableOrderDate(String honorableOrderDate) {
        this.honorableOrderDate = honorableOrderDate;
    }

    /**
     * @return The HonorableCertificateNumber
     */
    public String getHonorableCertificateNumber() {
        return honorableCertificateNumber;
    }

    /**
     * @param honorableCertificateNumber The HonorableCertificateNumber
     */
    public void setHonorableCertificateNumber(String honorableCertificateNumber) {
        this.honorableCertificateNumber = honorableCertificateNumber;
    }


    /**
     * The lowercase h after get and set follows the field name; Gson reads the field directly, so
     * these method names matter only to Java callers.
     */
    public Integer gethType() {
        return hType;
    }

    public void sethType(Integer hType) {
        this.hType = hType;
    }
}
