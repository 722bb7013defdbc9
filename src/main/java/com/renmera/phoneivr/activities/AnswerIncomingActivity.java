/*
 * Shows and controls one call slot held by CallManager, either the slot named in the intent or the
 * subclass's default slot. The screen closes at once if that slot has no call. Otherwise it
 * registers itself as that slot's CallManager listener, which hides the answer button, updates the
 * timer and closes the screen. Mute and speaker go to AudioController and are saved in Prefs per
 * slot, so each slot keeps its own toggle state.
 */
package com.renmera.phoneivr.activities;

import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.R;

import java.util.Locale;

import app.api2.AudioController;
import app.api2.CallManager;
import app.helpers.Prefs;

/**
 * The screen of the ringing call (call slot 1 of InCallServiceStarPhone), opened from its
 * notification: caller, time on the call, answer, end, mute and speaker. It closes when the call
 * is removed.
 */
public class AnswerIncomingActivity extends AppCompatActivity implements CallManager.CallListener {

    /**
     * The slot key used for every CallManager, AudioController and Prefs call on this screen, so
     * all of them refer to the same call.
     */
    private int callType;
    private View answerButton;
    private TextView timerText;

    /**
     * The call slot this screen controls when the intent names none.
     */
    protected int getDefaultCallType() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_call);

        // 0 means the extra is absent, and then the subclass's default slot is used.
        callType = getIntent().getIntExtra("com.renmera.callingappstar.call.type", 0);
        if (callType == 0) {
            callType = getDefaultCallType();
        }
        ((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("com.renmera.phoneivr.activities.name"));
        ((TextView) findViewById(R.id.number)).setText(getIntent().getStringExtra("com.renmera.phoneivr.activities.number"));
        timerText = findViewById(R.id.callTime);
        answerButton = findViewById(R.id.answer);

        Call call = CallManager.getInstance().getCall(callType);
        // The call may already be gone by the time the notification is tapped, so the screen
        // closes before any listener is attached.
        if (call == null) {
            finish();
            return;
        }
        // Visible only while ringing; the listener callbacks hide it once the call leaves that
        // state.
        answerButton.setVisibility(call.getState() == Call.STATE_RINGING ? View.VISIBLE : View.GONE);
        answerButton.setOnClickListener(v -> CallManager.getInstance().answer(getApplicationContext(), callType));
        findViewById(R.id.endCall).setOnClickListener(v -> CallManager.getInstance().endCall(callType));

        CompoundButton muteButton = findViewById(R.id.mute);
        // Saved state is restored before the listener is attached, so restoring the toggle does
        // not fire a mute or unmute.
        muteButton.setChecked(Prefs.isCallMute(this, callType));
        muteButton.setOnCheckedChangeListener(this::onMuteChanged);
        CompoundButton speakerButton = findViewById(R.id.speaker);
        speakerButton.setChecked(Prefs.isCallSpeaker(this, callType));
        speakerButton.setOnCheckedChangeListener(this::onSpeakerChanged);

        // Registered last, after every view used by the callbacks has been bound.
        CallManager.getInstance().addListener(callType, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so CallManager no longer calls back into a destroyed activity.
        CallManager.getInstance().removeListener(callType, this);
    }

    private void onMuteChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            AudioController.mute(this);
        } else {
            AudioController.unmute(this);
        }
        Prefs.setCallMute(this, isChecked, callType);
    }

    private void onSpeakerChanged(CompoundButton button, boolean isChecked) {
        // Unchecking always routes to the earpiece, whatever route was in use before speaker was
        // turned on.
        AudioController.setAudioRoute(isChecked ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_EARPIECE, callType);
        Prefs.setCallSpeaker(this, isChecked, callType);
    }

    @Override
    public void onAnswered(Call call) {
        answerButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnswering() {
    }

    @Override
    public void onDisconnected() {
        finish();
    }

    /**
     * InCallServiceStarPhone calls this when the call has become active.
     */
    @Override
    public void onHeld() {
        answerButton.setVisibility(View.GONE);
    }

    @Override
    public void onTick(int tickCount) {
        // tickCount is read as seconds, so 125 shows "02:05"; minutes are not wrapped, so 3700
        // shows "61:40".
        timerText.setText(String.format(Locale.ENGLISH, "%02d:%02d", tickCount / 60, tickCount % 60));
    }
}
