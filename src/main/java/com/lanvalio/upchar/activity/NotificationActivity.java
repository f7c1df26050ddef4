/*
 * Reads two string extras from the intent that started this screen and shows each in its own text
 * view, once, when the screen is created.
 */
package com.lanvalio.upchar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lanvalio.upchar.R;

/**
 * Opened from a push notification; shows its sender ("nMessage") and message id ("msg1").
 */
public class NotificationActivity extends AppCompatActivity {

    private TextView tvNotificationFrom, tvNotificationMessageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        tvNotificationFrom = findViewById(R.id.tv_notificationFrom);
        tvNotificationMessageId = findViewById(R.id.tv_notificationMessageId);

        // getStringExtra gives null for a missing extra, and TextView shows null as empty text.
        tvNotificationFrom.setText(getIntent().getStringExtra("nMessage"));
        tvNotificationMessageId.setText(getIntent().getStringExtra("msg1"));
    }
}
