package com.lanvalio.upchar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A doctor's bookable dates, each as text in the server's yyyy-M-dd form.
 */
public class DateModel {

    @SerializedName("data")
    @Expose
    private List<String> data = null;

    public List<String> getData() {
        return data;
    }

}
