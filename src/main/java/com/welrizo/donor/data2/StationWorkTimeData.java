/*
 * Holds a station's working-time fields and a name as four Gson-mapped strings with plain
 * accessors. Nothing here parses or checks the text, so any format the server sends is kept
 * verbatim.
 */
package com.welrizo.donor.data2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StationWorkTimeData {
    @Expose
    @SerializedName("workTimeString")
    private String workTimeString;
    @Expose
    @SerializedName("workTimeStart")
    private String workTimeStart;
    /**
     * The key "workTimeStartEnd" is taken as is, and how it relates to workTimeStart is left to
     * the callers.
     */
    @Expose
    @SerializedName("workTimeStartEnd")
    private String workTimeStartEnd;
    @Expose
    @SerializedName("name")
    private String name;


    /**
     * @return The workTimeString
     */
    public String getWorkTimeString() {
        return workTimeString;
    }

    /**
     * @param workTimeString The workTimeString
     */
    public void setWorkTimeString(String workTimeString) {
        this.workTimeString = workTimeString;
    }

    /**
     * @return The workTimeStart
     */
    public String getWorkTimeStart() {
        return workTimeStart;
    }

    /**
     * @param workTimeStart The workTimeStart
     */
    public void setWorkTimeStart(String workTimeStart) {
        this.workTimeStart = workTimeStart;
    }

    /**
     * @return The workTimeStartEnd
     */
    public String getWorkTimeStartEnd() {
        return workTimeStartEnd;
    }

    /**
     * @param workTimeStartEnd The workTimeStartEnd
     */
    public void setWorkTimeStartEnd(String workTimeStartEnd) {
        this.workTimeStartEnd = workTimeStartEnd;
    }


    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }


}
