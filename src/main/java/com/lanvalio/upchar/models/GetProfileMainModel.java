package com.lanvalio.upchar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The profile response; the user's record is under "data".
 */
public class GetProfileMainModel {

    @SerializedName("data")
    @Expose
    private GetProfileData data;

    public GetProfileData getData() {
        return data;
    }

}
