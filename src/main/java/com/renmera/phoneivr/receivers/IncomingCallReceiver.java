/*
 * Reacts to phone-state broadcasts only while the call-assistant preference is on. When a call
 * with a known number starts ringing and overlays are allowed, it restarts the floating widget
 * service with that number. When the phone returns to idle while the widget is running, it sends
 * the service an empty number, which the service takes as the signal to stop after a delay.
 */
package com.renmera.phoneivr.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.services.FloatingWidgetService;

import app.helpers.Prefs;

/**
 * Receiver class for incoming calls
 */
public class IncomingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // Other actions, and all broadcasts while the assistant is switched off, fall through with
        // no effect.
        if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) && Prefs.isCallAssistantOnOff(MyApplication.getAppContext())) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state == null) {
                return;
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                if (number == null) {
                    return;
                }
                // Without overlay permission the service could not add its window, so it is not
                // started at all.
                if (!Settings.canDrawOverlays(context)) {
                    return;
                }
                Intent startIntent = new Intent(context, FloatingWidgetService.class);
                // Stopping first destroys any existing instance and its overlay. The start below
                // then creates a new instance that builds the overlay for this caller; an instance
                // that already had one would stop itself instead.
                context.stopService(startIntent);
                startIntent.putExtra("com.renmera.phoneivr.bubbles.phone.number", number);
                ContextCompat.startForegroundService(context, startIntent);
            } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // The number must be non-null here as well, so idle broadcasts that carry no
                // number leave a running widget alone.
                if (FloatingWidgetService.running && number != null) {
                    if (!Settings.canDrawOverlays(context)) {
                        return;
                    }
                    Intent startIntent = new Intent(context, FloatingWidgetService.class);
                    // An empty number tells FloatingWidgetService that the call is over: it waits
                    // ten seconds on a background thread and then stops.
                    startIntent.putExtra("com.renmera.phoneivr.bubbles.phone.number", "");
                    ContextCompat.startForegroundService(context, startIntent);
                }
            }
        }
    }
}
