/*
 * Holds one searchable entry: five display strings and an int image value, each reached through a
 * getter and setter pair. MedicalSearchAdapter reads these when it binds a card and when it builds
 * the details intent.
 */
package com.lanvalio.upchar.medicinesModel;

public class MedicalSearchModel {

    //CREATE REFERENCE OF INT
    private int mMedicaImage;

    //CREATE REFERENCE OF STRING
    private String medicalName;
    private String ownerName;
    private String openTime;
    private String closeTime;
    private String medicalAddress;

    //CONSTRUCTORS
    public MedicalSearchModel() {
        this.mMedicaImage = mMedicaImage;
    }

    //GETTER AND SETTER

    public int getmMedicaImage() {
        // The adapter boxes this value and hands it to Glide as a resource id. Only
        // setmMedicaImage gives it a value other than its default of 0.
        return mMedicaImage;
    }

    public void setmMedicaImage(int mMedicaImage) {
        this.mMedicaImage = mMedicaImage;
    }

    public String getMedicalName() {
        return medicalName;
    }

    public void setMedicalName(String medicalName) {
        this.medicalName = medicalName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getMedicalAddress() {
        return medicalAddress;
    }

    public void setMedicalAddress(String medicalAddress) {
        this.medicalAddress = medicalAddress;
    }

    /**
     * Assigns the five text fields in the order name, owner, open time, close time, address. The
     * image value is not among the fields set here.
     */
    public MedicalSearchModel(String medicalName, String ownerName, String openTime, String closeTime, String medicalAddress,int adhar) {
        this.medicalName = medicalName;
        this.ownerName = ownerName;
        this.openTime = openTime;
        this.closeTime = closeTime;
        this.medicalAddress = medicalAddress;
    }
}
