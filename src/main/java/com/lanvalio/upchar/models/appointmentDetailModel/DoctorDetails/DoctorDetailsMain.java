package com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The doctor detail response; the doctor is under "data".
 */
public class DoctorDetailsMain {
    @Expose
    @SerializedName("data")
    private DoctorDetailsData data;


    public DoctorDetailsData getData() {
        return data;
    }
}
