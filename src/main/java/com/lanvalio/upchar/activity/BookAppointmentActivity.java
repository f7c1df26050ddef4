/*
 * Collects patient details for an already chosen doctor and time slot, then passes them on to the
 * confirmation screen. onCreate reads the doctor, hospital, date and slot extras from the
 * launching Intent and shows the doctor's details and photo. It also fills the name, phone and
 * email fields from the default SharedPreferences. A click on the book button goes to onClick,
 * which checks the name, then the phone, then the optional email. It then starts
 * ConfirmBookingAppointment with the slot and hospital values under shorter keys such as srvrDate,
 * slctedTime and dctrId.
 */
package com.lanvalio.upchar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvalio.upchar.R;

public class BookAppointmentActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView tvDoctorNameBookAppntmnt,tvDoctorSpecializatonBookAppntmnt,tvDoctorAddressBookAppntmnt,
            tvDoctorQualificatonBookAppntmnt,tvDateBookAppntmnt,tvTimeBookAppntmnt;
    private EditText etPatientNameBookAppntmnt,etPatientPhoneBookAppntmnt,etPatientEmailBookAppntmnt,etPatientAgebookApntmnt;
    private ImageView ivBookAppntmnt;
    /**
     * Filled from the launching Intent in onCreate; any of these is null if the sender left out
     * its key, and it is passed on unchanged.
     */
    private String doctorId,doctorName,doctorSpecialization,doctorAddress,doctorQualification,doctorImage,dateAndTime,timeSession,
            hospitalName,hospitalAddress,hospitalFee;
    private Button btnBookApointment;
    /**
     * Read from preferences and passed on as usrId; it stays null when no userId has been stored.
     */
    private String userId;
    private SharedPreferences sharedPreferences;
    private String name;
    private String mobile;
    private String email;
    private SharedPreferences.Editor editor;
    private String patientName;
    private String patientPhone;
    private String patientEmail;
    /**
     * calenderDate, serverDate and timeId identify the slot and are only relayed, as clndarDate,
     * srvrDate and timeId.
     */
    private String calenderDate;
    private String serverDate;
    private String timeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_appointment);
        Toolbar toolbar=findViewById(R.id.toolbaar_bookAppointment);
        toolbar.setTitle("Book Appointment");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvDoctorNameBookAppntmnt=findViewById(R.id.tv_DoctorName_bookAppntmnt);
        tvDoctorSpecializatonBookAppntmnt=findViewById(R.id.tv_DoctorSpecializaton_bookAppntmnt);
        tvDoctorAddressBookAppntmnt=findViewById(R.id.tv_DoctorAddress_bookAppntmnt);
        tvDoctorQualificatonBookAppntmnt=findViewById(R.id.tv_DoctorQualification_bookAppntmnt);
        tvDateBookAppntmnt=findViewById(R.id.tv_Date_bookAppntmnt);
        tvTimeBookAppntmnt=findViewById(R.id.tv_Time_bookAppntmnt);
        etPatientNameBookAppntmnt=findViewById(R.id.et_PatientName_bookApntmnt);
        etPatientPhoneBookAppntmnt=findViewById(R.id.et_PatientPhone_bookApntmnt);
        etPatientEmailBookAppntmnt=findViewById(R.id.et_PatientEmail_bookApntmnt);
        etPatientAgebookApntmnt=findViewById(R.id.et_PatientAge_bookApntmnt);
        ivBookAppntmnt=findViewById(R.id.iv_bookAppointment);
        btnBookApointment=findViewById(R.id.btn_BookAppointmentActivity);
        Intent intent=getIntent();
        // These keys must match the ones the launching activity puts; a mismatched key gives null
        // rather than an error.
        calenderDate=intent.getStringExtra("calenderDate");
        serverDate=intent.getStringExtra("serverDate");
        timeId=intent.getStringExtra("timeId");
        doctorImage=intent.getStringExtra("doctorImage");
        doctorId=intent.getStringExtra("doctorId");
        doctorName=intent.getStringExtra("doctorName");
        doctorQualification=intent.getStringExtra("doctorQualification");
        doctorSpecialization=intent.getStringExtra("doctorSpecialization");
        doctorAddress=intent.getStringExtra("doctorPracticeAddress");
        hospitalName=intent.getStringExtra("hospitalName");
        hospitalAddress=intent.getStringExtra("hospitalAddress");
        hospitalFee=intent.getStringExtra("hospitalFee");
        // dateTime is only displayed, in the date view, while timeSession is only forwarded, as
        // slctedTime.
        dateAndTime=intent.getStringExtra("dateTime");
        timeSession=intent.getStringExtra("timeSession");
        tvDateBookAppntmnt.setText(dateAndTime);
        // Glide shows the placeholder drawable until the doctor image has loaded.
        Glide.with(this).load(doctorImage).placeholder(R.drawable.doctor_placeholder).into(ivBookAppntmnt);

        tvDoctorNameBookAppntmnt.setText(doctorName);
        tvDoctorQualificatonBookAppntmnt.setText(doctorQualification);
        tvDoctorAddressBookAppntmnt.setText(doctorAddress);
        tvDoctorSpecializatonBookAppntmnt.setText(doctorSpecialization);
        btnBookApointment.setOnClickListener(this);

        // Prefilling from the stored profile lets a user book without typing, as long as the
        // stored values pass the checks in onClick; a missing value leaves its field empty.
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        userId=sharedPreferences.getString("userId",null);
        name=sharedPreferences.getString("name",null);
        mobile=sharedPreferences.getString("userMobile",null);
        email=sharedPreferences.getString("userEmail",null);
        etPatientPhoneBookAppntmnt.setText(mobile);
        etPatientEmailBookAppntmnt.setText(email);
        etPatientNameBookAppntmnt.setText(name);

    }



    /**
     * Makes the toolbar's up arrow act like the back button, and returning true marks the
     * navigation as handled.
     */
    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.btn_BookAppointmentActivity){
            patientName=etPatientNameBookAppntmnt.getText().toString();
            patientPhone=etPatientPhoneBookAppntmnt.getText().toString();
            patientEmail=etPatientEmailBookAppntmnt.getText().toString();
            // The checks run in order, name then phone then email, and stop at the first failure,
            // so each click marks at most one field.
            if(patientName.isEmpty()){
                etPatientNameBookAppntmnt.setError("Enter Patient name");
            }else if(!patientPhone.matches("[0-9]{10}")){
                etPatientPhoneBookAppntmnt.setError("Enter 10 digit valid Mobile Number");
            }else if (patientEmail.isEmpty()){
                Intent intent=new Intent(this,ConfirmBookingAppointment.class);
                intent.putExtra("patientName",patientName);
                intent.putExtra("patientPhone",patientPhone);
                // Age is never checked and is sent as the raw text, which may be empty.
                intent.putExtra("patientAge",etPatientAgebookApntmnt.getText().toString());
                intent.putExtra("srvrDate",serverDate);
                intent.putExtra("slctedTime",timeSession);
                intent.putExtra("dctrId",doctorId);
                intent.putExtra("usrId",userId);
                intent.putExtra("timeId",timeId);
                intent.putExtra("clndarDate",calenderDate);
                intent.putExtra("hospitalName",hospitalName);
                intent.putExtra("hospitalAddress",hospitalAddress);
                intent.putExtra("hospitalFee",hospitalFee);
                startActivity(intent);
            }
            else if (!patientEmail.isEmpty()){
                if (!patientEmail.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    etPatientEmailBookAppntmnt.setError("Invalid Email Address");
                }else {
                    Intent intent=new Intent(this,ConfirmBookingAppointment.class);
                    intent.putExtra("patientName",patientName);
                    intent.putExtra("patientPhone",patientPhone);
                    intent.putExtra("patientEmail",patientEmail);
                    intent.putExtra("patientAge",etPatientAgebookApntmnt.getText().toString());
                    intent.putExtra("srvrDate",serverDate);
                    intent.putExtra("slctedTime",timeSession);
                    intent.putExtra("dctrId",doctorId);
                    intent.putExtra("usrId",userId);
                    intent.putExtra("timeId",timeId);
                    intent.putExtra("clndarDate",calenderDate);
                    intent.putExtra("hospitalName",hospitalName);
                    intent.putExtra("hospitalAddress",hospitalAddress);
                    intent.putExtra("hospitalFee",hospitalFee);
                    // With SINGLE_TOP and CLEAR_TOP, if ConfirmBookingAppointment is already in
                    // the task, the screens above it are closed and that instance gets the Intent
                    // through onNewIntent instead of a new copy being created.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        }
    }

}
