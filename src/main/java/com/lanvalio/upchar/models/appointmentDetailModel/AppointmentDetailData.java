/*
 * Holds one appointment-detail response as Gson binds it: the "appointment", "institute" and
 * "doctor" JSON objects each land in their own field, and plain getters and setters let callers
 * read or replace them.
 */
package com.lanvalio.upchar.models.appointmentDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails.DoctorDetailsData;

public class AppointmentDetailData {
    @Expose
    @SerializedName("appointment")
    private Appointment appointment;

    @Expose
    @SerializedName("institute")
    private Institute institute;

    /**
     * The JSON key is "doctor" although the field and accessors say doctorDetailsData, so renaming
     * the key would leave this field unfilled.
     */
    @Expose
    @SerializedName("doctor")
    private DoctorDetailsData doctorDetailsData;


    public Appointment getAppointment() {
        return appointment;
    }

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }

    public Institute getInstitute() {
        return institute;
    }

    public void setInstitute(Institute institute) {
        this.institute = institute;
    }

    public DoctorDetailsData getDoctorDetailsData() {
        return doctorDetailsData;
    }

    public void setDoctorDetailsData(DoctorDetailsData doctorDetailsData) {
        this.doctorDetailsData = doctorDetailsData;
    }
}
