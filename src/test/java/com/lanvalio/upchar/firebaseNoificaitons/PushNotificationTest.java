/*
 * Checks what the app's Firebase messaging service does with an incoming message. notified()
 * builds the service, hands it a RemoteMessage made from a Bundle, and reads notification id 0
 * back from the shadow NotificationManager. Messages with or without a notification payload must
 * both give a notification with the app's fixed title. Its content intent must carry the sender
 * and message id to NotificationActivity.
 */
package com.lanvalio.upchar.firebaseNoificaitons;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lanvalio.upchar.R;
import com.lanvalio.upchar.activity.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /** The notification the app's messaging service posts for the message. */
    private static Notification notified(Bundle message) {
        Robolectric.buildService(MyFirebseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(message));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The service must post under id 0 with no tag for this lookup to find the notification.
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensIt() {
        Bundle message = new Bundle();
        message.putString("from", "1029384756");
        message.putString("google.message_id", "0:1700000000%abc");
        // The gcm.n. keys mark a notification payload in the Bundle: gcm.n.e set to 1 flags it,
        // and title and body become the message's notification fields.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Upchaar");
        message.putString("gcm.n.body", "Your appointment is confirmed");
        Notification notification = notified(message);
        // The title is the app's own fixed text rather than the pushed "Upchaar", while the body
        // is shown as sent.
        assertEquals("Upchaar Notificaiton", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your appointment is confirmed", notification.extras.getString(Notification.EXTRA_TEXT));

        // getSavedIntent gives the intent the PendingIntent was made from, which opens
        // NotificationActivity as a tap would.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity shown = Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
        assertEquals("1029384756", ((TextView) shown.findViewById(R.id.tv_notificationFrom)).getText().toString());
        assertEquals("0:1700000000%abc", ((TextView) shown.findViewById(R.id.tv_notificationMessageId)).getText().toString());
    }

    @Test
    public void dataOnlyPushMessageStillBecomesANotification() {
        Bundle message = new Bundle();
        message.putString("from", "1029384756");
        message.putString("google.message_id", "0:1700000001%abc");
        // With no gcm.n. keys the message carries only data, yet a notification must still be
        // posted, with the message id in the extra msg1.
        message.putString("appointment", "confirmed");
        Notification notification = notified(message);
        assertEquals("Upchaar Notificaiton", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("0:1700000001%abc", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("msg1"));
    }
}
