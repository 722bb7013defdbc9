/*
 * Reuses the ringing call's screen for slot 2 by overriding only the slot used when the intent
 * names none.
 */
package com.renmera.phoneivr.activities;

/**
 * The screen of the call being dialled (call slot 2 of InCallServiceStarPhone), opened from its
 * notification; the same controls as the ringing call's screen, whose answer button stays hidden.
 */
public class AnswerOutgoingActivity extends AnswerIncomingActivity {

    @Override
    protected int getDefaultCallType() {
        return 2;
    }
}
