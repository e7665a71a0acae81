/*
 * Wraps ActionSubsribeData under the JSON key subscribe, so the serialized body is one object with
 * a single subscribe field.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActionSubsribeRequest{
    @SerializedName("subscribe")
    @Expose
    private ActionSubsribeData subscribe;

    public ActionSubsribeData getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(ActionSubsribeData subscribe) {
        this.subscribe = subscribe;
    }
}
