package com.lanvalio.upchar.models.appointmentDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's appointments; "data" stays null when the response has none.
 */
public class AppointmentDetailMain {

    @Expose
    @SerializedName("data")
    private List<AppointmentDetailData> data = null;

    public List<AppointmentDetailData> getData() {
        return data;
    }
}
