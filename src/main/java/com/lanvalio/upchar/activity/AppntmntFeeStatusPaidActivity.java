/*
 * Shows a summary of a paid appointment fee. It reads six string extras from the launching intent
 * and puts each into its own text view: payment mode, payment date, booking date, tracking id,
 * order id and bank info. The toolbar's up arrow goes back.
 */
package com.lanvalio.upchar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.lanvalio.upchar.R;

public class AppntmntFeeStatusPaidActivity extends AppCompatActivity {

    private Toolbar tbAppntmntFeeStatusPaidActivity;
    private TextView tvPaymentMode,tvPaymentDate,tvBookDate,tvTrackId,tvOrderId,tvPaymentBankInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appntmnt_fee_status_paid);

        tbAppntmntFeeStatusPaidActivity = findViewById( R.id.tb_AppntmntFeeStatusPaidActivity );
        tbAppntmntFeeStatusPaidActivity.setTitle("Appointment Payment Status");
        setSupportActionBar(tbAppntmntFeeStatusPaidActivity);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvPaymentMode = findViewById(R.id.tv_PaymentMode);
        tvPaymentDate = findViewById(R.id.tv_PaymentDate);
        tvBookDate = findViewById(R.id.tv_BookDate);
        tvTrackId = findViewById(R.id.tv_TrackId);
        tvOrderId = findViewById(R.id.tv_OrderId);
        tvPaymentBankInfo = findViewById(R.id.tv_PaymentBankInfo);

        // These keys must match the capitalised ones AppointmentDetailsActivity puts. A missing
        // extra yields null, which TextView.setText shows as empty text.
        tvPaymentMode.setText(getIntent().getStringExtra("PaymentMode"));
        tvPaymentDate.setText(getIntent().getStringExtra("PaymentDate"));
        tvBookDate.setText(getIntent().getStringExtra("BookDate"));
        tvTrackId.setText(getIntent().getStringExtra("TrackId"));
        tvOrderId.setText(getIntent().getStringExtra("OrderId"));
        tvPaymentBankInfo.setText(getIntent().getStringExtra("BankInfo"));

    }
    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation is handled like the back key, which finishes this screen; the superclass
        // result is still returned afterwards.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
