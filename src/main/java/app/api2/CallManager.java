/*
 * Tracks telephony calls by integer id and relays call events to per-id listener lists. Every
 * per-id store uses the same id, and registerCall fills the call, both lock objects and a zero
 * tick count. It must therefore run before any other method for that id, because the call and
 * timer methods look those entries up without null checks. Answer, end, hold and DTMF requests go
 * straight to the stored Call. Answering, disconnecting and one-second timer ticks are passed to
 * every listener registered under that id, and ticks are delivered on the main thread.
 */
package app.api2;

import android.content.Context;
import android.telecom.Call;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.renmera.phoneivr.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CallManager {

    private static final CallManager instance = new CallManager();
    /**
     * Each list is created on the first addListener for its id; nothing in this class removes a
     * list from the map.
     */
    private SparseArray<List<CallListener>> listenersByCall = new SparseArray<>();
    private SparseArray<Call> calls = new SparseArray<>();
    private SparseArray<Object> callLocks = new SparseArray<>();
    private SparseArray<Object> timerLocks = new SparseArray<>();
    private SparseArray<Timer> timers = new SparseArray<>();
    /**
     * Counts ticks since registerCall; startTimer does not reset it, so a restarted timer
     * continues from the previous count.
     */
    private SparseIntArray tickCounts = new SparseIntArray();

    private CallManager() {
    }

    /**
     * Shows the incoming-call notification with its flag set to false, then answers with the video
     * state the call currently reports. Each listener then gets onAnswering followed by
     * onAnswered, in registration order. An unknown id does nothing.
     */
    private void answerCall(Context context, int callId) {
        Call call = calls.get(callId);

        if (call != null) {
            NotificationHelper.getInstance().showIncomingCallNotification(context, call, false);
            call.answer(call.getDetails().getVideoState());

            List<CallListener> listeners = listenersByCall.get(callId);
            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onAnswering();
                    listeners.get(i).onAnswered(call);
                }
            }
        }
    }

    /**
     * Requires a registered id; for an unknown id calls.get returns null and a
     * NullPointerException is thrown.
     */
    private void disconnectCall(int callId) {
        calls.get(callId).disconnect();
    }

    public static CallManager getInstance() {
        return instance;
    }

    /**
     * Declines the call without sending a text message; this also requires a registered id.
     */
    private void rejectCall(int callId) {
        calls.get(callId).reject(false, "");
    }

    /**
     * Posts to the application's main-thread handler: a delay of zero runs as soon as possible,
     * any other value after that many milliseconds.
     */
    private void runOnMainThread(Runnable task, long delay) {
        if (delay == 0) {
            MyApplication.mainHandler.post(task);
        } else {
            MyApplication.mainHandler.postDelayed(task, delay);
        }
    }

    /**
     * Duplicates are not filtered, so adding the same listener twice delivers every event to it
     * twice.
     */
    public void addListener(int callId, CallListener listener) {
        List<CallListener> listeners = listenersByCall.get(callId);

        if (listeners != null) {
            listeners.add(listener);
        } else {
            listeners = new ArrayList<>();
            listeners.add(listener);
            listenersByCall.put(callId, listeners);
        }
    }

    public void answer(Context context, int callId) {
        answerCall(context, callId);
    }

    /**
     * A call that is still ringing is rejected, and a call in any other state is disconnected. An
     * unregistered id is ignored.
     */
    public void endCall(int callId) {
        Call call = calls.get(callId);

        if (call != null) {
            if (call.getState() == Call.STATE_RINGING) {
                rejectCall(callId);
            } else {
                disconnectCall(callId);
            }
        }
    }

    /**
     * Only relays the event; the call, its locks, its tick count and any running timer stay in
     * place.
     */
    public void notifyDisconnected(int callId) {
        List<CallListener> listeners = listenersByCall.get(callId);

        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onDisconnected();
            }
        }
    }

    /**
     * List.remove drops only the first equal entry, so one call undoes one addListener.
     */
    public void removeListener(int callId, CallListener listener) {
        List<CallListener> listeners = listenersByCall.get(callId);

        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public Call getCall(int callId) {
        return calls.get(callId);
    }

    /**
     * Returns the live internal map, so changes the caller makes affect later event delivery.
     */
    public SparseArray<List<CallListener>> getListeners() {
        return listenersByCall;
    }

    /**
     * Hold, unhold and both DTMF methods forward to the registered Call and throw
     * NullPointerException for an unknown id.
     */
    public void hold2(int callId) {
        calls.get(callId).hold();
    }

    public void playDtmfTone2(int callId, char c) {
        calls.get(callId).playDtmfTone(c);
    }

    /**
     * Replaces any running timer for the id with a new one that fires immediately and then every
     * 1000 ms. Synchronizing on the per-call lock keeps startTimer and stopTimer from interleaving
     * on the timers entry. That lock comes from registerCall, and synchronizing on a missing one
     * throws NullPointerException.
     */
    public void startTimer(int callId) {
        synchronized (callLocks.get(callId)) {
            Timer timer = timers.get(callId);

            if (timer != null) {
                try {
                    timer.cancel();
                    timers.put(callId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            timer = new Timer();
            timers.put(callId, timer);

            timer.schedule(new TimerTask() {
                // Runs on the main thread: it increments the stored count and passes the new value
                // to each listener, so the third tick after registration passes 3.
                private void tick(int callId) {
                    int tickCount = tickCounts.get(callId) + 1;
                    tickCounts.put(callId, tickCount);

                    List<CallListener> listeners = listenersByCall.get(callId);
                    if (listeners != null) {
                        for (int i = 0; i < listeners.size(); i++) {
                            listeners.get(i).onTick(tickCount);
                        }
                    }
                }

                @Override
                public void run() {
                    // The Timer thread only schedules the tick on the main thread with a 100 ms
                    // delay, so listener callbacks run on the main thread rather than the Timer
                    // thread.
                    synchronized (timerLocks.get(callId)) {
                        runOnMainThread(() -> tick(callId), 100);
                    }
                }
            }, 0, 1000);
        }
    }

    public void stopDtmfTone2(int callId) {
        calls.get(callId).stopDtmfTone();
    }

    /**
     * Cancelling stops further runs, but a tick already posted to the main handler still arrives.
     */
    public void stopTimer(int callId) {
        synchronized (callLocks.get(callId)) {
            Timer timer = timers.get(callId);

            if (timer != null) {
                try {
                    timer.cancel();
                    timers.put(callId, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void unhold2(int callId) {
        calls.get(callId).unhold();
    }

    /**
     * Registering an id again replaces the call and both locks and resets the count to 0. Its
     * listeners and any running timer are kept.
     */
    public void registerCall(int callId, Call call) {
        calls.put(callId, call);
        callLocks.put(callId, new Object());
        timerLocks.put(callId, new Object());
        tickCounts.put(callId, 0);
    }

    public interface CallListener {
        void onAnswered(Call call);

        void onAnswering();

        void onDisconnected();

        void onHeld();

        void onTick(int tickCount);
    }
}
