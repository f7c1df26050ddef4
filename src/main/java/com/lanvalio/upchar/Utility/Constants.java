package com.lanvalio.upchar.Utility;

public class Constants {
    public static final String TRANS_URL = "https://secure.ccavenue.com/transaction/initTrans";
    /**
     * Separator and assignment characters for building name=value&name=value parameter strings.
     */
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
