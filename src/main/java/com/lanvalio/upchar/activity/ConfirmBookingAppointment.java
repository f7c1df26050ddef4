/*
 * Shows a read-only summary of an appointment handed over by the previous screen and books it in
 * one of two ways, chosen with a radio button. For pay-at-clinic, sendBookAppointmentDetail,
 * appCheckOut and myAppCod run as a chain of Retrofit calls. Each call is started only from the
 * success branch of the one before it, and the last one opens a confirmation dialog that leads
 * back to MainScreenActivity. For online payment, getOnlinePayment makes the same booking call and
 * then passes the order id, amount and URLs to WebViewActivity. The appointment and order ids from
 * the booking response are kept in fields so that the later calls can read them.
 */
package com.lanvalio.upchar.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.Utility.ServiceUtility;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.api.ServerUrl;
import com.lanvalio.upchar.ccaVenue.WebViewActivity;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConfirmBookingAppointment extends AppCompatActivity implements View.OnClickListener {
    private TextView tvHsptlfee;
    /**
     * All of these are filled from the intent in onCreate; they are EditTexts and can be edited,
     * but the booking calls send the String fields taken from the intent, not the text in these
     * views.
     */
    private EditText tvApTime, tvApDate, tvPatientName, tvPatientMobile, tvPatientEmail, tvHsptlName, tvHsptlAddress;
    private EditText tvPatientAge;
    private String patientName, patientPhone, patientEmail, patientAge;
    private Button btnProceed;
    private RadioGroup radioGroup;
    private RadioButton radioButton;
    /**
     * dateTime holds the server-format date from the srvrDate extra that is sent with the booking,
     * while calendarDate is only displayed; petientOrderId is filled from the online booking
     * response.
     */
    private String dateTime, timeId, serverDate, calendarDate, selectedTime, doctorId, userId, hsptlName, hsptlAddress, hsptlFee, petientOrderId, redirectUrlString;
    private String API_ACCESS_KEY = "YOUR_API_ACCESS_KEY";
    /**
     * orderid is set by the pay-at-clinic booking and read by appCheckOut and myAppCod, while
     * orderId is the value given to the payment screen; amount is the fee from the hospitalFee
     * extra, and the payment screen is given amount rather than checkoutAmount.
     */
    private String orderId, appntmntId, amount, orderid, checkoutAmount;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    ///payment module

    private String accessCode = "YOUR_ACCESS_CODE";
    private String merchantId = "YOUR_MERCHANT_ID";
    private String cancelUrlString;
    private String currency = "INR";
    /**
     * The redirect and cancel URLs are used as bases; onCreate appends the user id to each of
     * them.
     */
    private String rsaKeyUrl = ServerUrl.of("https://clinic-pay.example/paysecure/getRSA");
    private String redirectUrl = ServerUrl.of("https://www.clinic-pay.example/paysecure/secureprocessappoinment/");
    private String cancelUrl = ServerUrl.of("https://www.clinic-pay.example/paysecure/secureprocessappoinment/");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_booking_appointment);


        Toolbar toolbar = findViewById(R.id.toolbaar_confirmbookAppointment);
        toolbar.setTitle("Confirm Appointment");
        // setSupportActionBar must come before the getSupportActionBar calls below, which
        // configure the back arrow on this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tvApDate = findViewById(R.id.tv_apDate);
        tvApTime = findViewById(R.id.tv_apTime);
        tvPatientName = findViewById(R.id.tv_patientName);
        tvPatientEmail = findViewById(R.id.tv_patientEmail);
        tvPatientMobile = findViewById(R.id.tv_patientMobile);
        tvHsptlName = findViewById(R.id.tv_hsptlName);
        tvHsptlAddress = findViewById(R.id.tv_hsptlAddress);
        tvPatientAge = findViewById(R.id.tv_patientAge);
        radioGroup = findViewById(R.id.radio_group_confirmAppntmnt);
        btnProceed = findViewById(R.id.btn_proceed);
        tvHsptlfee = findViewById(R.id.tv_hsptl_fee);
        btnProceed.setOnClickListener(this);

        // The extra keys must match the ones the calling screen puts; a missing extra comes back
        // null and its view is shown empty.
        Intent intent = getIntent();
        patientName = intent.getStringExtra("patientName");
        patientPhone = intent.getStringExtra("patientPhone");
        patientEmail = intent.getStringExtra("patientEmail");
        serverDate = intent.getStringExtra("srvrDate");
        selectedTime = intent.getStringExtra("slctedTime");
        doctorId = intent.getStringExtra("dctrId");
        userId = intent.getStringExtra("usrId");
        timeId = intent.getStringExtra("timeId");
        calendarDate = intent.getStringExtra("clndarDate");
        hsptlName = intent.getStringExtra("hospitalName");
        hsptlAddress = intent.getStringExtra("hospitalAddress");
        hsptlFee = intent.getStringExtra("hospitalFee");
        patientAge = intent.getStringExtra("patientAge");

        tvApDate.setText(calendarDate);
        tvApTime.setText(selectedTime);
        tvPatientName.setText(patientName);
        tvPatientMobile.setText(patientPhone);
        tvPatientEmail.setText(patientEmail);
        tvHsptlAddress.setText(hsptlAddress);
        tvHsptlName.setText(hsptlName);
        tvPatientAge.setText(patientAge);
        // For a hospitalFee of "500" the label reads "Pay Rs. 500".
        tvHsptlfee.setText("Pay Rs. " + hsptlFee);
        dateTime = serverDate;
        amount = hsptlFee;
        // No separator is added, so for userId "42" the redirect string is the redirect base
        // immediately followed by 42; the cancel string is built the same way.
        redirectUrlString = redirectUrl + userId;
        cancelUrlString = cancelUrl + userId;


        // petientOrderId is still unset at this point, because the order id only exists once an
        // online booking response has arrived.
        orderId = petientOrderId;

    }

    @Override
    public boolean onNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View view) {
        // The checked option is read only when Proceed is pressed; with nothing selected
        // getCheckedRadioButtonId returns -1, neither branch matches, and the click does nothing.
        if (view.getId() == R.id.btn_proceed) {
            int radio_id = radioGroup.getCheckedRadioButtonId();
            radioButton = findViewById(radio_id);

            if (radio_id == R.id.rb_pay_coc) {

                sendBookAppointmentDetail();

            } else if (radio_id == R.id.rb_pay_online) {

                getOnlinePayment();

            }
        }
    }

    /**
     * The dialog button returns to MainScreenActivity with SINGLE_TOP and CLEAR_TOP, so an
     * existing instance in the task is brought forward and the screens above it, this one
     * included, are removed; the dialog is dismissed before finish so its window is not left
     * attached to a finishing activity.
     */
    private void getAppointmentBooked() {

        View customAlert = LayoutInflater.from(this).inflate(R.layout.confirm_appointment_dialog, null);
        TextView tvConfirmAppointment = customAlert.findViewById(R.id.tv_confirm_appntmnt);
        Button btnSubmit = customAlert.findViewById(R.id.btn_submitAppointment);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setView(customAlert);
        AlertDialog dialog = alertDialog.create();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfirmBookingAppointment.this, MainScreenActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    /**
     * First step of the pay-at-clinic chain: it books the slot and, when the status is "success",
     * stores appointmentid, orderid and checkout_amount before calling appCheckOut, which needs
     * the first two. Any other status is shown as a toast and the chain stops there. Every branch
     * dismisses this call's own spinner.
     */
    public void sendBookAppointmentDetail() {


        InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
        // The argument order must match InterfaceDoctorList.bookAppointment; getOnlinePayment
        // sends the same values in the same order.
        Call<Map> bookAppointmentCall = interfaceDoctorList.bookAppointment(API_ACCESS_KEY, patientName, patientPhone, dateTime, timeId, doctorId, patientEmail, patientAge, userId);
        bookAppointmentCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {

                    if (response.body().get("status").toString().equals("success")) {
                        mProgressDialog.dismiss();
                        appntmntId = response.body().get("appointmentid").toString();
                        orderid = response.body().get("orderid").toString();
                        checkoutAmount = response.body().get("checkout_amount").toString();
                        appCheckOut();
                        // The two ids are joined with no separator, so "A12" and "O34" show as
                        // "A12O34".
                        Toast.makeText(ConfirmBookingAppointment.this, appntmntId + orderid, Toast.LENGTH_SHORT).show();
                    } else {
                        mProgressDialog.dismiss();
                        String msg = response.body().get("status").toString();
                        Toast.makeText(ConfirmBookingAppointment.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On a non-2xx HTTP response the reason phrase is shown and nothing is stored.
                    mProgressDialog.dismiss();
                    Toast.makeText(ConfirmBookingAppointment.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(ConfirmBookingAppointment.this, t.getMessage(), Toast.LENGTH_LONG).show();
                Log.d("TAG", "Error" + t.getMessage());
            }
        });

    }

    /**
     * Second step: sends the stored user, appointment and order ids to the checkout endpoint and
     * moves on to myAppCod only when the status is "success". On any other status the server's
     * "msg" field is shown and the chain stops; the booking made in step one is not undone here.
     */
    private void appCheckOut() {

        InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);

        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Checking Appointment Details");
        mProgressDialog.show();

        Call<Map> mapCall = interfaceDoctorList.appcheckout(API_ACCESS_KEY, userId, appntmntId, orderid);
        mapCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {
                    if (response.body().get("status").toString().equals("success")) {
                        mProgressDialog.dismiss();
                        myAppCod();
                    } else {
                        mProgressDialog.dismiss();
                        String msg = response.body().get("msg").toString();
                        Toast.makeText(ConfirmBookingAppointment.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mProgressDialog.dismiss();
                    Toast.makeText(ConfirmBookingAppointment.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(ConfirmBookingAppointment.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("TAG", "Error" + t.getMessage());
            }
        });

    }

    /**
     * Last server step: sends the same three ids as appCheckOut and, when the status is "success",
     * opens the confirmation dialog through getAppointmentBooked.
     */
    private void myAppCod() {

        InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);

        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();

        Call<Map> mapCall = interfaceDoctorList.myAppCod(API_ACCESS_KEY, userId, appntmntId, orderid);
        mapCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {
                    if (response.body().get("status").toString().equals("success")) {
                        mProgressDialog.dismiss();
                        getAppointmentBooked();
                    } else {
                        mProgressDialog.dismiss();
                        String msg = response.body().get("msg").toString();
                        Toast.makeText(ConfirmBookingAppointment.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    mProgressDialog.dismiss();
                    Toast.makeText(ConfirmBookingAppointment.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(ConfirmBookingAppointment.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("TAG", "Error" + t.getMessage());
            }
        });

    }

    /**
     * Online path: repeats the booking call and, instead of running the checkout chain, starts
     * WebViewActivity with the payment parameters. Because the order id comes from this response,
     * the payment screen opens only after a successful booking.
     */
    private void getOnlinePayment() {
        InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        final ProgressDialog mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
        Call<Map> bookAppointmentCall = interfaceDoctorList.bookAppointment(API_ACCESS_KEY, patientName, patientPhone, dateTime, timeId, doctorId, patientEmail, patientAge, userId);
        bookAppointmentCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()) {

                    if (response.body().get("status").toString().equals("success")) {
                        mProgressDialog.dismiss();
                        appntmntId = response.body().get("appointmentid").toString();
                        petientOrderId = response.body().get("orderid").toString();
                        checkoutAmount = response.body().get("checkout_amount").toString();

                    } else {
                        mProgressDialog.dismiss();
                        Toast.makeText(ConfirmBookingAppointment.this, response.body().get("status").toString(), Toast.LENGTH_SHORT).show();
                        // Returning here means no payment intent is built when the status is not
                        // "success".
                        return;
                    }
                    // orderId is set only from petientOrderId, which is first filled by the lines
                    // above, so it has to be refreshed before the intent reads it.
                    orderId = petientOrderId;

                    // amount, accessCode, merchantId and currency must all be non-empty, or a
                    // toast is shown and the payment screen is not opened; orderId and the URLs
                    // are not checked here.
                    if (!accessCode.equals("") && !merchantId.equals("") && !currency.equals("") && !amount.equals("")) {
                        Intent intent = new Intent(ConfirmBookingAppointment.this, WebViewActivity.class);
                        // Each value passes through ServiceUtility.chkNull and is cast back to
                        // String before it is put under the key the payment screen reads.
                        intent.putExtra("access_code", (String) ServiceUtility.chkNull(accessCode));
                        intent.putExtra("merchant_id", (String) ServiceUtility.chkNull(merchantId));
                        intent.putExtra("order_id", (String) ServiceUtility.chkNull(orderId));
                        intent.putExtra("currency", (String) ServiceUtility.chkNull(currency));
                        intent.putExtra("amount", (String) ServiceUtility.chkNull(amount));
                        intent.putExtra("redirect_url", (String) ServiceUtility.chkNull(redirectUrlString));
                        intent.putExtra("cancel_url", (String) ServiceUtility.chkNull(cancelUrlString));
                        intent.putExtra("rsa_key_url", (String) ServiceUtility.chkNull(rsaKeyUrl));
                        startActivity(intent);
                    } else {
                        showToast("All parameters are mandatory.");
                    }
                } else {
                    mProgressDialog.dismiss();
                    Toast.makeText(ConfirmBookingAppointment.this, response.message(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(ConfirmBookingAppointment.this, t.getMessage(), Toast.LENGTH_LONG).show();
                Log.d("TAG", "Error" + t.getMessage());
            }
        });

    }

    /**
     * Adds a prefix, so "All parameters are mandatory." is shown as "Toast: All parameters are
     * mandatory.".
     */
    public void showToast(String msg) {

        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();

    }

    /**
     * Handles the same submit button id as the dialog listener, but starts MainScreenActivity
     * without SINGLE_TOP or CLEAR_TOP and does not dismiss any dialog.
     */
    public void btnAppointmentOk(View view) {
        if (view.getId() == R.id.btn_submitAppointment) {
            Intent intent = new Intent(this, MainScreenActivity.class);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;

    }

    /**
     * These lifecycle hooks copy petientOrderId into orderId, so when the screen comes back from
     * WebViewActivity, orderId holds the order id of the last successful online booking.
     */
    @Override
    protected void onStart() {
        super.onStart();
        orderId = petientOrderId;
    }

    @Override
    protected void onRestart() {
        orderId = petientOrderId;
        super.onRestart();
    }

    @Override
    protected void onResume() {
        orderId = petientOrderId;
        super.onResume();
    }

    @Override
    protected void onPause() {
        orderId = petientOrderId;
        super.onPause();
    }


}
