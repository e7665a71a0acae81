/*
 * Holds the same three PascalCase honorary fields as AddHonorInfoDataRequest but without hType, so
 * its JSON never carries a type. AddHonorLocalInfoRequest nests it under "data".
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class AddHonorLocalInfoDataRequest {

    /**
     * All three values are plain strings with no checks, and a null one is left out of the JSON
     * under Gson's default settings.
     */
    @Expose
    @SerializedName("HonorableOrderNumber")
    private String honorableOrderNumber;
    @Expose
    @SerializedName("HonorableOrderDate")
    private String honorableOrderDate;
    @Expose
    @SerializedName("HonorableCertificateNumber")
    private String honorableCertificateNumber;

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

}
