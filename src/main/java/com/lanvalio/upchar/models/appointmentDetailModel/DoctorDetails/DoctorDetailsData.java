package com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One doctor with the places where the doctor practises. Qualifications and specialisations are
 * lists of names; practices stays null when the key is absent.
 */
public class DoctorDetailsData {
    @Expose
    @SerializedName("drid")
    private String drid;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("image")
    private String image;

    @Expose
    @SerializedName("experience")
    private String experience;

    @Expose
    @SerializedName("qualification")
    private List<String> qualification = null;

    @Expose
    @SerializedName("specialization")
    private List<String> specialization = null;

    @Expose
    @SerializedName("practices")
    private List<DoctorPracticeDetail> practices = null;


    public String getDrid() {
        return drid;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getExperience() {
        return experience;
    }

    public List<String> getQualification() {
        return qualification;
    }

    public List<String> getSpecialization() {
        return specialization;
    }

    public List<DoctorPracticeDetail> getPractices() {
        return practices;
    }
}
