package com.lanvalio.upchar.models;

/**
 * One date row of DateAdapter.
 */
public class NewDateModel {

    private String date;

    public String getDate() {
        return date;
    }

}
