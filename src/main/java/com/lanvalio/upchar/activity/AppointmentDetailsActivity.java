/*
 * Displays one appointment's details using only intent extras, with nothing fetched: patient,
 * hospital, fee, date and time, doctor and payment status. Each text field shows its extra, or a
 * fixed "Not Available" message when the extra is null or empty. The payment status decides which
 * of two fee-status labels appears. Tapping the paid label forwards the payment extras to
 * AppntmntFeeStatusPaidActivity, and tapping the pending label shows a toast. Tapping cancel sends
 * a cancel request through a Retrofit service with the appointment id and the stored user id,
 * showing a loading indicator until the asynchronous reply or failure arrives.
 */
package com.lanvalio.upchar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.models.appointmentDetailModel.Institute;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView tvPatientName, tvAppntmntFee, tvAppntmntDate, tvAppntmntId, tvHsptlName, tvHsptlAddress,tvCancelAppntmnt, tvAppntmntDetailLoading, tvAppntmntDetailNoData;
    private TextView tvDoctorNamebookAppntmnt,tvDoctorQualificationBookAppntmnt,tvDoctorSpecializatonBookAppntmnt,tvAppntmntFeeStatusPaid,tvAppntmntFeeStatusPending;
    private SharedPreferences preferences;
    /**
     * Read from default shared preferences under "userId". It is null if nothing was ever saved,
     * and it is then sent as is in the cancel request.
     */
    private String userID;
    private ProgressBar progressBar;
    private RelativeLayout rlAppointmentFeeStatus;

    private List<Institute> instituteList = new ArrayList<>();

    private String tag;

    private String appointmentId,appointmentDate,appntmntTime,instituteId,doctorId,doctorName,doctorQualification,doctorSpecialization,patientName;
    private String institutionType,statusInstitute,name,address ,verified,approved, createDate,modifiedDate,createdBy,modifiedBy,fee;
    private String amount,location,city,about,website,email,mobile,subscription,statusAppntmnt,id,medRegProf,drImage,idProof;
    /**
     * Payment details from the launching intent. They are not displayed here, only forwarded to
     * the paid-status screen.
     */
    private String mBookDate, mPaymentDate, mTrackId,mOrderId,mBankInfo,mPaymentStatus,mPaymentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_appointment_details );
        Toolbar toolbar = findViewById( R.id.toolbaar_detailAppntmnt );
        toolbar.setTitle( "Appointment Detail" );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true);
        getSupportActionBar().setDisplayShowHomeEnabled( true );

        // Read once in onCreate. cancelAppointment uses this cached value, so a user id saved
        // later is only seen after the activity is recreated.
        preferences = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
        userID = preferences.getString( "userId",null);

        tvPatientName = findViewById( R.id.tv_patientName_appntmntDetail);
        tvAppntmntId = findViewById( R.id.tv_appntmntId_appntmntDetail );
        tvAppntmntDate = findViewById( R.id.tv_appntmntDate_appntmntDetail );
        tvHsptlAddress = findViewById( R.id.tv_hsptlAddress_appntmntDetail );
        tvHsptlName = findViewById( R.id.tv_hsptlName_appntmntDetail);
        tvAppntmntFee = findViewById( R.id.tv_appntmntFee_appntmntDetail);
        tvCancelAppntmnt = findViewById( R.id.tv_cancelAppntmnt);
        tvAppntmntDetailLoading = findViewById( R.id.tv_appntmntDetail_loading );
        tvAppntmntDetailNoData = findViewById( R.id.tv_appntmntDetail_NoData );
        progressBar = findViewById( R.id.appntmntDetail_Progress_bar );
        tvDoctorNamebookAppntmnt = findViewById( R.id.tv_DoctorName_bookAppntmnt);
        tvAppntmntFeeStatusPaid = findViewById( R.id.tv_AppntmntFeeStatusPaid );
        tvAppntmntFeeStatusPending = findViewById( R.id.tv_AppntmntFeeStatusPending );
        tvDoctorSpecializatonBookAppntmnt = findViewById( R.id.tv_DoctorSpecializaton_bookAppntmnt);
        tvDoctorQualificationBookAppntmnt = findViewById( R.id.tv_DoctorQualification_bookAppntmnt);
        rlAppointmentFeeStatus = findViewById( R.id.rl_AppointmentFeeStatus);

        // The activity is the single click listener for all three views, and onClick tells them
        // apart by view id.
        tvCancelAppntmnt.setOnClickListener(this);
        tvAppntmntFeeStatusPaid.setOnClickListener(this);
        tvAppntmntFeeStatusPending.setOnClickListener(this);

        // These keys must match the ones the launching screen puts. Any missing extra comes back
        // null and falls to the matching fallback text below.
        Intent intent = getIntent();
        appointmentId = intent.getStringExtra( "appointmentId");
        doctorId = intent.getStringExtra( "dctrId");
        patientName = intent.getStringExtra( "patientName");
        appointmentDate = intent.getStringExtra( "appointmentDate");
        name = intent.getStringExtra( "hospitalName");
        address = intent.getStringExtra( "address");
        fee = intent.getStringExtra( "fee");
        appntmntTime = intent.getStringExtra( "appntmntTime" );
        doctorName = intent.getStringExtra( "dctrName" );
        doctorQualification = intent.getStringExtra( "dctrQua" );
        doctorSpecialization = intent.getStringExtra( "dctrSpcl" );

        mPaymentMode = intent.getStringExtra("paymentMode");
        mPaymentDate = intent.getStringExtra("paymentDate");
        mBookDate = intent.getStringExtra("bookDate");
        mOrderId = intent.getStringExtra("orderId");
        mTrackId = intent.getStringExtra("trackId");
        mBankInfo = intent.getStringExtra("bankInfo");
        mPaymentStatus = intent.getStringExtra( "paymentStatus" );

        // Each field below follows the same rule: a non-null, non-empty extra is shown, otherwise
        // a fixed "Not Available" text.
        if(appointmentId!=null && appointmentId.length()!=0){
            tvAppntmntId.setText( appointmentId );
        }else {
            tvAppntmntId.setText( "Appointment ID Not Available" );
        }
        if(address!=null && address.length()!=0){
            tvHsptlAddress.setText( address );
        }else{
            tvHsptlAddress.setText( "Address Not Available" );
        }
        if (patientName!=null && patientName.length()!=0){
            tvPatientName.setText( patientName );
        }else {
            tvPatientName.setText( "Patient Name Not Available" );
        }
        if(name!=null && name.length()!=0){
            tvHsptlName.setText( name );
        }else {
            tvHsptlName.setText( "Hospital Name Not Available" );

        }
        // The second setText replaces the first, so a fee of "500" is displayed as "Rs.500
        // Rupees".
        if(fee!=null && fee.length()!=0){
            tvAppntmntFee.setText( fee );
            tvAppntmntFee.setText( "Rs." + fee + " Rupees" );
        }else {
            tvAppntmntFee.setText( "Consultance Fee Not Available" );
        }

        // Only the exact string DONE counts as paid. Null, any other value, or another case such
        // as "done" takes the pending branch, so exactly one of the two labels is made visible
        // here.
        if("DONE".equals( mPaymentStatus )){
            tvAppntmntFeeStatusPaid.setVisibility(View.VISIBLE);
            tvAppntmntFeeStatusPaid.setTextColor( ContextCompat.getColor( this,R.color.backGgoundColoe));
        }else {
            tvAppntmntFeeStatusPending.setVisibility(View.VISIBLE);
            tvAppntmntFeeStatusPending.setTextColor( ContextCompat.getColor( this,R.color.red));
        }
        // The branch depends on the time alone. The date is concatenated as is, so with a time of
        // "10:30" and no date extra the text reads "null at 10:30".
        if(appntmntTime!=null && appntmntTime.length()!=0){
            tvAppntmntDate.setText( appointmentDate + " at " + appntmntTime );
        }else {
            tvAppntmntDate.setText( "Appointment Date And Time Not Available" );
        }

        if(doctorName!=null && doctorName.length()!=0){
            // The prefix has no space after it, so "Smith" is shown as "Dr.Smith".
            tvDoctorNamebookAppntmnt.setText( "Dr." + doctorName );
        } else {
            tvDoctorNamebookAppntmnt.setText( "Doctor Name Not Available" );
        }

        if (doctorSpecialization!=null && doctorSpecialization.length()!=0){
            tvDoctorSpecializatonBookAppntmnt.setText( doctorSpecialization );
        }else {
            tvDoctorSpecializatonBookAppntmnt.setText( "Specialization Not Available" );
        }
        if(doctorQualification!=null && doctorQualification.length()!=0){
            tvDoctorQualificationBookAppntmnt.setText( doctorQualification );
        }else {
            tvDoctorQualificationBookAppntmnt.setText( "Qualification Not Available" );
        }
    }

    /**
     * Up is handled like back, and returning true reports the event as consumed.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; clicks from any other view fall to default and are
        // ignored.
        switch (v.getId()){
            case R.id.tv_cancelAppntmnt:
                cancelAppointment();
                break;
            case R.id.tv_AppntmntFeeStatusPaid:
                // Hands the six payment extras over under the capitalised keys that
                // AppntmntFeeStatusPaidActivity reads.
                Intent intent = new Intent(this, AppntmntFeeStatusPaidActivity.class);
                intent.putExtra("PaymentMode", mPaymentMode);
                intent.putExtra("PaymentDate", mPaymentDate);
                intent.putExtra("BookDate", mBookDate);
                intent.putExtra("TrackId", mTrackId);
                intent.putExtra("OrderId", mOrderId);
                intent.putExtra("BankInfo", mBankInfo);
                // setFlags replaces the whole flag set on each call, so after these three calls
                // only FLAG_ACTIVITY_CLEAR_TASK is in effect when the activity starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.tv_AppntmntFeeStatusPending:
                // The pending label only informs the user; it opens no screen.
                Toast.makeText(this,"Your Appointment Fee Pending",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the service from the shared Retrofit instance and enqueues the cancel call. The
     * method therefore returns at once, and on Android Retrofit runs the callbacks later on the
     * main thread.
     */
    public void cancelAppointment(){
        InterfaceDoctorList api = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        // Sends a fixed key, the appointment id from the intent and the stored user id; either id
        // may be null if it was absent.
        Call<Map> call = api.getCancelAppntmnt("API_KEY_PLACEHOLDER" ,appointmentId, userID);
        // The loader is shown before enqueue so it stays visible for the whole request, and both
        // callbacks hide it again.
        progressBar.setVisibility(View.VISIBLE);
        tvAppntmntDetailLoading.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        call.enqueue(new Callback<Map>() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                progressBar.setVisibility(View.GONE);
                tvAppntmntDetailLoading.setVisibility(View.GONE);
                Gson gson = new Gson();
                // On a 2xx reply the parsed map body is serialised back to JSON and shown raw in
                // the toast. Otherwise the HTTP reason phrase is shown, for example "Not Found"
                // for a 404. In both cases the rest of the screen stays unchanged.
                String json = response.isSuccessful() ? gson.toJson(response.body()) : response.message();
                Toast.makeText( AppointmentDetailsActivity.this, json, Toast.LENGTH_SHORT ).show();
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                tvAppntmntDetailLoading.setVisibility(View.GONE);
                // Network errors and response conversion errors land here. The exception message
                // is shown in a toast and logged under the tag "TAG".
                Toast.makeText(AppointmentDetailsActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("TAG","Error"+t.getMessage());
            }
        });
    }
}
