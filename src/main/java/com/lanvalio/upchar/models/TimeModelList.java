/*
 * Gson model of a date's slots; getData returns the parsed "data" array, or null when the key is
 * absent.
 */
package com.lanvalio.upchar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The time slots of one date.
 */
public class TimeModelList {

    @SerializedName("data")
    @Expose
    private List<TimeModel> data = null;

    public List<TimeModel> getData() {
        return data;
    }

}
