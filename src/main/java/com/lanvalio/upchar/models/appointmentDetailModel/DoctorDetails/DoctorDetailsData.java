package com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvalio.upchar.models.Doctor;

import java.util.List;

/**
 * One doctor with the places where the doctor practises; practices stays null when the key is
 * absent.
 */
public class DoctorDetailsData extends Doctor {
    @Expose
    @SerializedName("practices")
    private List<DoctorPracticeDetail> practices = null;


    public List<DoctorPracticeDetail> getPractices() {
        return practices;
    }
}
