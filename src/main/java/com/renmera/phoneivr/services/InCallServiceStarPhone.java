/*
 * Acts as the app's telecom in-call service. Each added call is classified as incoming (type 1) or
 * outgoing (type 2), registered with CallManager and announced with a notification. Its removal
 * reverses all of this and resets the saved active, mute and speaker flags. The static
 * ringingService and otherCallService fields allow one incoming and one outgoing call at a time,
 * and further calls are rejected or disconnected. While a call is tracked, the proximity sensor
 * holds a screen-off wake lock when something is near, and a call turning active starts its timer
 * and notifies CallManager listeners.
 */
package com.renmera.phoneivr.services;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import com.renmera.phoneivr.MyApplication;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.helpers.Prefs;

import app.api2.CallManager;
import app.api2.NotificationHelper;

/**
 * Service for communication channel
 */
public class InCallServiceStarPhone extends InCallService {
    /**
     * Set while an outgoing call is tracked; together with ringingService it decides when the
     * proximity sensor is set up or torn down.
     */
    public static InCallService otherCallService;
    public static InCallService ringingService;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private int wakeLockFlag = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
    private PowerManager.WakeLock proximityWakeLock;
    /**
     * Records each call's type from onCallAdded. Calls that were rejected or disconnected there
     * have no entry, and the removal and state-change handlers skip them.
     */
    private Map<Call, Integer> callTypes = new HashMap<>();

    /**
     * Showing notification for the call type
     *
     * @param context App context
     * @param call    Call object
     * @param type    Call type
     */
    private void notifyCallType(Context context, Call call, int type) {
        if (type == 1) {
            NotificationHelper.getInstance().showIncomingCallNotification(context, call, true);
        } else if (type == 2) {
            NotificationHelper.getInstance().showOutgoingCallNotification(context, call);
        }
    }

    /**
     * Called when a new call is added to this service
     *
     * @param call The new call object
     */
    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);

        // The sensor is set up only when neither slot is taken, that is, for the first call.
        if (ringingService == null && otherCallService == null) {
            setupProximitySensor();
        }

        // Registered before the state checks, so rejected calls get the callback too; without an
        // entry in callTypes they are ignored.
        call.registerCallback(callCallback);

        // A call that is neither ringing nor dialing keeps type 0. It is still registered, but
        // notifyCallType shows nothing for it.
        int type = 0;

        if (call.getState() == Call.STATE_RINGING) {
            if (ringingService != null) {
                // A second incoming call while one is ringing is rejected without a text reply.
                call.reject(false, "");
                return;
            }
            ringingService = this;
            type = 1;
        } else if (call.getState() == Call.STATE_DIALING) {
            if (otherCallService != null) {
                call.disconnect();
                return;
            }
            otherCallService = this;
            type = 2;
        }
        callTypes.put(call, type);

        // Register our relevant call with our CallManager singleton
        CallManager.getInstance().registerCall(type, call);

        notifyCallType(getApplicationContext(), call, type);
    }

    /**
     * Applies the route of the changed audio state
     *
     * @param callAudioState The CallAudioState object
     */
    @Override
    public void onCallAudioStateChanged(CallAudioState callAudioState) {
        super.onCallAudioStateChanged(callAudioState);

        setAudioRoute(callAudioState.getRoute());
    }

    /**
     * Called when a call is removed from this service
     *
     * @param call The call which is removed from in call service
     */
    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        // Calls turned away in onCallAdded have no entry and skip this cleanup.
        if (callTypes.get(call) != null) {
            int type = callTypes.get(call);
            CallManager.getInstance().stopTimer(type);
            CallManager.getInstance().notifyDisconnected(type);

            call.unregisterCallback(callCallback);

            if (type == 1) {
                ringingService = null;
            } else if (type == 2) {
                otherCallService = null;
            }

            // Clearing the CallManager slot and the saved flags means the next call of this type
            // starts with no leftover active, mute or speaker state.
            CallManager.getInstance().registerCall(type, null);
            NotificationHelper.getInstance().cancelCallNotification(type);
            Prefs.setCallActive(MyApplication.getAppContext(), false, type);
            Prefs.setCallMute(MyApplication.getAppContext(), false, type);
            Prefs.setCallSpeaker(MyApplication.getAppContext(), false, type);
        }

        // The sensor is torn down only when both slots are free, mirroring the setup in
        // onCallAdded.
        if (ringingService == null && otherCallService == null) {
            if (proximityWakeLock.isHeld()) {
                proximityWakeLock.release();
            }
            sensorManager.unregisterListener(proximityListener, proximitySensor);
        }
    }

    SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // Readings between -4 and 4 count as near. Near takes the wake lock for at most
                // ten minutes (10 * 60 * 1000 ms); far releases it.
                if (event.values[0] >= -4 && event.values[0] <= 4) {
                    if (proximityWakeLock != null && !proximityWakeLock.isHeld()) {
                        proximityWakeLock.acquire(10 * 60 * 1000L);
                    }
                } else {
                    if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
                        proximityWakeLock.release();
                    }
                }
            }
        }
    };

    /**
     * To turn off the screen when the earpiece is near the ear in the communication channel, we should
     * set this
     */
    private void setupProximitySensor() {
        try {
            // The constant is read by reflection; if that fails, wakeLockFlag keeps the value it
            // was initialised with.
            Field field = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
            wakeLockFlag = field.getInt(null);
        } catch (Throwable ignored) {
            // Keep the default flag if the field cannot be read
        }

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);

        if (powerManager != null) {
            proximityWakeLock = powerManager.newWakeLock(wakeLockFlag, getClass().getName());
        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            // The listener only switches the wake lock between near and far, so the normal sensor
            // rate is used.
            sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            if (callTypes.get(call) != null) {
                int type = callTypes.get(call);
                super.onStateChanged(call, state);

                // Entering the active state marks the call active in Prefs, starts its timer, and
                // calls onHeld on each listener registered for this type.
                if (state == Call.STATE_ACTIVE) {
                    Prefs.setCallActive(MyApplication.getAppContext(), true, type);
                    CallManager.getInstance().startTimer(type);

                    List<CallManager.CallListener> listeners = CallManager.getInstance().getListeners().get(type);

                    // With no listeners for this type, the handler returns after the timer has
                    // already started.
                    if (listeners == null) return;

                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).onHeld();
                    }
                }
            }
        }
    };
}
