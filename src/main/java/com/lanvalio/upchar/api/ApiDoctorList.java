/*
 * Holds two lazily built Retrofit clients that use Gson to map JSON replies onto model objects:
 * one rooted at BASE_URL for the main web service and one at PAYMENT_GATWAY for payment calls.
 */
package com.lanvalio.upchar.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiDoctorList {
    private static Retrofit retrofit;
    private static Retrofit paymentGatewayRetrofit;
    public static String BASE_URL=ServerUrl.of("https://www.clinic-portal.example/webservicesci/");
    public static String PAYMENT_GATWAY=ServerUrl.of("https://www.clinic-portal.example/paysecure/paysecure/secureprocessappoinment/67/");
    public static String API_ACCESS_KEY = "YOUR_API_ACCESS_KEY";

    /**
     * Builds the client on the first call and returns the same instance afterwards, so a later
     * change to BASE_URL does not reach it.
     */
    public static Retrofit getDoctorList(){
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Same lazy pattern as getDoctorList; relative paths in a service created from this client
     * resolve against PAYMENT_GATWAY.
     */
    public static Retrofit getPaymentGatway(){
        if (paymentGatewayRetrofit == null) {
            paymentGatewayRetrofit = new Retrofit.Builder()
                    .baseUrl(PAYMENT_GATWAY)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return paymentGatewayRetrofit;
    }
}
