/*
 * Describes one doctor practice as Gson binds it from snake_case JSON keys, with plain getters and
 * setters that do no checks or conversion.
 */
package com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoctorPracticeDetail {
    /**
     * The fee is kept as JSON text, so any arithmetic needs the caller to parse it.
     */
    @Expose
    @SerializedName("practice_fee")
    private String practiceFee;

    @Expose
    @SerializedName("practice_type")
    private String practiceType;

    @Expose
    @SerializedName("practice_name")
    private String practiceName;

    @Expose
    @SerializedName("practice_address")
    private String practiceAddress;

    /**
     * As a List<Object>, Gson turns JSON objects in this array into maps, numbers into Double and
     * strings into String; the field stays null when the key is absent or null.
     */
    @Expose
    @SerializedName("practice_services")
    private List<Object> practiceServices = null;


    public String getPracticeFee() {
        return practiceFee;
    }

    public void setPracticeFee(String practiceFee) {
        this.practiceFee = practiceFee;
    }

    public String getPracticeType() {
        return practiceType;
    }

    public void setPracticeType(String practiceType) {
        this.practiceType = practiceType;
    }

    public String getPracticeName() {
        return practiceName;
    }

    public void setPracticeName(String practiceName) {
        this.practiceName = practiceName;
    }

    public String getPracticeAddress() {
        return practiceAddress;
    }

    public void setPracticeAddress(String practiceAddress) {
        this.practiceAddress = practiceAddress;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<Object> getPracticeServices() {
        return practiceServices;
    }

    public void setPracticeServices(List<Object> practiceServices) {
        this.practiceServices = practiceServices;
    }
}
