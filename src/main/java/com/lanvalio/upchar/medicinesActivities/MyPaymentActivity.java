/*
 * Shows a payment screen with two buttons and views for a name, date, address, amount and a round
 * image. onCreate only looks these views up and does not fill any of them. Tapping mCoc_Payment
 * opens ThanksPaymentActivity.
 */
package com.lanvalio.upchar.medicinesActivities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanvalio.upchar.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyPaymentActivity extends AppCompatActivity {
    private Button mOnline_Payment, mCoc_Payment;
    CircleImageView mPay_Image;
    private TextView mPay_Name, mPay_Date, mPay_Address, mPay_Amount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_payment);

        mOnline_Payment = findViewById(R.id.bt_Online_Payment);
        mCoc_Payment = findViewById(R.id.bt_Coc_Payment);

        mPay_Image = findViewById(R.id.civ_Pay_Image);
        mPay_Name = findViewById(R.id.tv_Pay_Name);
        mPay_Date = findViewById(R.id.tv_Pay_Date);
        mPay_Address = findViewById(R.id.tv_Pay_Address);
        mPay_Amount = findViewById(R.id.tv_Pay_Amount);


        // The thanks screen is started on top without finishing this one, so Back from it returns
        // here; no extras are put on the intent.
        mCoc_Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPaymentActivity.this, ThanksPaymentActivity.class);
                startActivity(intent);
            }
        });

    }
}
