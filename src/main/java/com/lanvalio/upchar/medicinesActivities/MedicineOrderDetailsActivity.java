/*
 * Shows a fixed layout for one medicine order; this screen binds no views and reads nothing from
 * the intent that launched it.
 */
package com.lanvalio.upchar.medicinesActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvalio.upchar.R;

public class MedicineOrderDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_order_details);
    }
}
