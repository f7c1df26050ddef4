/*
 * Gson model of an appointment's hospital: name and address are read from the keys of the same
 * names, and stay null when a key is absent.
 */
package com.lanvalio.upchar.models.appointmentDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The hospital an appointment is booked at.
 */
public class Institute {
    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("address")
    private String address;


    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
