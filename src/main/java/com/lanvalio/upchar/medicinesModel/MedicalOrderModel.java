package com.lanvalio.upchar.medicinesModel;

/**
 * Holds one order's date as text. The no-arg constructor leaves it null until setDate is called.
 */
public class MedicalOrderModel {

    //CREATE REFERENCE OF STRING
    String date;

    //CONSTRUCTORS
    public MedicalOrderModel(String date) {
        this.date = date;
    }
    public MedicalOrderModel() {
    }

    //GETTER AND SETTER

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
