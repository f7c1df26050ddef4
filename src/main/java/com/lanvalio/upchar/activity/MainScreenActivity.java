/*
 * Hosts one fragment at a time in main_container, swapped by the bottom bar. It reads the
 * signed-in user's id, saved at login, from the default shared preferences. The profile item
 * instead fetches the profile for that id and, once it arrives, starts UpdateProfileActivity with
 * its fields as extras.
 */
package com.lanvalio.upchar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.api.ApiDoctorList;
import com.lanvalio.upchar.api.InterfaceDoctorList;
import com.lanvalio.upchar.fragments.HomeFragment;
import com.lanvalio.upchar.fragments.MyAppointmentsFragment;
import com.lanvalio.upchar.models.GetProfileData;
import com.lanvalio.upchar.models.GetProfileMainModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The signed-in user's home. The bottom bar switches between the home tiles and the user's
 * appointments; its profile entry loads the profile and opens it for editing.
 */
public class MainScreenActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    private BottomNavigationView bottomNavigationView;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        Toolbar toolbar = findViewById(R.id.toolbar_mainScreen);
        setSupportActionBar(toolbar);

        // Stays null when no login has saved an id.
        userId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("userId", null);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);
        // The fragments set the title themselves once their view exists.
        if (savedInstanceState == null) {
            loadFragment(new HomeFragment());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true marks the tapped item as selected. Each tap makes a new fragment, even
        // when the same item is tapped again.
        switch (item.getItemId()) {
            case R.id.nav_home:
                loadFragment(new HomeFragment());
                return true;
            case R.id.nav_appointments:
                loadFragment(new MyAppointmentsFragment());
                return true;
            case R.id.nav_profile:
                // The profile opens as its own screen, so the selection stays where it was.
                getProfile();
                return false;
        }
        return false;
    }

    private void loadFragment(Fragment fragment) {
        // replace removes whatever fragment the container held, so only one is shown. The
        // transaction is not added to the back stack, so back leaves this screen instead of
        // undoing a switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    private void getProfile() {
        InterfaceDoctorList interfaceDoctorList = ApiDoctorList.getDoctorList().create(InterfaceDoctorList.class);
        // Each tap of the profile item sends a new request, and nothing on screen changes until
        // the answer arrives.
        Call<GetProfileMainModel> call = interfaceDoctorList.getProfileDetail(ApiDoctorList.API_ACCESS_KEY, userId);
        call.enqueue(new Callback<GetProfileMainModel>() {
            @Override
            public void onResponse(Call<GetProfileMainModel> call, Response<GetProfileMainModel> response) {
                // A 2xx status with no data is handled like an error status: both show the same
                // toast.
                if (response.isSuccessful() && response.body().getData() != null) {
                    GetProfileData profile = response.body().getData();
                    // These are the extras UpdateProfileActivity fills its form from.
                    Intent intent = new Intent(MainScreenActivity.this, UpdateProfileActivity.class);
                    intent.putExtra("username", profile.getFNAME());
                    intent.putExtra("usermobile", profile.getMOBILE());
                    intent.putExtra("useremail", profile.getEMAIL());
                    intent.putExtra("userdob", profile.getDOB());
                    intent.putExtra("usergender", profile.getGENDER());
                    intent.putExtra("bloodgroup", profile.getBGROUP());
                    intent.putExtra("userheight", profile.getHEIGHT());
                    intent.putExtra("userweight", profile.getWEIGHT());
                    intent.putExtra("userImageurl", profile.getPROFILEIMG());
                    startActivity(intent);
                } else {
                    Toast.makeText(MainScreenActivity.this, "Profile not available", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetProfileMainModel> call, Throwable t) {
                // Network errors and unreadable bodies land here and show the failure's own
                // message.
                Toast.makeText(MainScreenActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
