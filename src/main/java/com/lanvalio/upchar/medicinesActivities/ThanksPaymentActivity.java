/*
 * Shows the confirmation screen that follows a payment choice and fades in the thank-you text when
 * it opens. The name, date, address, amount and image views are looked up but nothing is written
 * into them here.
 */
package com.lanvalio.upchar.medicinesActivities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalio.upchar.R;

public class ThanksPaymentActivity extends AppCompatActivity {
    private TextView mThanks_Name, mThanks_Date, mThanks_Address, mThanks_Amount;
    private ImageView mThanks_Image;
    private TextView mThanks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks_payment);

        mThanks = findViewById(R.id.tv_Thanks);
        mThanks_Name = findViewById(R.id.tv_Thanks_Name);
        mThanks_Date = findViewById(R.id.tv_Thanks_Date);
        mThanks_Address = findViewById(R.id.tv_Thanks_Address);
        mThanks_Amount = findViewById(R.id.tv_Thanks_Amount);

        mThanks_Image = findViewById(R.id.iv_Thanks_Image);

        Animation anm = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // reset rewinds the loaded animation and clearAnimation drops anything still running on
        // the view, so the fade always starts from its first frame.
        anm.reset();
        mThanks.clearAnimation();
        mThanks.startAnimation(anm);


    }
}
