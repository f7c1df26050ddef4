/*
 * Checks that email and password are filled, then posts them with the access key. On a "success"
 * status it stores the user's id, name, email and mobile in the default shared preferences, opens
 * MainScreenActivity and closes itself. The forgot-password path asks for a mobile number in a
 * dialog and posts it; on success it opens ForgotPasswordOtpActivity with that number. Both calls
 * are asynchronous Retrofit calls that show the progress bar while they run. They toast the
 * service's msg, the HTTP reason or the failure's message.
 */
package com.lanvalio.upchar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.api.ServerUrl;
import com.lanvalio.upchar.api.UpchaarApi;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Logs the user in with email and password and remembers the user for the next start. Also leads
 * to sign up, and to a new password through an OTP sent to the user's mobile.
 */
public class LoginScreenActivtiy extends AppCompatActivity implements View.OnClickListener {
    // it is our base url API
    private String LOGIN_API_URL = ServerUrl.of("https://www.healthapp.example/webservices/");
    /**
     * etEnterMobileToForgotPass and dialog are bound anew each time the forgot-password dialog
     * opens. ForgotPassword reads both, so it only works after that dialog has been shown.
     */
    private EditText etEmail, etPassword, etEnterMobileToForgotPass;
    private Button btnLogin;
    private TextView tvSignUp, tvForgotPassword;
    private ProgressBar progressBar;
    private AlertDialog dialog;
    /**
     * ApiAccessKey is set in onClick before either call is made, and LoginUser and ForgotPassword
     * read it from here instead of taking it as an argument.
     */
    private String email, password, ApiAccessKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);
        etEmail = findViewById(R.id.et_loginEmail);
        etPassword = findViewById(R.id.et_loginPassword);
        btnLogin = findViewById(R.id.btn_login);
        tvSignUp = findViewById(R.id.tv_signUp);
        tvForgotPassword = findViewById(R.id.tv_forgotPassword);
        progressBar = findViewById(R.id.login_Progress_bar);
        btnLogin.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                email = etEmail.getText().toString();
                password = etPassword.getText().toString();
                ApiAccessKey = "YOUR_API_ACCESS_KEY";
                // Checks stop at the first empty field, as on the sign-up screen.
                if (email.isEmpty()) {
                    etEmail.setError("Enter Email ");
                } else if (password.isEmpty()) {
                    etPassword.setError("Enter Password");
                } else {
                    LoginUser();
                }
                break;
            case R.id.tv_signUp:
                startActivity(new Intent(this, SignupActivity.class));
                break;
            case R.id.tv_forgotPassword:
                ApiAccessKey = "YOUR_API_ACCESS_KEY";
                // The key is set here too, since the forgot-password path never passes through the
                // login branch above.
                ForgotPasswordDialog();
                break;
        }
    }

    /**
     * Builds a new Retrofit client on each call from LOGIN_API_URL. ServerUrl.of keeps the
     * address's path, so the base still ends in "/" as Retrofit requires.
     */
    private UpchaarApi upchaarApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(LOGIN_API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(UpchaarApi.class);
    }

    private void LoginUser() {
        // Stays visible until one of the callbacks runs; every path there hides it again.
        progressBar.setVisibility(View.VISIBLE);
        Call<Map> call = upchaarApi().loginUser(
                etPassword.getText().toString().trim(),
                etEmail.getText().toString().trim(),
                ApiAccessKey);
        // enqueue runs the request off the UI thread and delivers both callbacks on it, so the
        // views and toasts below can be touched directly.
        call.enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                progressBar.setVisibility(View.GONE);
                // isSuccessful means a 2xx status. Any other status shows the HTTP reason phrase
                // instead of reading the body.
                if (response.isSuccessful()) {
                    // A good login carries the user's data; any other answer shows the service's
                    // msg and stays here.
                    if (response.body().get("status").toString().equals("success")) {
                        LinkedTreeMap data = (LinkedTreeMap) response.body().get("data");
                        // The keys are the ones the other screens read the signed-in user from.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor.putString("userId", data.get("USERID").toString());
                        editor.putString("name", data.get("FNAME").toString());
                        editor.putString("userEmail", data.get("EMAIL").toString());
                        editor.putString("userMobile", data.get("MOBILE").toString());
                        // apply writes to disk in the background, but the values are already in
                        // memory when MainScreenActivity reads userId in its onCreate.
                        editor.apply();
                        Intent intent = new Intent(LoginScreenActivtiy.this, MainScreenActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        // Finishing keeps the login screen out of the back stack, so back from the
                        // main screen does not return here.
                        finish();
                    } else {
                        Toast.makeText(LoginScreenActivtiy.this, response.body().get("msg").toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(LoginScreenActivtiy.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LoginScreenActivtiy.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks for the mobile number in a dialog, in the manner of the resend-OTP dialog.
     */
    private void ForgotPasswordDialog() {
        // Each tap of the link makes a new view and dialog. The field keeps the latest dialog so
        // ForgotPassword's callback can dismiss it.
        View promptView = LayoutInflater.from(this).inflate(R.layout.forgot_password_dialog, null);
        etEnterMobileToForgotPass = promptView.findViewById(R.id.et_enterMobileToForgotPass);
        Button btnForgotPassword = promptView.findViewById(R.id.btn_forgotPassword);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptView);
        dialog = alertDialogBuilder.create();
        btnForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, and because of trim a field of spaces counts as
                // empty. The dialog stays open and shows the error.
                if (etEnterMobileToForgotPass.getText().toString().trim().isEmpty()) {
                    etEnterMobileToForgotPass.setError("Please Enter Valid Mobile Number");
                } else {
                    ForgotPassword();
                }
            }
        });
        dialog.show();
    }

    private void ForgotPassword() {
        // Final so the callback can pass on this same number, even if the field is edited while
        // the call runs.
        final String forgotMobile = etEnterMobileToForgotPass.getText().toString().trim();
        progressBar.setVisibility(View.VISIBLE);
        upchaarApi().forgotPassword(forgotMobile, ApiAccessKey).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The service's msg is shown whatever the status. Only "success" closes the
                    // dialog and moves on; any other status leaves the dialog open for another
                    // try.
                    Toast.makeText(LoginScreenActivtiy.this, response.body().get("msg").toString(), Toast.LENGTH_SHORT).show();
                    if (response.body().get("status").toString().equals("success")) {
                        dialog.dismiss();
                        // ForgotPasswordOtpActivity reads the number from this extra.
                        Intent intent = new Intent(LoginScreenActivtiy.this, ForgotPasswordOtpActivity.class);
                        intent.putExtra("forgotpassword", forgotMobile);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(LoginScreenActivtiy.this, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LoginScreenActivtiy.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
