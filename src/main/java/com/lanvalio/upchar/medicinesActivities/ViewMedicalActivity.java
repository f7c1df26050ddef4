/*
 * Shows the details of one medical store, passed in through the launching intent, and lets the
 * user go on to order. onCreate sets up the toolbar with an up arrow, reads the store's image
 * resource id and text fields from the intent extras, writes them into the views and loads the
 * picture with Glide. The activity is itself the click listener for the order button, and onClick
 * opens OrderActivity.
 */
package com.lanvalio.upchar.medicinesActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanvalio.upchar.R;

public class ViewMedicalActivity  extends AppCompatActivity implements View.OnClickListener {
    TextView vmMedical_Name,vmOwner_Name,vmOpen_Time,vmClose_Timing,vmLicence_Number,vmMedical_Address;
    ImageView vmMedidal_Image;
    Button vmOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_medical);

        Toolbar toolbar = findViewById(R.id.toolbaar_ViewMedicalStore);
        toolbar.setTitle("Medical Store Detail");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        vmMedidal_Image=findViewById(R.id.iv_vmMedidal_Image);
        vmMedical_Name=findViewById(R.id.tv_vmMedical_Name);
        vmOwner_Name=findViewById(R.id.tv_vmOwner_Name);
        vmOpen_Time=findViewById(R.id.tv_vmOpen_Time);
        vmClose_Timing=findViewById(R.id.tv_vmClose_Timing);
        // vmLicence_Number is looked up but no extra is read for it, so it keeps whatever text the
        // layout gives it.
        vmLicence_Number=findViewById(R.id.tv_vmLicence_Number);
        vmMedical_Address=findViewById(R.id.tv_vmMedical_Address);
        vmOrder=findViewById(R.id.bt_vmOrder);

        // The activity itself handles the click, so a tap lands in onClick below.
        vmOrder.setOnClickListener(this);

        Intent intent = getIntent();
        // These keys must match the ones the launching screen puts in. An absent image extra
        // yields 0, and an absent string extra yields null, which setText shows as empty text.
        int  Medical_Image= intent.getIntExtra("mMedical_Image",0);
        String  Medical_Name= intent.getStringExtra("mMedical_Name");
        String  Owner_Name= intent.getStringExtra("mOwner_Name");
        String  Open_Time= intent.getStringExtra("mOpen_Time");
        String  Close_Time= intent.getStringExtra("mClose_Time");
        String  Medical_Address= intent.getStringExtra("mMedical_Address");

        vmMedical_Name.setText(Medical_Name);
        vmOwner_Name.setText(Owner_Name);
        vmOpen_Time.setText(Open_Time);
        vmClose_Timing.setText(Close_Time);
        vmMedical_Address.setText(Medical_Address);
        // Glide loads the drawable by its resource id and is bound to the application context, so
        // the request is not tied to this activity's lifecycle.
        Glide.with(getApplicationContext()).load(Medical_Image).into(vmMedidal_Image);

    }

    @Override
    public void onClick(View view) {

        // OrderActivity is started on top of this screen with no extras, so it gets none of the
        // store details shown here; Back returns to this screen.
        Intent intent=new Intent(ViewMedicalActivity.this,OrderActivity.class);
        startActivity(intent);

    }
}
