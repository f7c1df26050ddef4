/*
 * Screen that inflates the location-selection layout and looks up its current-location button and
 * manual-location text view. Its click handler switches on the clicked view's id, and the case for
 * the current-location button only breaks, so a click there changes nothing.
 */
package com.lanvalio.upchar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvalio.upchar.R;

public class SelectLocationActivity extends AppCompatActivity implements View.OnClickListener {
private Button bt_SelectCurrentLocation;
    private TextView tv_SelectManualLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);

        bt_SelectCurrentLocation=findViewById(R.id.bt_SelectCurrentLocation);
        tv_SelectManualLocation=findViewById(R.id.tv_SelectManualLocation);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_SelectCurrentLocation:

                break;
        }
    }


}
