package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The {"id", "name"} pair the server uses for reference objects (stations, cities, charge and
 * component types). Serializable because subclasses such as BloodstationData travel in Intents.
 */
public class CommonIdName implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CommonIdName{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
