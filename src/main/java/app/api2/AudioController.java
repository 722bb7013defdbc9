/*
 * Wraps two audio controls for calls: muting or unmuting the microphone through the system
 * AudioManager, and changing the audio route of a call held by one of two InCallService references
 * on InCallServiceStarPhone.
 */
package app.api2;

import android.content.Context;
import android.media.AudioManager;
import android.telecom.InCallService;

import com.renmera.phoneivr.services.InCallServiceStarPhone;

public class AudioController {

    public static void mute(Context context) {
        setMicrophoneMuted(true, context);
    }

    private static void setMicrophoneMuted(boolean mute, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) return;

        // The mode is switched to MODE_IN_CALL on every call, before the mute check, so it changes
        // even when the mute state is already right.
        audioManager.setMode(AudioManager.MODE_IN_CALL);

        // Returns early when the microphone already has the wanted state, so repeated mute calls
        // do no work.
        if (audioManager.isMicrophoneMute() == mute) return;

        audioManager.setMicrophoneMute(mute);
    }

    public static void setAudioRoute(int route, int call) {

        InCallService service = null;

        // A call value of 1 selects ringingService and 2 selects otherCallService; any other value
        // leaves service null, so nothing happens.
        if (call == 1) service = InCallServiceStarPhone.ringingService;
        else if (call == 2) service = InCallServiceStarPhone.otherCallService;
        // The route is set only when it differs from the current CallAudioState route, and skipped
        // when the chosen service reference is null.
        if (service != null && service.getCallAudioState().getRoute() != route)
            service.setAudioRoute(route);
    }

    public static void unmute(Context context) {
        setMicrophoneMuted(false, context);
    }
}
