/*
 * Receives incoming SMS broadcasts, decodes each PDU into a message and rebroadcasts its body
 * within this app under the action "Message Receiver" with the extra "msgs", where an in-app
 * listener can read it. Every exception is caught and printed rather than thrown.
 */
package com.lanvalio.upchar.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class MySMSBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = "IncomingSms";

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        try {

            if (bundle != null) {

                // "pdus" holds one raw byte array per message part; a long SMS arrives as several
                // parts, and each part is rebroadcast separately.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");

                if (pdusObj != null) {
                    for (Object aPdusObj : pdusObj) {

                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
                        String senderNum = currentMessage.getDisplayOriginatingAddress();
                        String message = currentMessage.getDisplayMessageBody();

                        // The inner try stops a failure on one part from skipping the remaining
                        // parts.
                        try {

                            // Logs only the last six characters of the sender; null or shorter
                            // senders are skipped, which avoids a substring range error.
                            if (senderNum != null && senderNum.length() >= 6) {
                                Log.e(TAG,senderNum.substring(senderNum.length()-6,senderNum.length()));
                            }

                            Intent messageintent = new Intent("Message Receiver");
                            // Limiting the broadcast to this package keeps the message body from
                            // reaching other apps.
                            messageintent.setPackage(context.getPackageName());
                            messageintent.putExtra("msgs", message);
                            context.sendBroadcast(messageintent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
