/*
 * Built empty through the default constructor and filled by setters only for the fields that
 * change; with no getters, Gson reads the fields directly.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Profile fields to save. Fields left null are not sent, so the server keeps their old values.
 * sex is 1 for female and 2 for male; kell is "+" or "-".
 */
public class UserUpdateRequestUser {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("secondname")
    private String secondname;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Boxed Integer rather than int, so an unset sex stays null and is left out; an int field
     * would always be sent, as 0 when unset.
     */
    @Expose
    @SerializedName("sex")
    private Integer sex;
    /**
     * city, bloodgroup and bloodrh are boxed for the same reason, so each can be skipped on its
     * own.
     */
    @Expose
    @SerializedName("city")
    private Integer city;
    @Expose
    @SerializedName("bloodgroup")
    private Integer bloodgroup;
    @Expose
    @SerializedName("bloodrh")
    private Integer bloodrh;
    @Expose
    @SerializedName("kell")
    private String kell;

    public void setName(String name) {
        this.name = name;
    }

    public void setSecondname(String secondname) {
        this.secondname = secondname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public void setBloodgroup(Integer bloodgroup) {
        this.bloodgroup = bloodgroup;
    }

    public void setBloodrh(Integer bloodrh) {
        this.bloodrh = bloodrh;
    }

    public void setKell(String kell) {
        this.kell = kell;
    }
}
