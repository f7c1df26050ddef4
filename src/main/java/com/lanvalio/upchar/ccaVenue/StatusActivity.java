/*
 * Shows the outcome of an online booking. It reads the "transStatus" string extra from the
 * launching intent and writes it into tvStatus after "Your Online Booking "; no other view is
 * filled here.
 */
package com.lanvalio.upchar.ccaVenue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalio.upchar.R;

public class StatusActivity extends AppCompatActivity {

    private TextView tvSeeDetails, tvStatus;
    private String mStatus;
    private ImageView ivSuccessFull, ivUnSuccessFull;
    private String orderId;
    private String appointmentId;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        tvSeeDetails = findViewById(R.id.tv_SeeDetails);
        tvStatus = findViewById(R.id.tv_Status);
        ivSuccessFull = findViewById(R.id.iv_SuccessFull);
        ivUnSuccessFull = findViewById(R.id.iv_UnSuccessFull);

        Toast.makeText(this, "Hello", Toast.LENGTH_SHORT).show();

        Intent checkTransIntent = getIntent();
        // When the extra is missing, mStatus is null and the text reads "Your Online Booking
        // null".
        mStatus = checkTransIntent.getStringExtra("transStatus");
        tvStatus.setText("Your Online Booking " + mStatus);
        Toast.makeText(this, "Status" + mStatus, Toast.LENGTH_SHORT).show();

    }
}
