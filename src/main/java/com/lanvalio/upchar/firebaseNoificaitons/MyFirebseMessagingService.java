/*
 * Turns each received push message into a system notification. Tapping it opens
 * NotificationActivity with the sender and message id passed as extras.
 */
package com.lanvalio.upchar.firebaseNoificaitons;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.activity.NotificationActivity;

public class MyFirebseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent=new Intent(this, NotificationActivity.class);
        intent.putExtra("nMessage",remoteMessage.getFrom());
        intent.putExtra("msg1",remoteMessage.getMessageId());
        // With CLEAR_TOP, if NotificationActivity is already in the task, the activities above it
        // are finished instead of a new copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT makes every message share one pending-intent slot that
        // can fire only once.
        PendingIntent pendingIntent=PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationBilder=new NotificationCompat.Builder(this);
        notificationBilder.setContentTitle("Upchaar Notificaiton");
        // Data-only messages have no notification part, so the content text is null for them.
        notificationBilder.setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);
        notificationBilder.setAutoCancel(true);
        notificationBilder.setSmallIcon(R.drawable.upchar_logo);
        notificationBilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0,notificationBilder.build());

    }
}
