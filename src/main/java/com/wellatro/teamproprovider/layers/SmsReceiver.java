/*
 * Broadcast receiver that pulls each SMS part from the intent, strips its body down to digits and
 * hands them to one listener registered statically through bindListener.
 */
package com.wellatro.teamproprovider.layers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    /**
     * Static, so one bound listener serves every receiver instance; bindListener must run before
     * any SMS arrives, as the listener is called without a null check.
     */
    private static SmsListener mListener;
    String code;
    Boolean enabled = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        Object[] pdus = (Object[]) data.get("pdus");

        if (pdus != null) {
            for (Object pdu : pdus) {
                AppLogger.log("SMS","recived");
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
                smsMessage.getDisplayOriginatingAddress();

                // keep only the digits of the message body
                code = smsMessage.getMessageBody().replaceAll("[^0-9]", "");

                AppLogger.log("SMS Sender","sender");

                // Each PDU is handled separately, so a multi-part message reaches the listener
                // once per part; e.g. the body 'Code: 48 21' yields 4821.
                if(enabled){
                    mListener.messageReceived(code);
                }
            }
        }else {
            AppLogger.log("SMS","Null");
        }
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }
}
