/*
 * Shows the Ambulance layout under a toolbar titled Ambulance, whose up arrow works like the back
 * key.
 */
package com.lanvalio.upchar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.lanvalio.upchar.R;

/**
 * The Ambulance tile's screen: its title and the way back home.
 */
public class AmbulanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ambulance);
        Toolbar toolbar = findViewById(R.id.toolbar_ambulance);
        toolbar.setTitle("Ambulance");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as back and returns to the screen that opened this one; returning true reports
        // the up tap as handled.
        onBackPressed();
        return true;
    }
}
