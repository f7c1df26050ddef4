/*
 * Sets a new password for the user id handed over by the forgot-password flow. onCreate keeps the
 * forgotUserId extra. A button click trims the input, rejects it when empty and otherwise calls
 * ChnagePassword. That method builds a Gson-backed Retrofit client and queues changePassword with
 * the user id, the new password and the access key. The callback hides the progress bar and shows
 * the server's "msg". On status "success" it opens the login screen and closes this one.
 */
package com.lanvalio.upchar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener{
    private EditText etEnterNewPassword;
    private Button btnUpdatePasword;
    private String changepassword,ApiAccessKey,forgetUserId;
    /**
     * Used as the Retrofit base URL each time ChnagePassword builds its client.
     */
    private final static String CHANGE_PASS=ServerUrl.of("https://clinic-api.example/webservicesci/");
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        etEnterNewPassword=findViewById(R.id.et_enterNewPassword);
        btnUpdatePasword=findViewById(R.id.btn_updateNewPassword);
        // Sent as-is as the user id; it is null if the launching screen did not supply
        // forgotUserId.
        forgetUserId=getIntent().getStringExtra("forgotUserId");
        progressBar=findViewById(R.id.changePass_Progress_bar);
        btnUpdatePasword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_updateNewPassword){
            // trim makes input of only spaces count as empty: "   " becomes "" and is rejected.
            changepassword=etEnterNewPassword.getText().toString().trim();
            // Set on each click before ChnagePassword runs, which reads it for the request.
            ApiAccessKey="YOUR_API_ACCESS_KEY";
            if(changepassword.isEmpty()){
                etEnterNewPassword.setError("Enter Otp");
            }else {
                ChnagePassword();
            }

        }
    }

    /**
     * Builds a new Retrofit client on every call; enqueue sends the request off the main thread,
     * and Retrofit delivers the callbacks on the Android main thread, so they can touch views.
     */
    private void ChnagePassword() {
        //making retrofit object with GSON
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CHANGE_PASS)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        //making an interface object using retrofit
        UpchaarApi upchaarApi = retrofit.create(UpchaarApi.class);
        // Shown before the request is queued; every callback path below hides it again.
        progressBar.setVisibility(View.VISIBLE);
        // Reads the field again with the same trim, so within this click it sends the value that
        // was just checked.
        upchaarApi.changePassword(forgetUserId,etEnterNewPassword.getText().toString().trim(),ApiAccessKey).enqueue(new Callback<Map>() {
            @Override
            public void onResponse(Call<Map> call, Response<Map> response) {
               if (response.isSuccessful()){
                   progressBar.setVisibility(View.GONE);
                   // Gson parses the body into a raw Map, so status is compared as text; only an
                   // exact, case-sensitive "success" moves on, and any other status shows msg and
                   // stays on this screen.
                   if (response.body().get("status").toString().equals("success")){
                       Toast.makeText(ChangePasswordActivity.this,response.body().get("msg").toString(),Toast.LENGTH_SHORT).show();
                       Intent intent=new Intent(ChangePasswordActivity.this,LoginScreenActivtiy.class);
                       intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                       startActivity(intent);
                       // finish removes this screen, so pressing back on the login screen does not
                       // return here.
                       finish();
                   }
                   else {
                       Toast.makeText(ChangePasswordActivity.this,response.body().get("msg").toString(),Toast.LENGTH_SHORT).show();
                   }
               }
               else {
                   progressBar.setVisibility(View.GONE);
                   // error responses carry no parsed body
                   String message = response.body() != null ? response.body().get("msg").toString() : response.message();
                   Toast.makeText(ChangePasswordActivity.this,message,Toast.LENGTH_SHORT).show();
               }
            }

            @Override
            public void onFailure(Call<Map> call, Throwable t) {
                // Runs on network errors or when the body cannot be converted; the message is
                // joined straight after "Failed" with no space.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ChangePasswordActivity.this,"Failed"+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
