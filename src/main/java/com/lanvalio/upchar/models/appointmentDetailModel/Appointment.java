/*
 * Gson model of one appointment: each field is filled from the JSON key named in its
 * SerializedName and returned unchanged by its getter, with no parsing of dates, times or amounts.
 * The Java names can change freely, but the SerializedName strings must match the server's keys
 * exactly, including spellings such as "paymentmod" and "trakingid".
 */
package com.lanvalio.upchar.models.appointmentDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One booked appointment with its payment record. Every field is text as the server sends it.
 */
public class Appointment {
    @Expose
    @SerializedName("appointment_id")
    private String appointmentId;

    @Expose
    @SerializedName("patient_name")
    private String patientName;

    @Expose
    @SerializedName("appointment_date")
    private String appointmentDate;

    @Expose
    @SerializedName("from_timing")
    private String fromTiming;

    @Expose
    @SerializedName("to_timing")
    private String toTiming;

    @Expose
    @SerializedName("fee")
    private String fee;

    /**
     * BookingTest expects "Pay At Clinic" here after a clinic payment, and "" when the booking
     * went through but its checkout failed.
     */
    @Expose
    @SerializedName("paymentmod")
    private String paymentmod;

    @Expose
    @SerializedName("pay_date")
    private String payDate;

    @Expose
    @SerializedName("book_date")
    private String bookDate;

    @Expose
    @SerializedName("orderid")
    private String orderid;

    @Expose
    @SerializedName("trakingid")
    private String trakingid;

    @Expose
    @SerializedName("bankrefno")
    private String bankrefno;

    /**
     * Like every field here, this stays null when its key is missing from the response.
     */
    @Expose
    @SerializedName("payment_status")
    private String paymentStatus;


    public String getAppointmentId() {
        return appointmentId;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getFromTiming() {
        return fromTiming;
    }

    public String getToTiming() {
        return toTiming;
    }

    public String getFee() {
        return fee;
    }

    public String getPaymentmod() {
        return paymentmod;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getBookDate() {
        return bookDate;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getTrakingid() {
        return trakingid;
    }

    public String getBankrefno() {
        return bankrefno;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }
}
