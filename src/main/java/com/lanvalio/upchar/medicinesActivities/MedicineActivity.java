/*
 * Shows two buttons under a Medicine toolbar, each of which starts another screen of the medicine
 * section. This screen stays under them on the back stack.
 */
package com.lanvalio.upchar.medicinesActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.lanvalio.upchar.R;

/**
 * Entry of the medicine section: find a medical store, or see the orders already placed.
 */
public class MedicineActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept as fields only so this activity can register as their click listener.
     */
    private Button mSearch_Medical, mMy_Orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine);

        Toolbar toolbar = findViewById(R.id.toolbaar_medicine);
        toolbar.setTitle("Medicine");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        mSearch_Medical = findViewById(R.id.bt_Search_Medical);
        mMy_Orders = findViewById(R.id.bt_My_Medicine_Orders);
        mSearch_Medical.setOnClickListener(this);
        mMy_Orders.setOnClickListener(this);
    }

    /**
     * Each tap starts a new copy of the chosen screen. This one is not finished, so back from
     * either returns here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_Search_Medical:
                startActivity(new Intent(this, SearchMedicalActivity.class));
                break;
            case R.id.bt_My_Medicine_Orders:
                startActivity(new Intent(this, MyMedicineOrderActivity.class));
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Back finishes this screen, and the superclass's own up handling then gives this method's
        // result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
