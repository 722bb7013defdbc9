/*
 * Settings screen whose rows open dialogs, an email chooser, call-assistant settings or the
 * default-apps settings, or clear the image cache. The navigating flag blocks a second launch from
 * a double tap. Each guarded action sets it, and onResume and onDialogClosed clear it.
 * Registration requires sign-in first, returning through request code 1010. Choosing a language or
 * provider ends in onSelect, which schedules OldMainActivity and then ends the process. The
 * activity is registered with EventBus from onCreate until onDestroy.
 */
package com.renmera.phoneivr.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.base.ToolbarActivity;
import bus.EventBus;
import bus.Subscriber;
import ui.callback.ActionHost;
import ui.callback.DialogListener;
import ui.callback.SettingsHost;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;
import app.dialer.LanguageDialog;
import app.dialer.ProviderDialog;
import app.helpers.AppHelper;
import app.helpers.Prefs;
import app.helpers.UserSession;
import app.main.OldMainActivity;
import app.api2.RegistrationHelper;

import org.json.JSONObject;

public class SettingsActivity extends ToolbarActivity implements
        ActionHost, SettingsHost, Subscriber, DialogListener {

    private View registrationView;
    private View selectLanguageView;
    private View clearCacheView;
    private View selectProviderView;
    /**
     * True while a launched screen or dialog is pending.
     */
    private boolean navigating = false;

    /**
     * The registration row is only made visible and clickable when the remote flag is on;
     * otherwise it keeps its layout visibility. The language, cache and provider rows are enabled
     * only when coupons are enabled.
     */
    private void updateButtons() {
        if (OldMainActivity.remoteFlagEnabled) {
            registrationView.setVisibility(View.VISIBLE);
            registrationView.setOnClickListener(this::onRegistrationClick);
        }
        selectLanguageView.setEnabled(OldMainActivity.couponsEnabled);
        clearCacheView.setEnabled(OldMainActivity.couponsEnabled);
        selectProviderView.setEnabled(OldMainActivity.couponsEnabled);
    }

    private void onRegistrationClick(View aView) {
        startRegistration();
    }

    private void onSelectProviderClick(View aView) {
        showServerDialog();
    }

    private void onSelectLanguageClick(View aView) {
        showLanguageDialog();
    }

    private void onContactUsClick(View aView) {
        sendFeedbackEmail();
    }

    private void onCallAssistantClick(View aView) {
        callAssistant();
    }

    /**
     * Static because it needs no activity state. It has no navigating guard, so repeated taps each
     * start an asynchronous cache clear.
     */
    private static void onClearCacheClick(View aView) {
        AppHelper.clearGlideCacheAsync();
    }

    private void onOpenDialerSettingsClick(View aView) {
        openDefaultDialerSettings();
    }

    /**
     * The call-assistant screen is opened with request code 2, at most once until navigating is
     * cleared.
     */
    private void callAssistant() {
        if (!navigating) {
            navigating = true;
            AppHelper.openCallAssistantSettings(this, 2);
        }
    }

    private void sendFeedbackEmail() {
        if (!navigating) {
            navigating = true;
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // A mailto URI with ACTION_SENDTO limits the chooser to email apps. The subject is
            // prefilled and the body is empty.
            Uri data = Uri.fromParts("mailto", "feedback@mail.example", null);
            intent.setData(data);
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Star_Phone_Feedback));
            intent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.Star_Phone_Feedback)));
        }
    }

    private void openDefaultDialerSettings() {
        if (!navigating) {
            navigating = true;
            Intent intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);

            // The hint toast is shown before leaving for the system default-apps screen.
            Toast.makeText(getApplicationContext(), R.string.You_can_replace_the_current_default_phone_handler_with_another_app, Toast.LENGTH_LONG).show();

            startActivityForResult(intent, 1234);
        }
    }

    private void registerDevice() {
        RegistrationHelper.getInstance().showRegistrationDialog(
                SettingsActivity.this,
                this,
                2,
                1,
                "0",
                new JSONObject());
    }

    /**
     * Signed-in users register at once. Others go to sign-in, and onActivityResult registers them
     * if sign-in reports type 1.
     */
    private void startRegistration() {
        if (Prefs.isSignedIn(MyApplication.getAppContext())) {
            registerDevice();
        } else {
            AppHelper.openSignInForResult(this, 1010);
        }
    }

    /**
     * Opens the language dialog, guarded so a second tap cannot show it again.
     */
    private void showLanguageDialog() {
        if (!navigating) {
            navigating = true;
            new LanguageDialog(this).show(getSupportFragmentManager(), "LanguageDialogAppFragment");
        }
    }

    /**
     * Opens the provider dialog under the same guard.
     */
    private void showServerDialog() {
        if (!navigating) {
            navigating = true;
            new ProviderDialog(this).show(getSupportFragmentManager(), "ServerDialogFragment");
        }
    }

    // begin DialogListener

    @Override
    public void onSelect() {
        // Schedules OldMainActivity on a fresh task through a one-shot alarm set for the current
        // time. The system then launches it after System.exit ends this process, so the app
        // restarts with the new choice. If no AlarmManager is available, only
        // BeforeNewLanguageActivity is started before the exit.
        Intent intent = new Intent(this, OldMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent myIntent = PendingIntent.getActivity(MyApplication.getAppContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) MyApplication.getAppContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis(), myIntent);
        }
        startActivity(new Intent(this, BeforeNewLanguageActivity.class));
        System.exit(0);
    }

    @Override
    public void onToggle(int aOldID, boolean aCanceled) {

    }

    // end DialogListener

    @Override
    public void onDialogClosed() {
        // Clearing the flag here lets the next row tap work once a dialog closes, since closing a
        // dialog does not pass through onResume.
        navigating = false;
    }

    @Override
    protected void onActivityResult(int aRequestCode, int aResultCode, @Nullable Intent data) {
        super.onActivityResult(aRequestCode, aResultCode, data);
        // A sign-in result without data is ignored. A missing type extra defaults to 2, and only
        // type 1 goes on to register.
        if (aRequestCode == 1010) {
            if (data == null) {
                return;
            } else {
                int type = data.getIntExtra("signinactivity.back.type", 2);
                if (type == 1) {
                    registerDevice();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle aInstanceState) {
        setContentView(R.layout.activity_settings);
        super.onCreate(aInstanceState);

        registrationView = findViewById(R.id.registration);
        selectLanguageView = findViewById(R.id.selectLanguage);
        View contactUsView = findViewById(R.id.contactUs);
        View callAssistantView = findViewById(R.id.callAssistant);
        clearCacheView = findViewById(R.id.clearCache);
        View openDialerSettingsView = findViewById(R.id.openDialerSettings);
        selectProviderView = findViewById(R.id.selectProvider);

        // 切换不同的服务提供方
        if (UserSession.providerSelectionEnabled) {
            selectProviderView.setVisibility(View.VISIBLE);
            selectProviderView.setOnClickListener(this::onSelectProviderClick);
        }
        selectLanguageView.setOnClickListener(this::onSelectLanguageClick);
        contactUsView.setOnClickListener(this::onContactUsClick);
        callAssistantView.setOnClickListener(this::onCallAssistantClick);
        clearCacheView.setOnClickListener(SettingsActivity::onClearCacheClick);
        openDialerSettingsView.setOnClickListener(this::onOpenDialerSettingsClick);

        // Runs after the click listeners are set, so the enabled states it applies are the final
        // ones.
        updateButtons();
        // Registration here is balanced by the unregister in onDestroy.
        EventBus.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from any launched screen clears the double-launch guard.
        navigating = false;
    }
}
