/*
 * Account screen that shows the stored email and lets the user sign out, which clears the
 * signed-in flag, the privileged flag and the email in Prefs. Both sign-out and back close the
 * screen with RESULT_OK and an extra "SignAccountActivity.back.type" that tells the caller which
 * of the two happened.
 */
package com.renmera.phoneivr.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.ToolbarActivity;
import app.helpers.Prefs;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

public class SignAccountActivity extends ToolbarActivity {
    @Override
    public void onBackPressed() {
        finishWithResult(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sign_account);
        super.onCreate(savedInstanceState);
        findViewById(R.id.signOut).setOnClickListener(v -> onSignOutClicked(v));
        TextView emailTextView = (TextView) findViewById(R.id.email);
        emailTextView.setText(Prefs.getUserEmail(MyApplication.getAppContext()));
    }

    private void onSignOutClicked(View v) {
        signOut();
    }

    private void signOut() {
        Prefs.setSignedIn(MyApplication.getAppContext(), false);
        Prefs.setPrivileged(MyApplication.getAppContext(), false);
        Prefs.setUserEmail(MyApplication.getAppContext(), "");
        finishWithResult(1);
        finish();
    }

    // backType: 1 signed out, 2 back pressed
    private void finishWithResult(int backType) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("SignAccountActivity.back.type", backType);
        setResult(RESULT_OK, resultIntent);
        // The superclass version closes the screen; calling this class's onBackPressed would
        // re-enter finishWithResult.
        super.onBackPressed();
    }
}
