/*
 * Lists medicine orders in a vertical scrolling list. onCreate sets up the toolbar with an up
 * arrow, then builds the orders once through getMedicalOrderModelList and hands them to
 * MedicalOrderAdapter, which renders each row. The orders are created in code rather than loaded
 * from anywhere, so every launch shows the same ten entries, and each entry carries only a date
 * string. Tapping the up arrow leaves the screen the same way Back does.
 */
package com.lanvalio.upchar.medicinesActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.lanvalio.upchar.R;
import com.lanvalio.upchar.medicinesAdapter.MedicalOrderAdapter;
import com.lanvalio.upchar.medicinesModel.MedicalOrderModel;

import java.util.ArrayList;
import java.util.List;

public class MyMedicineOrderActivity extends AppCompatActivity {

    List<MedicalOrderModel> medicalOrderModelList = new ArrayList<>();
    RecyclerView rv_Medicine_Order;
    MedicalOrderAdapter mMedicalOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_medicine_order);

        Toolbar toolbar = findViewById(R.id.toolbaar_MyMedicineOrder);
        toolbar.setTitle("My Medicine Order");
        setSupportActionBar(toolbar);
        // These calls act on the toolbar only because setSupportActionBar above installed it as
        // the action bar; the up arrow they show leads to onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rv_Medicine_Order = findViewById(R.id.rv_Medicine_Order);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // data changes need no relayout of the list itself.
        rv_Medicine_Order.setHasFixedSize(true);
        rv_Medicine_Order.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets a list freshly built by getMedicalOrderModelList together with this
        // activity; rows appear in the order that method adds them.
        mMedicalOrderAdapter = new MedicalOrderAdapter(getMedicalOrderModelList(), this);
        rv_Medicine_Order.setAdapter(mMedicalOrderAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed finishes this activity as the Back key would, so the up arrow returns to
        // whichever screen started it; the result of super is still returned to the toolbar.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds ten orders, one per consecutive day, in ascending order; the only field set on each
     * is a day/month/year date string, so any other field the adapter reads keeps the model's
     * default value.
     */
    List<MedicalOrderModel> getMedicalOrderModelList() {

        List<MedicalOrderModel> medicalOrderModels = new ArrayList<>();

        MedicalOrderModel medicalOrderModel;


        // A new model is created before each setDate so every list slot holds its own object;
        // reusing a single instance would leave all ten rows showing the last date set.
        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("09/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("10/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("11/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("12/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("13/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("14/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("15/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("16/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("17/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        medicalOrderModel = new MedicalOrderModel();

        medicalOrderModel.setDate("18/10/2018");
        medicalOrderModels.add(medicalOrderModel);

        return medicalOrderModels;
    }
}
