package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One honorary donor title of the user: its type ({"id", "name"}, ids as in HonorableTypesGuide)
 * and the order and certificate that granted it.
 */
public class UserHonorableList {

    @SerializedName("honorableType")
    @Expose
    private CommonIdName honorableType;
    @SerializedName("orderNumber")
    @Expose
    private String orderNumber;
    @SerializedName("orderDate")
    @Expose
    private Date orderDate;
    @SerializedName("certificateNumber")
    @Expose
    private String certificateNumber;

    public CommonIdName getHonorableType() {
        return honorableType;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }
}
