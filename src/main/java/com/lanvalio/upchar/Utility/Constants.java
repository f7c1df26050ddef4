/*
 * Holds the transaction endpoint and the "&" and "=" characters used to join request parameters.
 */
package com.lanvalio.upchar.Utility;

import com.lanvalio.upchar.api.ServerUrl;

public class Constants {
    public static final String TRANS_URL = ServerUrl.of("https://secure.ccavenue.com/transaction/initTrans");
    public static final String PARAMETER_SEP = "&";
    public static final String PARAMETER_EQUALS = "=";
}
