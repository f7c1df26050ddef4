/*
 * Declares the Retrofit calls against the main web service for profile, appointment booking,
 * cancellation and checkout, slot lookup, city and specialization lists, and doctor details. Every
 * method is a form-encoded POST that carries API_ACCESS_KEY as a body field. Replies bind to model
 * classes, or to a raw Map that callers read by key. The slot lookups narrow step by step: doctor
 * gives dates, doctor and date give times, and doctor, date and time give the hospital, as
 * HospitalFragment does through ApiDoctorList.getDoctorList().create(...).
 */
package com.lanvalio.upchar.api;

import com.lanvalio.upchar.models.CityListPojo;
import com.lanvalio.upchar.models.DateModel;
import com.lanvalio.upchar.models.GetProfileMainModel;
import com.lanvalio.upchar.models.HospitalModelList;
import com.lanvalio.upchar.models.Specialization;
import com.lanvalio.upchar.models.TimeModelList;
import com.lanvalio.upchar.models.appointmentDetailModel.AppointmentDetailMain;
import com.lanvalio.upchar.models.appointmentDetailModel.DoctorDetails.DoctorDetailsMain;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InterfaceDoctorList{
    @FormUrlEncoded
    @POST("get_profile")
    Call<GetProfileMainModel> getProfileDetail(@Field("API_ACCESS_KEY") String apiKey, @Field("userid") String userID);

    /**
     * The reply is an untyped Map, so callers read the server's keys by string name, with values
     * in Gson's default types.
     */
    @FormUrlEncoded
    @POST("cancel_appointment")
    Call<Map> getCancelAppntmnt(@Field("API_ACCESS_KEY") String apiKey, @Field("appointment_id") String appntId, @Field("userid") String userId);

   /**
    * The doctor id goes in the URL query string while the access key goes in the form body.
    */
   @FormUrlEncoded
    @POST("appointment_date?")
    Call<DateModel>getAppointmentDate(@Field("API_ACCESS_KEY") String apiKey, @Query("doctor") String dctrId);

    /**
     * Doctor and date are both query parameters; Retrofit leaves out a null query value rather
     * than sending it empty.
     */
    @FormUrlEncoded
    @POST("appointment_time?")
    Call<TimeModelList>getAppointmentTime(@Field("API_ACCESS_KEY") String apiKey, @Query("doctor") String dctrId, @Query("date") String dateId);

    /**
     * HospitalFragment calls this with the three ids it receives as arguments; getData() on the
     * reply holds name, address, fee and type.
     */
    @FormUrlEncoded
    @POST("appointment_institute?")
    Call<HospitalModelList>getHospitalList(@Field("API_ACCESS_KEY") String apiKey, @Query("doctor") String dctrId, @Query("date") String dateId, @Query("time") String timeId);

    /**
     * Only the access key is sent; the reply is a bare JSON array mapped straight to a list.
     */
    @FormUrlEncoded
    @POST("getcity")
    Call<List<CityListPojo>> getCityList(@Field("API_ACCESS_KEY") String apiKey);

    @FormUrlEncoded
    @POST("getspecialization")
    Call<List<Specialization>> getSpecializationList(@Field("API_ACCESS_KEY") String apiKey);

    /**
     * Here the doctor id goes in the form field "id", unlike the "doctor" query used by the slot
     * lookups.
     */
    @FormUrlEncoded
    @POST("doctordetail")
    Call<DoctorDetailsMain> getDoctorDetail(@Field("API_ACCESS_KEY") String apiKey, @Field("id") String dctrId);

    /**
     * The wire names are the app_ prefixed field names, not the Java parameter names; all nine
     * values go in the form body.
     */
    @FormUrlEncoded
    @POST("book_appointment")
    Call<Map>bookAppointment(@Field("API_ACCESS_KEY") String apiKey,
                             @Field("app_name") String patientNm,
                             @Field("app_mobile") String patientMob,
                             @Field("app_date") String appntmntDate,
                             @Field("app_time") String appntmntTime,
                             @Field("app_doctor") String doctorId,
                             @Field("app_email")String patientEmail,
                             @Field("app_age")String age,
                             @Field("userid")String userId);

    @FormUrlEncoded
    @POST("update_profile")
    Call<Map>updateProfileApi(@Field("API_ACCESS_KEY")String apiKey,
                              @Field("userid")String userId,
                              @Field("name")String fullName,
                              @Field("email")String email,
                              @Field("mobile")String mob,
                              @Field("dob")String dob,
                              @Field("gender")String gender,
                              @Field("bgroup")String bgroup,
                              @Field("height") String height,
                              @Field("weight")String weight);

    @FormUrlEncoded
    @POST("get_appointment")
    Call<AppointmentDetailMain>getAppointmentDetail(@Field("API_ACCESS_KEY")String apiKey, @Field("userid")String userID);

    /**
     * Sends the user id, the appointment id as "aid" and the order id as "orderid"; the reply is a
     * raw Map.
     */
    @FormUrlEncoded
    @POST("process_myapp_o_cod")
    Call<Map>myAppCod(@Field("API_ACCESS_KEY") String apiKey,
                      @Field("userid")String userId,
                      @Field("aid")String aid,
                      @Field("orderid")String appOder);

    /**
     * Takes the same user, appointment and order triple as myAppCod, but the appointment id
     * travels as "appointmentid".
     */
    @FormUrlEncoded
    @POST("app_checkout")
    Call<Map>appcheckout(@Field("API_ACCESS_KEY")String apiKey,
                        @Field("userid")String userId,
                        @Field("appointmentid")String appId,
                        @Field("orderid")String orderId);

}
