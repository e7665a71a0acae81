/*
 * Holds three device strings for RegisterUserDeviceRequest, each sent under an all-lowercase key
 * that matches its field name, with no checks on content.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterUserDeviceRequestDevice {

    /**
     * The keys are all lowercase with no separators, so "deviceId" or "device_id" in a payload
     * would not bind to these fields.
     */
    @Expose
    @SerializedName("deviceid")
    private String deviceid;
    @Expose
    @SerializedName("deviceos")
    private String deviceos;
    @Expose
    @SerializedName("devicename")
    private String devicename;

    /**
     * @return The deviceid
     */
    public String getDeviceid() {
        return deviceid;
    }

    /**
     * @param deviceid The deviceid
     */
    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    /**
     * @return The deviceos
     */
    public String getDeviceos() {
        return deviceos;
    }

    /**
     * @param deviceos The deviceos
     */
    public void setDeviceos(String deviceos) {
        this.deviceos = deviceos;
    }

    /**
     * @return The devicename
     */
    public String getDevicename() {
        return devicename;
    }

    /**
     * @param devicename The devicename
     */
    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

}
