/*
 * Loads the user's arrival or departure card state from the server, then shows the matching form
 * fragment or closes with a message. The card JSON comes in the intent as a string. Its type, 0
 * for arrival and 1 for departure, picks the request URL, and the reply decides whether the form
 * may open. The progress dialog shown before the request is dismissed in onCardInfoLoaded once a
 * fragment is placed or the screen closes. Activity results and permission results go on to every
 * attached fragment, and a settings selection restarts the screen.
 */
package com.renmera.phoneivr.browser.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import app.api2.FragmentTransactor;
import app.api2.RequestManager;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import ui.callback.SettingsHost;

import app.camera.BaseFormFragment;
import app.camera.ImmigrationDepartureFragment;
import app.camera.ImmigrationFormFragment;

public class ImmigrationActivity extends AppCompatActivity implements SettingsHost {
    /**
     * Parsed from the intent extra and kept so that the form fragments get the same data.
     */
    private JSONObject immigrationData = null;
    private int immigrationType;
    private DialogFragment fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_immigration);

        setupToolbar();

        String immigrationDataStr = getIntent().getStringExtra("com.renmera.phoneivr.immigration.data");
        // A missing, empty or unparseable extra closes the screen before any dialog or request.
        if (immigrationDataStr == null || immigrationDataStr.equals("")) {
            finish();
            return;
        }

        try {
            immigrationData = new JSONObject(immigrationDataStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (immigrationData == null) {
            finish();
            return;
        }

        fragmentManager = AppHelper.showProgressDialog(this);

        immigrationType = immigrationData.optInt("type", -1);

        String url = "";
        // Both URLs add the session user id as a user_id query parameter.
        if (immigrationType == 0) {
            url = Definitions.getImmigrationCardUrl() + "?user_id=" + UserSession.userId;
        } else if (immigrationType == 1) {
            url = Definitions.getDepartureParamsUrl() + "?user_id=" + UserSession.userId;
        }

        RequestManager.getInstance().requestJson(null, responseListener, this::onLoadError, url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }

    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onSelect() {
        // Restarts with the same intent; the new instance runs attachBaseContext again and so
        // picks up the saved language.
        final Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.applySavedLanguage(newBase));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each attached fragment gets every result, whatever request code it carries.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // response handlers
    private final Response.Listener<JSONObject> responseListener = this::onCardInfoLoaded;

    private void onCardInfoLoaded(JSONObject response) {
        // Replies that arrive after the activity is destroyed are dropped.
        if (isDestroyed()) return;
        // An answer that arrives while the screen is stopped is shown once it starts again.
        if (getSupportFragmentManager().isStateSaved()) {
            // The observer removes itself before replaying, so the reply is handled once, on the
            // next start.
            getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onStart(@NonNull LifecycleOwner owner) {
                    owner.getLifecycle().removeObserver(this);
                    onCardInfoLoaded(response);
                }
            });
            return;
        }
        // For arrival, a missing arrival_completed counts as 1, meaning done, so the form opens
        // only on an explicit 0.
        if (immigrationType == 0) {
            int cardCompleted = response.optInt("arrival_completed", 1);
            if (cardCompleted != 0) {
                // The toast uses the application context, which outlives this finishing activity.
                finish();
                Toast.makeText(
                        MyApplication.getAppContext(),
                        R.string.you_have_already_completed_the_arrival_card,
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                final BaseFormFragment f = ImmigrationFormFragment.newInstance(
                        immigrationData,
                        response.optString("card_number", "")
                );
                FragmentTransactor.getInstance().replaceFragment(
                        getSupportFragmentManager(),
                        f,
                        R.id.fragmentLayout,
                        false
                );
            }
        } else {
            // This branch covers departure and any type other than 0. The form opens only when
            // arrival_completed is 1, which is also the value when the key is missing, and the
            // whole reply is passed to the form.
            int cardCompleted = response.optInt("arrival_completed", 1);
            if (cardCompleted != 1) {
                finish();
                Toast.makeText(
                        MyApplication.getAppContext(),
                        R.string.please_complete_the_arrival_card_first,
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                final BaseFormFragment f = ImmigrationDepartureFragment.newInstance(
                        immigrationData,
                        response.optString("card_number", ""),
                        response
                );
                FragmentTransactor.getInstance().replaceFragment(
                        getSupportFragmentManager(),
                        f,
                        R.id.fragmentLayout,
                        false
                );
            }
        }

        // Runs after either branch, whether a fragment was placed or the screen is finishing.
        fragmentManager.dismiss();
    }

    /**
     * A failed load closes the screen and shows an error toast.
     */
    private void onLoadError(VolleyError error) {
        finish();
        Toast.makeText(MyApplication.getAppContext(), R.string.Error, Toast.LENGTH_SHORT).show();
    }
}
