/*
 * Turns taps on call notification buttons into CallManager answer or end-call requests for the
 * call type carried in the intent. It then broadcasts ACTION_CLOSE_SYSTEM_DIALOGS so the
 * notification shade closes.
 */
package com.renmera.phoneivr.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api2.CallManager;

/**
 * Receiver class for call related notification button actions
 */
public class NotificationActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int callType = intent.getIntExtra("com.renmera.phoneivr.receivers.call.type", 0);
        // The call type defaults to 0 when the extra is missing; such intents, and intents with no
        // action, are ignored.
        if (action == null || callType == 0) {
            return;
        }

        if (action.equals("answer")) {
            answerCall(context, callType);
        } else if (action.equals("cancel")) {
            cancelCall(callType);
        }

        // Sent for any other action string too, as long as a call type was present.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void answerCall(Context context, int callType) {
        CallManager.getInstance().answer(context, callType);
    }

    private void cancelCall(int callType) {
        CallManager.getInstance().endCall(callType);
    }
}
