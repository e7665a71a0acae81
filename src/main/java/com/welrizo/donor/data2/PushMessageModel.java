/*
 * Gson-filled message record with getters only; createDate arrives as a Date, so its parsing is
 * done by the Gson instance that reads the JSON, not by this class.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A message sent to the user. isRead is 1 once the message has been opened and 0 before.
 */
public class PushMessageModel {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("createDate")
    @Expose
    private Date createDate;
    /**
     * Boxed, so it is null when the key is missing; comparing it with 1 rather than unboxing
     * avoids a NullPointerException.
     */
    @SerializedName("isRead")
    @Expose
    private Integer isRead;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Integer getIsRead() {
        return isRead;
    }
}
