package com.lanvalio.upchar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The hospital of a time slot. The fee and the number of OPDs are kept as text.
 */
public class HospitalModel {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("fee")
    @Expose
    private String fee;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("opd")
    @Expose
    private String opd;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getFee() {
        return fee;
    }

    public String getType() {
        return type;
    }

    public String getOpd() {
        return opd;
    }

}
