/*
 * Lets a user verify a one-time password (OTP) with a web service, or ask for a new one through a
 * dialog. onCreate binds the views, reads the user id from the launching intent and registers a
 * receiver that copies the digits of any incoming "msgs" extra into the OTP field; onDestroy
 * unregisters that receiver. Clicks go through onClick: the verify button calls EnterOtp once the
 * field is non-empty, and the resend text opens a dialog whose button calls ResendOtp. Each
 * request builds its own Retrofit client, shows the progress bar, and hides it again in every
 * callback branch.
 */
package com.lanvalio.upchar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.api.UpchaarApi;
import com.lanvalio.upchar.api.ServerUrl;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class EnterOtpActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Base URL for the resend request; verification uses VERIFY_OTP, which points at a different
     * service path.
     */
    public static final String RESEND_OTP = ServerUrl.of("https://www.clinic-app.example/webservicesci/");
    public static final String VERIFY_OTP = ServerUrl.of("https://www.clinic-app.example/webservices/");
    private TextView tvResendOtp,tvEnterOtpLoading;
    private EditText etEnterOtp,etEnterMobileToResendOtp;
    /**
     * ApiAccessKey is assigned in onClick before either request reads it; userID comes from the
     * launching intent and is sent unchanged with every verify request.
     */
    private String ApiAccessKey,enterMobile,userID;
    private Button btnVerityOtp,btnResendOtp;
    private AlertDialog dialog;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private ProgressBar progressBar;


    private final String TAG = "EnterOtpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp);
        tvResendOtp = findViewById(R.id.tv_resendOtp);
        etEnterOtp = findViewById(R.id.et_enterOtp);
        tvEnterOtpLoading  = findViewById(R.id.tv_enterOtp_loading);
        progressBar = findViewById(R.id.enterOtp_Progress_bar);
        btnVerityOtp = findViewById(R.id.btn_verifyOtp);
        btnVerityOtp.setOnClickListener(this);
        tvResendOtp.setOnClickListener(this);

        // Null when the launching intent has no "userId" extra, and a null value is passed to
        // verifyOtp as is.
        userID = getIntent().getStringExtra("userId");

        // Any broadcast with the action "Message Receiver" reaches otpReceiver from here until the
        // unregister call in onDestroy.
        registerReceiver(otpReceiver, new IntentFilter("Message Receiver"));
    }



    /**
     * ALL BUTTON CLICK LISTNER IS HERE.
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_verifyOtp:
                String enterOtp = etEnterOtp.getText().toString().trim();
                // Set here because EnterOtp reads the field rather than taking the key as an
                // argument.
                ApiAccessKey = "YOUR_API_ACCESS_KEY";

                // Input is trimmed first, so "   " counts as empty; no request is sent until the
                // field holds text.
                if (enterOtp.isEmpty()){
                    etEnterOtp.setError("Please Enter One Time Password (Otp)");
                }else{
                    EnterOtp();
                }

                break;
            case R.id.tv_resendOtp:
                ApiAccessKey = "YOUR_API_ACCESS_KEY";
                TextViewResendOtp();
                break;

                default:
        }
    }


    /**
     * METHOD FOR SHOWING DIALOG BOX IN SCREEN
      */
    private void TextViewResendOtp() {
        //Show Dialog Here
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent; the AlertDialog supplies the container once setView is called.
        View promptView =layoutInflater.inflate(R.layout.resend_otp,null);

        etEnterMobileToResendOtp = promptView.findViewById(R.id.et_enterMobileToResend);
        btnResendOtp = promptView.findViewById(R.id.btn_resendOtp);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);

        // Kept in a field so the success callback in ResendOtp can dismiss it. Each tap on the
        // resend text builds a new dialog and replaces this field and both dialog view fields.
        dialog = alertDialogBuilder.create();

        btnResendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is kept in enterMobile, but ResendOtp reads the dialog's text
                // field again when it builds the request.
                enterMobile = etEnterMobileToResendOtp.getText().toString().trim();
                if (enterMobile.isEmpty()){
                    etEnterMobileToResendOtp.setError("Please Enter Valid Mobile Number");
                }else{
                    ResendOtp();
                }
            }
        });
        dialog.show();
    }



    /**
     * RESEND OTP METHOD
     */
    private void ResendOtp() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RESEND_OTP)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        UpchaarApi upchaarApi = retrofit.create(UpchaarApi.class);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        // The mobile number comes straight from the dialog's field, which is why the dialog must
        // have been opened before this method runs.
        Call<Map> call = upchaarApi.resendOtp(etEnterMobileToResendOtp.getText().toString().trim(),ApiAccessKey);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {

                // Only a successful response dismisses the dialog.
                if (response.isSuccessful()){

                    progressBar.setVisibility(View.GONE);
                    // The body's "msg" value is shown, and the dialog closes only on this branch.
                    Toast.makeText(EnterOtpActivity.this,response.body().get("msg").toString(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();

                }else{
                    progressBar.setVisibility(View.GONE);
                    // Unsuccessful responses carry no parsed body
                    String msg = response.body() != null ? response.body().get("msg").toString() : response.message();
                    Toast.makeText(EnterOtpActivity.this,msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // Unlike the response branches, a network failure also hides the loading text.
                tvEnterOtpLoading.setVisibility(View.GONE);
                Toast.makeText(EnterOtpActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * METHOD CALLING WEB-SERVICE
     */
    private void EnterOtp() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(VERIFY_OTP)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        UpchaarApi upchaarApi = retrofit.create(UpchaarApi.class);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        // The OTP is read again from the field along with the stored user id and key; arguments go
        // in the order OTP, user id, key.
        Call<Map> call = upchaarApi.verifyOtp(etEnterOtp.getText().toString().trim(),userID,ApiAccessKey);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                if (response.isSuccessful()){
                    progressBar.setVisibility(View.GONE);

                    // Only the exact text "Verified Successfully" counts as success; any other
                    // message, even one differing only in case, is shown as a toast and the user
                    // stays here.
                    if (response.body().get("msg").toString().equals("Verified Successfully")){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(EnterOtpActivity.this, response.body().get("msg").toString(), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(EnterOtpActivity.this,LoginScreenActivtiy.class);
                        // FLAG_ACTIVITY_SINGLE_TOP reuses the login screen if it is already on
                        // top; this activity is not finished, so it stays in the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(EnterOtpActivity.this, response.body().get("msg").toString(), Toast.LENGTH_SHORT).show();

                    }
                }else{
                    progressBar.setVisibility(View.GONE);
                    tvEnterOtpLoading.setVisibility(View.GONE);
                    // A non-2xx status shows the HTTP reason phrase and does not read the body.
                    Toast.makeText(EnterOtpActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                tvEnterOtpLoading.setVisibility(View.GONE);
                Toast.makeText(EnterOtpActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }








    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(otpReceiver);
    }

    // Fills the OTP field with the digits of a received message
    private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent != null && intent.getExtras() != null) {
                    if (intent.getStringExtra("msgs") != null) {

                        String message = intent.getStringExtra("msgs");

                        Log.e(TAG, "Message received");

                        // Strips every non-digit and joins what is left, so "Your OTP is 4821."
                        // gives "4821", while "Code 4821 valid 10 min" gives "482110".
                        String Otp = message.replaceAll("\\D", "");

                        etEnterOtp.setText(Otp);
                    }
                }
            }catch (Exception e){
                // Any exception is only printed, and the OTP field keeps its previous text.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears a spinner left visible when the user comes back to this screen after it was
        // stopped.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onRestart, so on a restart the bar is hidden twice, which does
        // no harm.
        progressBar.setVisibility(View.GONE);
    }
}
