/*
 * Declares a second set of Retrofit calls: doctor listing and search, login, signup, OTP resend
 * and verification, password reset and change, a time-slot lookup and two payment calls. Most are
 * form-encoded POSTs that return a raw Map read by key. Doctor lists bind to Example and time
 * slots to TimeModelList.
 */
package com.lanvalio.upchar.api;

import com.lanvalio.upchar.models.Example;
import com.lanvalio.upchar.models.TimeModelList;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UpchaarApi {
    @FormUrlEncoded
    @POST("doctorlist")
    Call<Example>dataCall(@Field("API_ACCESS_KEY") String apiKey);

    /**
     * Uses the same endpoint as dataCall but adds filters; a null filter is left out of the body,
     * so the server sees only the filters that are given.
     */
    @FormUrlEncoded
    @POST("doctorlist")
    Call<Example>doctorSearchDataCall(@Field("API_ACCESS_KEY") String apiKey,
                                      @Field("city")String city,
                                      @Field("spl")String specialization,
                                      @Field("keyword")String keyword);

    @FormUrlEncoded
    @POST("login")
    Call<Map>loginUser(@Field("password")String password,
                       @Field("email") String email,
                       @Field("API_ACCESS_KEY")String apiKey
    );

    @FormUrlEncoded
    @POST("signup")
    Call<Map> registerUser(@Field("mobile")String mobile,
                           @Field("password")String password,
                           @Field("email")String email,
                           @Field("fullname")String fullname,
                           @Field("API_ACCESS_KEY")String apiKey);

    @FormUrlEncoded
    @POST("resendotp")
    Call<Map>resendOtp(@Field("mobile")String mobile,
                       @Field("API_ACCESS_KEY")String apiKdy);

    /**
     * Identifies the user by userid, whereas forgotVerifyOTP identifies the user by mobile.
     */
    @FormUrlEncoded
    @POST("otpverify")
    Call<Map>verifyOtp(@Field("otp") String otp,
                       @Field("userid") String userid,
                       @Field("API_ACCESS_KEY")String apiKdy);


    /**
     * The doctor id is fixed to 1 in the path, so this call only asks for that doctor's times; the
     * date goes in the body.
     */
    @FormUrlEncoded
    @POST("appointment_time?doctor=1")
    Call<TimeModelList>getAppointmentTime(@Field("API_ACCESS_KEY") String apiKey, @Field("date") String dateId);


    @FormUrlEncoded
    @POST("secureprocessappoinment")
    Call<Map>getPaymentResponse(@Field("userid")String userId);

    @FormUrlEncoded
    @POST("forgotpass")
    Call<Map>forgotPassword(@Field("mobile") String phone, @Field("API_ACCESS_KEY")String apiKey);

    @FormUrlEncoded
    @POST("verifyforgototp")
    Call<Map>forgotVerifyOTP(@Field("mobile")String phn, @Field("otp")String otp, @Field("API_ACCESS_KEY")String apiKEy );

    /**
     * Sends the new password under the field name "pass" for the given user id.
     */
    @FormUrlEncoded
    @POST("changepass")
    Call<Map>changePassword(@Field("userid")String id, @Field("pass")String password, @Field("API_ACCESS_KEY")String apiKey);

    /**
     * This call is not form-encoded, so both values travel only in the URL query and the POST has
     * no body.
     */
    @POST("getRSA?")
    Call<Map>getRsaResponse(@Query("order_id")String oId, @Query("access_code")String secCode);


}
