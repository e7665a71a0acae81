/*
 * Wraps a RegisterUserDeviceRequestDevice under the key "device", so the body reads {"device":
 * {"deviceid": ..., "deviceos": ..., "devicename": ...}}.
 */
package com.welrizo.donor.data2.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterUserDeviceRequest {

    @Expose
    @SerializedName("device")
    private RegisterUserDeviceRequestDevice device;

    /**
     * @return The device
     */
    public RegisterUserDeviceRequestDevice getDevice() {
        return device;
    }

    /**
     * @param device The device
     */
    public void setDevice(RegisterUserDeviceRequestDevice device) {
        this.device = device;
    }

}
