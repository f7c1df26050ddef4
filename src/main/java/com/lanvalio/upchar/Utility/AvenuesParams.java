package com.lanvalio.upchar.Utility;

//All static variables which are name of perticluar fields
public class AvenuesParams {
    //Access Code
    public static final String ACCESS_CODE = "access_code";
    //Merchant ID
    public static final String MERCHANT_ID = "merchant_id";
    /**
     * These are request field names, so their spelling must match exactly what the receiving
     * service expects.
     */
    public static final String ORDER_ID  = "order_id";
    public static final String REDIRECT_URL  = "redirect_url";
    public static final String CANCEL_URL = "cancel_url";
    //Transaction Amount
    public static final String AMOUNT = "amount";
    //Transaction Currency
    public static final String CURRENCY= "currency";
    //Encrypted Data <enc_val>
    public static final String ENC_VAL = "enc_val";
    //Command Type
    public static final String COMMAND = "command";
    //For key retrieval web service
    public static final String RSA_KEY_URL = "rsa_key_url";
}
