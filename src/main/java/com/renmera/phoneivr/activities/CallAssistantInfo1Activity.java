/*
 * Shows the call assistant notice and always finishes with RESULT_OK and an int response code.
 * Going to the settings returns 1002; "not now" and back both return 1001.
 */
package com.renmera.phoneivr.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.renmera.phoneivr.R;

/**
 * First-run notice of the call assistant: asks the user to let the app start by itself. The main
 * screen reads the answer from "callassistantinfoactivity.response.type": 1002 when the user went
 * to the settings, 1001 when not now.
 */
public class CallAssistantInfo1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_assistant_info);
        findViewById(R.id.actionButton).setOnClickListener(v -> openSettings());
        findViewById(R.id.notNow).setOnClickListener(v -> finishWithResult(1001));
    }

    private void openSettings() {
        // Opens the system's details page for this app's own package; the result is set whatever
        // the user then does there.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getPackageName())));
        // The result is reported as soon as the settings page is launched, not after the user
        // returns from it.
        finishWithResult(1002);
    }

    /**
     * The main screen expects a result intent in every case, back included.
     */
    private void finishWithResult(int responseType) {
        Intent intent = new Intent();
        intent.putExtra("callassistantinfoactivity.response.type", responseType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back reports 1001, the same as "not now", instead of the default cancelled result with
        // no data.
        finishWithResult(1001);
    }
}
