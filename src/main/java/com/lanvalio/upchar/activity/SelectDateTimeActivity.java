/*
 * Lets the user pick an appointment date and time slot for the doctor passed in the intent, shows
 * the hospital that serves that slot, then forwards everything to BookAppointmentActivity. Three
 * chained requests through InterfaceDoctorList drive the screen. getDate loads the doctor's
 * available dates and shows the first one; SelectTime loads the slots for the date in
 * appointmentServerDate; getHospitalData loads the hospital for the slot that was tapped. The
 * previous and next arrows move currentDate through the date list and reload the slots. A slot tap
 * from TimeAdapter stores the slot and fetches its hospital, and Next starts booking only once
 * both the slot and its hospital are present.
 */
package com.lanvalio.upchar.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.adapters.TimeAdapter;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.models.DateModel;
import com.lanvalio.upchar.models.HospitalModelList;
import com.lanvalio.upchar.models.TimeModel;
import com.lanvalio.upchar.models.TimeModelList;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is both the click listener for the two date arrows and the Next button, and the
 * TimeAdapter listener that receives slot taps.
 */
public class SelectDateTimeActivity extends AppCompatActivity implements View.OnClickListener,
        TimeAdapter.SelectTimeClickListner {
    private static final int SINGLE = 1;
    private static final int MULTIPLE = 0;
    private EditText etName,etAddress,etNoOfOpd,etFee;
    private CircleImageView iv_ABImage;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_ABName, tv_ABQualification, tv_ABSpecialization, tv_ABAddress,
            tvDateTime, tvShowDate,tvloadingdatetime,tvTimeNotAvailable;
    private Button btnNext, btnNextDate, btnPreviousDate,btnDateTime;
    private String doctorImage, doctorName, doctorQualification, doctorPracticAddress, doctorSpecialization,doctorId;
    /**
     * appointmentServerDate holds the date string exactly as the server returned it and is sent
     * back in the slot and hospital requests. appointmentCalenderDate is the same date reformatted
     * for display and passed on to booking.
     */
    private String appointmentCalenderDate, appointmentServerDate;
    /**
     * Id of the slot that was last tapped; it is sent with the hospital request and passed to the
     * booking screen.
     */
    private String selectedtimeId;
    private ProgressBar progressBar;
  private LinearLayout layoutSelectTime,layoutDctrAvialbilty;
    private Drawable backgroundNext1, backgroundNext2, backgroundPrevious1, backgroundPrevious2;
    int primaryColor, colorAccent;
    private String timeSession,dateAndTime;
private String hospitalName,hospitalAddress,hospitalFee,noOfOpd;
    private RecyclerView timeRecyclerView;
    private TimeAdapter timeAdapter;
    /**
     * Index into stringDateModelList of the date currently shown. It starts at 0 to match getDate,
     * which shows the first date.
     */
    private int currentDate = 0;

    /**
     * Replaced by the server's list in getDate. While it is empty, the next arrow only shows a
     * toast.
     */
    private List<String> stringDateModelList = new ArrayList<>();
    /**
     * Handed to the adapter empty and replaced by each slot response for the date still shown.
     */
    private List<TimeModel> timeModelLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date_time);
        Toolbar toolbar = findViewById(R.id.toolbar_selectDateTime);
        toolbar.setTitle("Select Date and Time");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        iv_ABImage = findViewById(R.id.iv_ABImage);
        tv_ABName = findViewById(R.id.tv_ABName);
        tv_ABQualification = findViewById(R.id.tv_ABQualification);
        tv_ABSpecialization = findViewById(R.id.tv_ABSpecialization);
        tv_ABAddress = findViewById(R.id.tv_ABAddress);
        btnNext = findViewById(R.id.btn_next);
        btnNextDate = findViewById(R.id.btn_nextDate);
        tvShowDate = findViewById(R.id.tv_showDate);

        etName = findViewById(R.id.et_name);
        etAddress = findViewById(R.id.et_address);
        etNoOfOpd = findViewById(R.id.et_noOfOpd);
        etFee = findViewById(R.id.et_fee);

        btnPreviousDate = findViewById(R.id.btn_previousDate);
        tvloadingdatetime = findViewById(R.id.tv_selectDatetime_loading);
        progressBar = findViewById(R.id.selectDateTime_Progress_bar);

        timeRecyclerView = findViewById(R.id.time_recyclerView);
        tvTimeNotAvailable = findViewById(R.id.tv_timeNotAvailable);
        layoutSelectTime = findViewById(R.id.layout_SelectTime);
        layoutDctrAvialbilty = findViewById(R.id.layout_doctorAvailability);





        //Registration OnclickListener
        btnNextDate.setOnClickListener(this);
        btnPreviousDate.setOnClickListener(this);
        btnNext.setOnClickListener(this);


        // doctorId is sent with every one of the three requests; the other extras are only
        // displayed or forwarded to booking.
        Intent intent = getIntent();
        doctorImage = intent.getStringExtra("ivImage");
        doctorName = intent.getStringExtra("tvName");
        doctorQualification = intent.getStringExtra("tvQualification");
        doctorSpecialization = intent.getStringExtra("tvSpecialization");
        doctorPracticAddress = intent.getStringExtra("tvPracticeAddress");
        doctorId = intent.getStringExtra("tvDrid");

        //Set Data
        tv_ABName.setText(doctorName);
        tv_ABQualification.setText(doctorQualification);
        tv_ABSpecialization.setText(doctorSpecialization);
        tv_ABAddress.setText(doctorPracticAddress);
        Glide.with(this)
                .load(doctorImage)
                .placeholder(R.drawable.doctor_placeholder)
                .into(iv_ABImage);

        dateAndTime = tvShowDate.getText().toString() + " at " + timeSession;


        //button background
        Resources res = getResources();
        backgroundNext1 = res.getDrawable(R.drawable.next50);
        backgroundNext2 = res.getDrawable(R.drawable.next50);
        backgroundPrevious1 = res.getDrawable(R.drawable.previous50);
        backgroundPrevious2 = res.getDrawable(R.drawable.previous50);
        primaryColor = res.getColor(R.color.colorPrimary);
        colorAccent = res.getColor(R.color.colorAccent);
        btnNextDate.setBackgroundDrawable(backgroundNext1);
        btnPreviousDate.setBackgroundDrawable(backgroundPrevious1);


        //TimeRecyclerview
        timeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timeRecyclerView.setHasFixedSize(true);
        // The adapter starts with the empty slot list in SINGLE mode, and this activity is
        // registered for slot taps before the adapter is attached.
        timeAdapter = new TimeAdapter(timeModelLists, getApplicationContext(),SINGLE);
        timeAdapter.setOnSelectedTimeClickListner(this);
        timeRecyclerView.setAdapter(timeAdapter);
        // Starts the request chain. Slots are only requested once at least one date has arrived.
        getDate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextDate:
                // This guard also keeps the modulo below from dividing by zero.
                if(stringDateModelList.size() == 0){
                    Toast.makeText(this, "Date Not Available", Toast.LENGTH_SHORT).show();
                }else {
                    currentDate++;
                    // Moving forward wraps around. With three dates, index 2 becomes 3 % 3 = 0,
                    // which shows the first date again.
                    currentDate = currentDate % stringDateModelList.size();
                    appointmentServerDate = stringDateModelList.get(currentDate);
                    // The arrow just tapped is tinted with the accent color and the other arrow
                    // with the primary color; the previous arrow does the reverse.
                    backgroundNext2.setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
                    backgroundPrevious1.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
                    btnNextDate.setBackgroundDrawable(backgroundNext2);
                    btnPreviousDate.setBackgroundDrawable(backgroundPrevious1);
                    // The pattern expects year, month and day separated by hyphens, with the
                    // month's leading zero optional. If parsing fails, the old display date stays,
                    // but SelectTime still loads the slots for the new server date.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd");
                    try {
                        Date date = simpleDateFormat.parse(appointmentServerDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // FULL style formats the date in the device's default locale, including
                        // the weekday name.
                        appointmentCalenderDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
                        tvShowDate.setText(appointmentCalenderDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SelectTime();
                }
                break;
            case R.id.btn_previousDate:

                // Moving backward does not wrap; index 0 is refused. currentDate can only rise
                // above 0 when the list is non-empty, so the modulo below never divides by zero
                // and leaves the value unchanged. For example, with three dates, 2 becomes 1 % 3 =
                // 1.
                if (currentDate == 0) {
                    Toast.makeText(this, "Previous Date Not available", Toast.LENGTH_SHORT).show();
                } else {
                    currentDate--;
                    currentDate = currentDate % stringDateModelList.size();
                    appointmentServerDate = stringDateModelList.get(currentDate);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd");
                    backgroundPrevious2.setColorFilter(colorAccent, PorterDuff.Mode.SRC_IN);
                    backgroundNext1.setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
                    btnPreviousDate.setBackgroundDrawable(backgroundPrevious2);
                    btnNextDate.setBackgroundDrawable(backgroundNext1);
                    try {
                        Date date = simpleDateFormat.parse(appointmentServerDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        appointmentCalenderDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
                        tvShowDate.setText(appointmentCalenderDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SelectTime();
                }
                break;
            case R.id.btn_next:
                // timeSession is set by onTimeSelectClick and cleared when another date's slots
                // load, and hospitalName waits for the tapped slot's hospital, so a slot must be
                // tapped and its hospital loaded before continuing.
                if(timeSession == null || hospitalName == null){
                    Toast.makeText(this, "Select time For Appointment", Toast.LENGTH_SHORT).show();
                }else {
                    // The hospital fields are filled asynchronously by getHospitalData.
                    Intent intent = new Intent(SelectDateTimeActivity.this, BookAppointmentActivity.class);
                    intent.putExtra("calenderDate", appointmentCalenderDate);
                    intent.putExtra("serverDate", appointmentServerDate);
                    intent.putExtra("timeId", selectedtimeId);
                    intent.putExtra("doctorImage", doctorImage);
                    intent.putExtra("doctorName", doctorName);
                    intent.putExtra("doctorQualification", doctorQualification);
                    intent.putExtra("doctorSpecialization", doctorSpecialization);
                    intent.putExtra("doctorPracticeAddress", doctorPracticAddress);
                    intent.putExtra("doctorId", doctorId);
                    intent.putExtra("hospitalName", hospitalName);
                    intent.putExtra("hospitalAddress", hospitalAddress);
                    intent.putExtra("hospitalFee", hospitalFee);
                    // Combines the display date and the slot range, so the result reads as the
                    // formatted date, then " at ", then "from - to".
                    intent.putExtra("dateTime",appointmentCalenderDate+" at "+timeSession);
                    intent.putExtra("timeSession",timeSession);
                    startActivity(intent);
                }
                break;
        }

    }

    public void getDate() {
        final InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        progressBar.setVisibility(View.VISIBLE);
        tvloadingdatetime.setVisibility(View.VISIBLE);
        // The response body is expected to carry the list of available dates as strings.
        Call<DateModel> dateModelCall = interfaceDoctorList.getAppointmentDate("ACCESS_API_KEY_PLACEHOLDER", doctorId);
        dateModelCall.enqueue(new Callback<DateModel>() {
            @Override
            public void onResponse(Call<DateModel> call, Response<DateModel> response) {
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    tvloadingdatetime.setVisibility(View.GONE);
                    // On success the body is used without a null check. currentDate is not reset
                    // here, which matches the first date only because getDate runs once, from
                    // onCreate, while the index is still 0.
                    stringDateModelList = response.body().getData();
                    if(stringDateModelList.size() == 0){
                        tvShowDate.setText("Date not Available");
                        // With no dates, the slot section is hidden and SelectTime is never
                        // called.
                        layoutSelectTime.setVisibility(View.GONE);
                    }else {
                        // The first date becomes the selection. It must be stored before
                        // SelectTime, which reads appointmentServerDate.
                        appointmentServerDate = stringDateModelList.get(0);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-dd");
                        try {
                            Date date = simpleDateFormat.parse(appointmentServerDate);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(date);
                            appointmentCalenderDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
                            tvShowDate.setText(appointmentCalenderDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SelectTime();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    tvloadingdatetime.setVisibility(View.GONE);
                    Toast.makeText(SelectDateTimeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DateModel> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                tvloadingdatetime.setVisibility(View.GONE);
                Toast.makeText(SelectDateTimeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads the slots for appointmentServerDate, so that field must be set before calling. The
     * slot picked on the date before is dropped. Each response for the date still shown replaces
     * the whole adapter list.
     */
    public void SelectTime() {
        final InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        final String slotDate = appointmentServerDate;
        timeSession = null;
        timeAdapter.changeMode(SINGLE);
        progressBar.setVisibility(View.VISIBLE);
        tvloadingdatetime.setVisibility(View.VISIBLE);
        Call<TimeModelList> call = interfaceDoctorList.getAppointmentTime("ACCESS_API_KEY_PLACEHOLDER", doctorId, appointmentServerDate);
        call.enqueue(new Callback<TimeModelList>() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onResponse(Call<TimeModelList> call, Response<TimeModelList> response) {
                // A response for a date the user has already moved away from is dropped without
                // touching the views. Tapping next twice quickly, for example, discards the first
                // reply, and the newer request's callbacks hide the progress indicator.
                if (!slotDate.equals(appointmentServerDate)) {
                    return;
                }
                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    tvloadingdatetime.setVisibility(View.GONE);
                    // The response body is used without a null check.
                    timeModelLists = response.body().getData();
                    if(timeModelLists.size() == 0){
                        tvTimeNotAvailable.setText("Time not available");
                        tvTimeNotAvailable.setVisibility(View.VISIBLE);
                        timeRecyclerView.setVisibility(View.GONE);
                    }else{
                        // a previous date without times may have hidden the list
                        tvTimeNotAvailable.setVisibility(View.GONE);
                        timeRecyclerView.setVisibility(View.VISIBLE);
                        timeAdapter.setTimeModelList(timeModelLists);
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    tvloadingdatetime.setVisibility(View.GONE);
                    Toast.makeText(SelectDateTimeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TimeModelList> call, Throwable t) {
                // A failure is only logged, with no toast. The list keeps showing the previous
                // date's slots, although timeSession has already been cleared, so Next stays
                // blocked.
                progressBar.setVisibility(View.GONE);
                tvloadingdatetime.setVisibility(View.GONE);
                Log.d("TAG", "Error" + t.getMessage());
            }
        });
    }

    private void getHospitalData(){
        final InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // Sends the date and slot id as they stand when the call is made.
        Call<HospitalModelList> call = interfaceDoctorList.getHospitalList("ACCESS_API_KEY_PLACEHOLDER", doctorId, appointmentServerDate, selectedtimeId);
        call.enqueue(new Callback<HospitalModelList>() {
            @Override
            public void onResponse(Call<HospitalModelList> call, Response<HospitalModelList> response) {
                if (response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);
                    // The availability section first appears with a successful hospital response.
                    // The four values are shown in the edit fields, and name, address and fee are
                    // kept for the booking intent.
                    layoutDctrAvialbilty.setVisibility(View.VISIBLE);
                    // Setting hospitalName allows the Next button to proceed.
                    hospitalName = response.body().getData().getName();
                    hospitalAddress = response.body().getData().getAddress();
                    hospitalFee = response.body().getData().getFee();
                    noOfOpd =  response.body().getData().getOpd();
                    etAddress.setText(hospitalAddress);
                    etName.setText(hospitalName);
                    etFee.setText(hospitalFee);
                    etNoOfOpd.setText(noOfOpd);

                } else {
                    // On an error, hospitalName stays null because onTimeSelectClick cleared it,
                    // so Next keeps showing the select-time toast.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SelectDateTimeActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HospitalModelList> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SelectDateTimeActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("TAG", "Error" + t.getMessage());
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onTimeSelectClick(int position,String timeId,String timingFrom,String timingTo) {
        timeAdapter.selected(position);
        // Stores the slot id and builds the range as "from - to". hospitalName is cleared so that
        // Next waits for this slot's hospital, and then the hospital is requested.
        selectedtimeId = timeId;
        timeSession = timingFrom+" - "+timingTo;
        hospitalName = null;
       getHospitalData();

    }

}
