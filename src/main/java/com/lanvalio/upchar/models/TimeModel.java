package com.lanvalio.upchar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One time slot of a date: its id and the times it runs from and to.
 */
public class TimeModel {

    @SerializedName("time_id")
    @Expose
    private String timeId;
    @SerializedName("timing_from")
    @Expose
    private String timingFrom;
    @SerializedName("timing_to")
    @Expose
    private String timingTo;

    public String getTimeId() {
        return timeId;
    }

    public String getTimingFrom() {
        return timingFrom;
    }

    public String getTimingTo() {
        return timingTo;
    }

}
