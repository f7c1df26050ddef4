package com.lanvalio.upchar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The response naming the hospital of one slot; "data" holds a single hospital.
 */
public class HospitalModelList {

    @SerializedName("data")
    @Expose
    private HospitalModel data;

    public HospitalModel getData() {
        return data;
    }

}
