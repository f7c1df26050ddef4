/*
 * Gson model of one doctor: Gson fills each field from the JSON key named in its SerializedName,
 * and the getters hand the values back unchanged. DoctorDetailsData extends this class and adds
 * the doctor's practices, so a change here reaches both responses.
 */
package com.lanvalio.upchar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One doctor of the search result. Qualifications and specialisations are lists of names.
 */
public class Doctor {

    @SerializedName("drid")
    @Expose
    private String drid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("experience")
    @Expose
    private String experience;
    /**
     * Both lists stay null, not empty, when the response lacks the key.
     */
    @SerializedName("qualification")
    @Expose
    private List<String> qualification = null;
    @SerializedName("specialization")
    @Expose
    private List<String> specialization = null;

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

}
