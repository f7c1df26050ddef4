/*
 * Verifies a password-reset OTP for the mobile number passed in the "forgotpassword" intent extra,
 * and on success opens the change-password screen with the user id returned by the server. A
 * receiver registered in onCreate and unregistered in onDestroy fills the OTP field with the
 * digits of any "msgs" broadcast. onClick stores the trimmed OTP and the access key in fields, and
 * ForgotPassOtp then sends them. The progress bar is shown for the request and hidden in every
 * callback branch.
 */
package com.lanvalio.upchar.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

public class ForgotPasswordOtpActivity extends AppCompatActivity implements View.OnClickListener{

    /*** TEXT FIELDS***/
    EditText etOtpToForgotPass;

    /**** BUTTON */
    Button btnVerfiyOtpToForgotPass;

    /**** STRING */
    String forgotPassOtp;
    /**
     * forgotMobileNumber is read from the intent in onCreate; ApiAccessKey is set in onClick
     * before each request.
     */
    private String userId,ApiAccessKey,forgotMobileNumber;

    private TextView tvforgotpassOtpLoading;
    private ProgressBar progressBar;


    private final String TAG = "ForgotPasswordOtpActivity";

    /*** BASE URL FOR VERIFYING OTP */
    public static final String VERIFY_OTP = ServerUrl.of("https://www.clinic-app.example/webservicesci/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_otp);

        /**
         * ALL FIELDS VIEWS
         */
        etOtpToForgotPass = findViewById(R.id.et_OtptoForgotpass);
        btnVerfiyOtpToForgotPass = findViewById(R.id.btn_VerifyotpToForgotPass);
        tvforgotpassOtpLoading = findViewById(R.id.tv_forgotPassOtp_loading);
        progressBar = findViewById(R.id.forgotPassOtp_Progress_bar);

        /**
         * CLICK LISTNER FOR VERIFY FORGOT PASSWORD OTP
         */
        btnVerfiyOtpToForgotPass.setOnClickListener(this);
        // From here until onDestroy, broadcasts with the action "Message Receiver" reach
        // otpReceiver.
        registerReceiver(otpReceiver, new IntentFilter("Message Receiver"));

        // Null if the "forgotpassword" extra is absent, and it is sent to the server unchanged.
        forgotMobileNumber = getIntent().getStringExtra("forgotpassword");

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_VerifyotpToForgotPass:
                // Kept in a field because ForgotPassOtp reads forgotPassOtp rather than the text
                // field, so this assignment must happen before the call.
                forgotPassOtp = etOtpToForgotPass.getText().toString().trim();
                ApiAccessKey  = "YOUR_API_ACCESS_KEY";

                if (forgotPassOtp.isEmpty()){
                    etOtpToForgotPass.setError("Enter Valid Otp");
                }else{
                    /*** METHOD FOR VERIFING OTP */
                    ForgotPassOtp();
                }
                break;

                default:
        }
    }

    /**
     *  METHOD FOR VERIFING OTP    *
     **/

    public void ForgotPassOtp() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(VERIFY_OTP).addConverterFactory(GsonConverterFactory.create()).build();

        UpchaarApi upchaarApi = retrofit.create(UpchaarApi.class);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);

        // Arguments go in the order mobile number, OTP, key.
        Call<Map> call = upchaarApi.forgotVerifyOTP(forgotMobileNumber,forgotPassOtp,ApiAccessKey);
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {

                if (response.isSuccessful()){

                    progressBar.setVisibility(View.GONE);
                    // Success depends on "status" equalling the string "success", not on "msg" as
                    // in the other OTP screen; any other status shows the server's "msg" as a
                    // toast.
                    if (response.body().get("status").equals("success")){
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ForgotPasswordOtpActivity.this, response.body().get("msg").toString(), Toast.LENGTH_SHORT).show();

                        /**FORGOT PASSWORD USER ID */
                        final String forgotUserId = response.body().get("userid").toString();

                        Intent intent = new Intent(ForgotPasswordOtpActivity.this, ChangePasswordActivity.class);
                        // The server's "userid" value is handed on under the extra name
                        // "forgotUserId", which the change-password screen is expected to read.
                        intent.putExtra("forgotUserId",forgotUserId);
                        // Reuses the change-password screen if it is already on top; this screen
                        // stays in the back stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }else{
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ForgotPasswordOtpActivity.this, response.body().get("msg").toString(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    progressBar.setVisibility(View.GONE);
                    // A non-2xx status shows the HTTP reason phrase, and unlike EnterOtpActivity
                    // the loading text is left as it is.
                    Toast.makeText(ForgotPasswordOtpActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ForgotPasswordOtpActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }







    // Fills the OTP field with the digits of a received message
    @SuppressLint("LongLogTag") private BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getExtras() != null){
                    if (intent.getStringExtra("msgs") != null) {
                        String message = intent.getStringExtra("msgs");
                        Log.e(TAG,"Message received");
                        // Keeps only the digits, so "OTP: 73 19" becomes "7319".
                        String Otp = message.replaceAll("\\D","");
                        etOtpToForgotPass.setText(Otp);
                    }
                }
            }catch (Exception e){
                // Errors are only printed, and the field keeps its previous text.
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate.
        unregisterReceiver(otpReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides any spinner still showing when the screen returns to the foreground; onRestart
        // below does the same before this runs.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        progressBar.setVisibility(View.GONE);
    }
}
