/*
 * Settings screen for the call assistant, with one master switch, per-app switches for WhatsApp
 * and Viber, and three size choices, all loaded from and written straight back to Prefs. Turning
 * the master switch on starts a permission chain. If drawing over other apps is not yet allowed,
 * the overlay settings screen opens first, and the READ_CONTACTS request follows on return;
 * otherwise the contacts request runs directly. The master switch also sets both app switches to
 * match. Choosing a size resizes the two preview icons and stores the dp value. Launching the
 * screen with open type 1 turns the master switch on as if the user had tapped it.
 */
package com.renmera.phoneivr.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;

import app.api2.DialerPermissions;
import app.base.ToolbarActivity;
import app.helpers.AppHelper;
import app.helpers.Prefs;

import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import app.model.PermissionRequest;

public class SettingsCallAssistantActivity extends ToolbarActivity {
    /**
     * Preview icons whose width and height follow the chosen size in resizeIcons.
     */
    private ImageView whatsappIcon;
    private ImageView viberIcon;

    /**
     * Held as fields so setSwitchesChecked can flip them when the master switch changes.
     */
    private Switch whatsappSwitch;
    private Switch viberSwitch;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the overlay permission screen
        if (requestCode == 2001) {
            // The result code is not examined, so the contacts request follows whether or not the
            // overlay permission was granted.
            requestContactsPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings_call_assistant);
        super.onCreate(savedInstanceState);
        whatsappIcon = (ImageView) findViewById(R.id.whatsappImageView);
        viberIcon = (ImageView) findViewById(R.id.viberImageView);
        // Read before the size listeners exist, then used below to pick which radio button to
        // check.
        int currentSize = Prefs.getCallAssistantSize(MyApplication.getAppContext());
        Switch callAssistantSwitch = (Switch) findViewById(R.id.switchCallAssistant);
        callAssistantSwitch.setChecked(Prefs.isCallAssistantOnOff(MyApplication.getAppContext()));
        // The listener is attached after setChecked, so loading the stored state does not fire it
        // or write it back.
        callAssistantSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onCallAssistantToggled(buttonView, isChecked));
        whatsappSwitch = (Switch) findViewById(R.id.switchwhatsapp);
        whatsappSwitch.setChecked(Prefs.isWhatsAppOnOff(MyApplication.getAppContext()));
        whatsappSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onWhatsappToggled(buttonView, isChecked));
        viberSwitch = (Switch) findViewById(R.id.switchViber);
        viberSwitch.setChecked(Prefs.isViberOnOff(MyApplication.getAppContext()));
        viberSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onViberToggled(buttonView, isChecked));
        RadioButton smallSizeButton = (RadioButton) findViewById(R.id.smallSize);
        // The size listeners are attached before the initial check below, so that check runs a
        // handler: the icons are resized and the size is written back to Prefs.
        smallSizeButton.setOnCheckedChangeListener((buttonView, isChecked) -> onSmallSizeChecked(buttonView, isChecked));
        RadioButton mediumSizeButton = (RadioButton) findViewById(R.id.mediumSize);
        mediumSizeButton.setOnCheckedChangeListener((buttonView, isChecked) -> onMediumSizeChecked(buttonView, isChecked));
        RadioButton largeSizeButton = (RadioButton) findViewById(R.id.largeSize);
        largeSizeButton.setOnCheckedChangeListener((buttonView, isChecked) -> onLargeSizeChecked(buttonView, isChecked));
        // Stored sizes map 48 to small and 56 to large. Any other value, for example an unexpected
        // 50, falls to medium, whose handler then stores 52.
        switch (currentSize) {
            case 48:
                smallSizeButton.setChecked(true);
                break;
            case 56:
                largeSizeButton.setChecked(true);
                break;
            default:
                mediumSizeButton.setChecked(true);
                break;
        }
        Intent currentIntent = getIntent();
        // Defaults to 2 when the intent or the extra is missing; only 1 has an effect.
        int openType = 2;
        if (currentIntent != null) {
            openType = currentIntent.getIntExtra("settingscallassistantactivity.open.type", 2);
        }
        switch (openType) {
            case 1:
                // The listener is already attached, so if the switch was off this fires
                // onCallAssistantToggled, saving the flag and starting the permission chain. If it
                // was already on, CompoundButton reports no change and nothing runs.
                callAssistantSwitch.setChecked(true);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestContactsPermission() {
        // Uses request code 40 and the string "needed"; the result reaches
        // onRequestPermissionsResult, which only forwards it to the superclass.
        DialerPermissions.getInstance().requestPermissions(this, 40,
                new PermissionRequest(Manifest.permission.READ_CONTACTS, "needed"));
    }

    private void onCallAssistantToggled(CompoundButton buttonView, boolean isChecked) {
        // The flag is saved for both on and off, but permissions are requested only when switching
        // on.
        Prefs.setCallAssistantOnOff(MyApplication.getAppContext(), isChecked);
        if (isChecked) {
            requestOverlayPermission();
        }
        // Checking the app switches fires their listeners, so their Prefs follow the master switch
        // too; turning it off stores false for both WhatsApp and Viber.
        setSwitchesChecked(isChecked);
    }

    private void requestOverlayPermission() {
        // When the permission is already held, the settings screen is skipped, so both paths end
        // at requestContactsPermission.
        if (!Settings.canDrawOverlays(this)) {
            // The package URI opens this app's own overlay page; 2001 is the code that
            // onActivityResult matches.
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), 2001);
        } else {
            requestContactsPermission();
        }
    }

    private void setSwitchesChecked(boolean isChecked){
        whatsappSwitch.setChecked(isChecked);
        viberSwitch.setChecked(isChecked);
    }

    private static void onWhatsappToggled(CompoundButton buttonView, boolean isChecked) {
        Prefs.setWhatsAppOnOff(MyApplication.getAppContext(), isChecked);
    }

    private static void onViberToggled(CompoundButton buttonView, boolean isChecked) {
        Prefs.setViberOnOff(MyApplication.getAppContext(), isChecked);
    }

    private void onSmallSizeChecked(CompoundButton buttonView, boolean isChecked) {
        // Callbacks from the button being deselected arrive with false and are ignored, so only
        // the newly selected size is applied.
        if (isChecked) {
            resizeIcons(48);
            Prefs.setCallAssistantSize(MyApplication.getAppContext(), 48);
        }
    }

    private void onMediumSizeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            resizeIcons(52);
            Prefs.setCallAssistantSize(MyApplication.getAppContext(), 52);
        }
    }

    private void onLargeSizeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            resizeIcons(56);
            Prefs.setCallAssistantSize(MyApplication.getAppContext(), 56);
        }
    }

    /**
     * The same dp value sets both width and height of both icons, converted to pixels by
     * AppHelper.dpToPx; for example, 56 makes each icon a 56dp square.
     */
    private void resizeIcons(int dp) {
        ViewGroup.LayoutParams params = whatsappIcon.getLayoutParams();
        params.width = AppHelper.dpToPx(dp);
        params.height = AppHelper.dpToPx(dp);
        // Assigning the params back is what makes the view lay out again at the new size.
        whatsappIcon.setLayoutParams(params);
        params = viberIcon.getLayoutParams();
        params.width = AppHelper.dpToPx(dp);
        params.height = AppHelper.dpToPx(dp);
        viberIcon.setLayoutParams(params);
    }
}
