/*
 * Gson model of one user profile record. Each private String field is filled from the JSON key
 * named in its SerializedName, and the getter and setter pairs pass the values through unchanged.
 * Every field is a String, so height, weight, date of birth and the approval and status values
 * reach callers as text, and any parsing is left to them. A key missing from the response leaves
 * its field null.
 */
package com.lanvalio.upchar.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileData {

    /**
     * SerializedName holds the exact upper-case server key. Renaming the Java field therefore does
     * not affect parsing, but a key spelled differently on either side leaves the field null.
     */
    @SerializedName("USERID")
    @Expose
    private String uSERID;
    @SerializedName("EMAIL")
    @Expose
    private String eMAIL;
    @SerializedName("PASSWORD")
    @Expose
    private String pASSWORD;
    @SerializedName("GUID")
    @Expose
    private String gUID;
    @SerializedName("FBUID")
    @Expose
    private String fBUID;
    @SerializedName("FNAME")
    @Expose
    private String fNAME;
    @SerializedName("LNAME")
    @Expose
    private String lNAME;
    @SerializedName("GENDER")
    @Expose
    private String gENDER;
    @SerializedName("PROFILEIMG")
    @Expose
    private String pROFILEIMG;
    /**
     * A JSON number or boolean under one of these keys is still read into the String, as its text,
     * by Gson's string adapter.
     */
    @SerializedName("HEIGHT")
    @Expose
    private String hEIGHT;
    @SerializedName("WEIGHT")
    @Expose
    private String wEIGHT;
    @SerializedName("MOBILE")
    @Expose
    private String mOBILE;
    @SerializedName("BGROUP")
    @Expose
    private String bGROUP;
    @SerializedName("DOB")
    @Expose
    private String dOB;
    @SerializedName("CART")
    @Expose
    private String cART;
    @SerializedName("OTP")
    @Expose
    private String oTP;
    /**
     * Field names drop the underscores found in keys such as APPROVED_BY, ADDRESS_ID and REG_DATE.
     * The mapping therefore depends on SerializedName, not on a Gson field-naming policy.
     */
    @SerializedName("APPROVED_BY")
    @Expose
    private String aPPROVEDBY;
    /**
     * The key must match the server's spelling exactly as written here. The field and its
     * accessors follow that same spelling.
     */
    @SerializedName("COMPLETED_PROFLE")
    @Expose
    private String cOMPLETEDPROFLE;
    @SerializedName("APPROVED")
    @Expose
    private String aPPROVED;
    @SerializedName("ADDRESS_ID")
    @Expose
    private String aDDRESSID;
    @SerializedName("STATUS")
    @Expose
    private String sTATUS;
    @SerializedName("REG_DATE")
    @Expose
    private String rEGDATE;
    @SerializedName("UPDATE_DATE")
    @Expose
    private String uPDATEDATE;
    @SerializedName("UNSUBSCRIBE")
    @Expose
    private String uNSUBSCRIBE;

    /**
     * Each getter returns the stored reference as is, and each setter stores its argument with no
     * trimming or checking.
     */
    public String getUSERID() {
        return uSERID;
    }

    public void setUSERID(String uSERID) {
        this.uSERID = uSERID;
    }

    public String getEMAIL() {
        return eMAIL;
    }

    public void setEMAIL(String eMAIL) {
        this.eMAIL = eMAIL;
    }

    public String getPASSWORD() {
        return pASSWORD;
    }

    public void setPASSWORD(String pASSWORD) {
        this.pASSWORD = pASSWORD;
    }

    public String getGUID() {
        return gUID;
    }

    public void setGUID(String gUID) {
        this.gUID = gUID;
    }

    public String getFBUID() {
        return fBUID;
    }

    public void setFBUID(String fBUID) {
        this.fBUID = fBUID;
    }

    public String getFNAME() {
        return fNAME;
    }

    public void setFNAME(String fNAME) {
        this.fNAME = fNAME;
    }

    public String getLNAME() {
        return lNAME;
    }

    public void setLNAME(String lNAME) {
        this.lNAME = lNAME;
    }

    public String getGENDER() {
        return gENDER;
    }

    public void setGENDER(String gENDER) {
        this.gENDER = gENDER;
    }

    public String getPROFILEIMG() {
        return pROFILEIMG;
    }

    public void setPROFILEIMG(String pROFILEIMG) {
        this.pROFILEIMG = pROFILEIMG;
    }

    public String getHEIGHT() {
        return hEIGHT;
    }

    public void setHEIGHT(String hEIGHT) {
        this.hEIGHT = hEIGHT;
    }

    public String getWEIGHT() {
        return wEIGHT;
    }

    public void setWEIGHT(String wEIGHT) {
        this.wEIGHT = wEIGHT;
    }

    public String getMOBILE() {
        return mOBILE;
    }

    public void setMOBILE(String mOBILE) {
        this.mOBILE = mOBILE;
    }

    public String getBGROUP() {
        return bGROUP;
    }

    public void setBGROUP(String bGROUP) {
        this.bGROUP = bGROUP;
    }

    public String getDOB() {
        return dOB;
    }

    public void setDOB(String dOB) {
        this.dOB = dOB;
    }

    public String getCART() {
        return cART;
    }

    public void setCART(String cART) {
        this.cART = cART;
    }

    public String getOTP() {
        return oTP;
    }

    public void setOTP(String oTP) {
        this.oTP = oTP;
    }

    public String getAPPROVEDBY() {
        return aPPROVEDBY;
    }

    public void setAPPROVEDBY(String aPPROVEDBY) {
        this.aPPROVEDBY = aPPROVEDBY;
    }

    public String getCOMPLETEDPROFLE() {
        return cOMPLETEDPROFLE;
    }

    public void setCOMPLETEDPROFLE(String cOMPLETEDPROFLE) {
        this.cOMPLETEDPROFLE = cOMPLETEDPROFLE;
    }

    public String getAPPROVED() {
        return aPPROVED;
    }

    public void setAPPROVED(String aPPROVED) {
        this.aPPROVED = aPPROVED;
    }

    public String getADDRESSID() {
        return aDDRESSID;
    }

    public void setADDRESSID(String aDDRESSID) {
        this.aDDRESSID = aDDRESSID;
    }

    public String getSTATUS() {
        return sTATUS;
    }

    public void setSTATUS(String sTATUS) {
        this.sTATUS = sTATUS;
    }

    public String getREGDATE() {
        return rEGDATE;
    }

    public void setREGDATE(String rEGDATE) {
        this.rEGDATE = rEGDATE;
    }

    public String getUPDATEDATE() {
        return uPDATEDATE;
    }

    public void setUPDATEDATE(String uPDATEDATE) {
        this.uPDATEDATE = uPDATEDATE;
    }

    public String getUNSUBSCRIBE() {
        return uNSUBSCRIBE;
    }

    public void setUNSUBSCRIBE(String uNSUBSCRIBE) {
        this.uNSUBSCRIBE = uNSUBSCRIBE;
    }

}
