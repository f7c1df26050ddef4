/*
 * Collects mobile, password, email and full name, checks them locally, and registers the user
 * through a Retrofit call whose reply is read as a JSON map. onClick validates in a fixed order
 * and stops at the first failing field, showing the error on that field. SignUPUser runs only when
 * everything passes and the terms box is ticked. A "Successfully Registered" reply carries the new
 * user id on to the OTP screen, while duplicate mobile or email replies are shown as toasts. The
 * progress bar is shown for the request and hidden when it ends or the screen comes back into
 * view.
 */
package com.lanvalio.upchar.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.internal.LinkedTreeMap;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.api.UpchaarApi;
import com.lanvalio.upchar.api.ServerUrl;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener {
    // it is our base url API
    private String SIGN_UP_API_URL = ServerUrl.of("https://www.healthapp.example/webservices/");
    private CheckBox chSignUp;
    private TextView tvSignupLoading, tvTermAndCondition;
    /**
     * Filled from the form on each sign-up press. ApiAccessKey is set there too, before SignUPUser
     * reads it.
     */
    private String mobile, password, email, name, ApiAccessKey, notificationToken;
    private ProgressBar progressBar;
    //    this is to get  Id
    EditText etMobile, etPassword, etEmail, etFullName;
    // This is for sign up button
    Button btnSignUp;
    //    It is for Facebook to get some Initial data
    LoginButton btnFbLogin;
    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;
    FacebookCallback<LoginResult> facebookCallback;
    //    its to show facebook profile image
    ImageView ivFbUserImage;
    private AccessTokenTracker accessTokenTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // This is to get some initial data from Edit text
        etMobile = findViewById(R.id.et_mobile);
        etPassword = findViewById(R.id.et_password);
        etEmail = findViewById(R.id.et_email);
        etFullName = findViewById(R.id.et_fullName);
        tvSignupLoading = findViewById(R.id.tv_signup_loading);
        progressBar = findViewById(R.id.signup_Progress_bar);
        chSignUp = findViewById(R.id.ch_SignUp);
        tvTermAndCondition = findViewById(R.id.tv_TermAndCondition);
        btnSignUp = findViewById(R.id.btn_SignUP);
        btnSignUp.setOnClickListener(this);

        // Attaches the terms listener only after the checkbox has been looked up; calling it
        // earlier would hit a null field.
        checkMethod();

    }

    /**
     * Registers a listener that reacts only when the box becomes unticked, showing a dismissible
     * reminder; ticking it shows nothing. Each call replaces any earlier listener with an
     * identical one.
     */
    private void checkMethod() {
        chSignUp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SignupActivity.this);
                    builder.setMessage("Apply Term And Condition");
                    builder.setCancelable(true);

                    builder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_SignUP:
                // Validation reads the trimmed values that the request sends.
                mobile = etMobile.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                email = etEmail.getText().toString().trim();
                name = etFullName.getText().toString().trim();
                ApiAccessKey = "YOUR_API_ACCESS_KEY";
                // Checks run in this order and stop at the first hit: empty mobile, password,
                // email and name, then email shape, mobile shape and terms. So an empty email gets
                // "Enter Email" even if the mobile is malformed.
                if (mobile.isEmpty()) {
                    etMobile.setError("Enter Mobile Number");
                } else if (password.isEmpty()) {

                    etPassword.setError("Enter Password");
                } else if (email.isEmpty()) {

                    etEmail.setError("Enter Email ");
                } else if (name.isEmpty()) {

                    etFullName.setError("Enter Full Name");
                } else if (!(email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))) {

                    etEmail.setError("Invalid Email Address");
                } else if (!mobile.matches("[0-9]{10}")) {

                    // Exactly ten digits are required: "9876543210" passes, while "+919876543210"
                    // and "98765-43210" fail.
                    etMobile.setError("Invalid Mobile Number");
                } else if (!chSignUp.isChecked()) {

                    // The terms must be ticked before the form is sent.
                    checkMethod();
                } else {
                    // Only reached when every check has passed and the terms are ticked.
                    SignUPUser();
                }
                break;
        }
    }

    private void SignUPUser() {
        // Making request to sign up
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SIGN_UP_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // A new Retrofit instance with a Gson converter is built on every submit. The converter is
        // what turns the reply into the raw Map read below.
        UpchaarApi upchaarApi = retrofit.create(UpchaarApi.class);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // The form fields are read and trimmed again here. The call runs straight after validation
        // in onClick, so these are the same values that passed.
        Call<Map> signUpCall = upchaarApi.registerUser(

                etMobile.getText().toString().trim(),
                etPassword.getText().toString().trim(),
                etEmail.getText().toString().trim(),
                etFullName.getText().toString().trim(),
                ApiAccessKey);
        signUpCall.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {

                if (response.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    // msg is compared as exact text. A reply with any other msg hides the spinner
                    // and shows nothing else.
                    if (response.body().get("msg").toString().equals("Successfully Registered")) {
                        Log.e("SignUpActivity", "Response is" + response.body());
                        // With a raw Map target, Gson turns the nested data object into a
                        // LinkedTreeMap, hence the casts. A field sent as a JSON number comes back
                        // as a Double, so 42 would read as "42.0".
                        String userId = ((LinkedTreeMap) response.body().get("data")).get("USERID").toString();
                        String name = ((LinkedTreeMap) response.body().get("data")).get("FNAME").toString();
                        String email = ((LinkedTreeMap) response.body().get("data")).get("EMAIL").toString();
                        String mobile = ((LinkedTreeMap) response.body().get("data")).get("MOBILE").toString();

                        Toast.makeText(SignupActivity.this, userId + "-" + name + "-" + email + "-" + mobile, Toast.LENGTH_SHORT).show();
                        // pass the user id on to the OTP screen
                        Intent intent = new Intent(SignupActivity.this, EnterOtpActivity.class);
                        intent.putExtra("userId", userId);
                        // SINGLE_TOP reuses an OTP screen already on top instead of stacking
                        // another. This screen stays in the back stack beneath it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                    else if (response.body().get("msg").toString().equals("Mobile Already Exist")) {

                        Toast.makeText(SignupActivity.this, response.body().get("msg").toString(), Toast.LENGTH_LONG).show();
                    } else if (response.body().get("msg").toString().equals("Email Already Exist")) {
                        Toast.makeText(SignupActivity.this, response.body().get("msg").toString(), Toast.LENGTH_SHORT).show();


                    }

                } else {
                    // Non-2xx replies show only the HTTP reason phrase.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(SignupActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // It is for error
                Toast.makeText(SignupActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Hides a spinner left visible when the user went on to the OTP screen and came back.
        progressBar.setVisibility(View.GONE);

}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the foreground, including after onRestart, so the
        // spinner starts hidden whenever the screen is shown.
        progressBar.setVisibility(View.GONE);

    }
}
