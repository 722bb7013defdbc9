/*
 * Dial-pad screen that builds a number in a text field and places a call. Digit, star and sharp
 * keys append their character. Delete removes the character before the cursor, and a long press on
 * delete clears the field. A long press on zero adds a plus sign. Call starts an ACTION_CALL with
 * the typed number, but only if CALL_PHONE is already granted.
 */
package com.renmera.phoneivr.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.renmera.phoneivr.R;

import app.base.ToolbarActivity;

public class NumberKeyPadActivity extends ToolbarActivity {
    /**
     * The on-screen keys are the only input, because the soft keyboard is disabled in onCreate.
     */
    EditText numberField;

    private void onNumberFieldClick(View aView) {
        numberField.setCursorVisible(true);
    }

    /**
     * Deletes the character left of the cursor and moves the cursor back one. For example, "123"
     * with the cursor at 2 becomes "13" with the cursor at 1. At position 0 nothing is deleted and
     * the cursor is hidden instead.
     */
    private void deleteDigit(View aView) {
        Editable editable = numberField.getText();
        int index = numberField.getSelectionStart();
        if (index > 0) {
            numberField.setText(editable.delete(index - 1, index));
            numberField.setSelection(index - 1);
        } else {
            numberField.setCursorVisible(false);
        }
    }

    private boolean addPlusSign(View aView) {
        numberField.append("+");
        return true;
    }

    private boolean clearNumber(View aView) {
        numberField.setText("");
        return true;
    }

    private void callNumber(View aView) {
        dial(numberField.getText().toString());
    }

    private void appendDigit(String aKey, View aView) {
        numberField.append(aKey);
    }

    private void dial(String aNumber) {
        // The '#' is percent-encoded because, unencoded, it would start a URI fragment and be cut
        // off the dialed number. For example, "*123#" becomes "tel:*123%23".
        Uri uri = Uri.parse("tel:" + aNumber.replace("#", Uri.encode("#")));

        // Without CALL_PHONE the method just returns: no call is placed and no permission is
        // requested.
        if (ContextCompat.checkSelfPermission(NumberKeyPadActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_CALL, uri));
    }

    private void bindDigitKey(View aKey, String aValue) {
        // The lambda captures the key's character, so one handler shape serves all twelve keys.
        aKey.setOnClickListener((aView) -> appendDigit(aValue, aView));
    }

    @Override
    protected void onCreate(Bundle aInstanceState) {
        setContentView(R.layout.activity_number_key_pad);
        super.onCreate(aInstanceState);

        numberField = findViewById(R.id.textField);
        numberField.setShowSoftInputOnFocus(false); // Keep the system keyboard hidden
        numberField.setOnClickListener(this::onNumberFieldClick);
        bindDigitKey(findViewById(R.id.one), "1");
        bindDigitKey(findViewById(R.id.two), "2");
        bindDigitKey(findViewById(R.id.three), "3");
        bindDigitKey(findViewById(R.id.four), "4");
        bindDigitKey(findViewById(R.id.five), "5");
        bindDigitKey(findViewById(R.id.six), "6");
        bindDigitKey(findViewById(R.id.seven), "7");
        bindDigitKey(findViewById(R.id.eight), "8");
        bindDigitKey(findViewById(R.id.nine), "9");
        bindDigitKey(findViewById(R.id.zero), "0");
        bindDigitKey(findViewById(R.id.star), "*");
        bindDigitKey(findViewById(R.id.sharp), "#");
        findViewById(R.id.delete).setOnClickListener(this::deleteDigit);
        // Returning true consumes the long press, so releasing the key does not also append a "0".
        findViewById(R.id.zero).setOnLongClickListener(this::addPlusSign);
        findViewById(R.id.delete).setOnLongClickListener(this::clearNumber);
        findViewById(R.id.call).setOnClickListener(this::callNumber);
    }
}
