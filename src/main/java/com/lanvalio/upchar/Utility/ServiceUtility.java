package com.lanvalio.upchar.Utility;

public class ServiceUtility {

    /**
     * Gives "" for null, so a missing payment value is sent as an empty one.
     */
    public static Object chkNull(Object pData) {
        return (pData == null) ? "" : pData;
    }
}
