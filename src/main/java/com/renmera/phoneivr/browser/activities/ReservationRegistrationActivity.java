/*
 * Lets the user check a reservation request before it is sent. onCreate parses the JSON the caller
 * handed in and fills the date, count and comment views. The confirm button calls send, which
 * shows a progress dialog and posts that same JSON to the URL for the reservation type. onAnswer
 * or onFailure then closes the dialog. Only onAnswer ever ends the screen, and only on success or
 * on one of the two error codes the caller handles.
 */
package com.renmera.phoneivr.browser.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.android.volley.VolleyError;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.api2.RequestManager;
import app.base.ToolbarActivity;
import app.helpers.AppHelper;

/**
 * Confirms a booking (reservation_type 1, from ReservationActivity) or a waiting-list request (type 2, from
 * ReservationWaitingListActivity): shows what is asked for and sends reservation_initial_data when the user
 * confirms. The result tells the caller that the server answered (reservation_from_response), its error code
 * (405 for the time, 406 for the number of people) and the answer itself (reservation_response_data).
 */
public class ReservationRegistrationActivity extends ToolbarActivity {

    private JSONObject reservationData;
    private int reservationType;
    /**
     * Set by send and dismissed by whichever callback answers.
     */
    private DialogFragment progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reservation_registration);
        super.onCreate(savedInstanceState);
        // Without the extra, the screen acts as a booking (type 1).
        reservationType = getIntent().getIntExtra("reservation_type", 1);
        try {
            // A missing or unparsable extra leaves an empty object. The date then shows as second
            // 0 of the epoch in GMT, the count as 0 and the comment as empty, and confirming posts
            // {}.
            reservationData = new JSONObject(getIntent().getStringExtra("reservation_initial_data"));
        } catch (JSONException | NullPointerException e) {
            reservationData = new JSONObject();
        }
        // Times travel as epoch seconds and are shown in GMT, as the reservation screens show them.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String when;
        JSONObject waitingDates = reservationData.optJSONObject("waiting_dates");
        if (reservationType == 2 && waitingDates != null) {
            // Seconds become milliseconds, so a value of 90 is formatted as 90000 ms. A type 2
            // request without waiting_dates falls back to the single date below.
            when = format.format(waitingDates.optLong("from", 0) * 1000) + " - "
                    + format.format(waitingDates.optLong("to", 0) * 1000);
        } else {
            when = format.format(reservationData.optLong("date", 0) * 1000);
        }
        ((TextView) findViewById(R.id.dates)).setText(when);
        ((TextView) findViewById(R.id.count)).setText(String.valueOf(reservationData.optInt("count", 0)));
        ((TextView) findViewById(R.id.comment)).setText(reservationData.optString("comment", ""));
        findViewById(R.id.confirmButton).setOnClickListener(v -> send());
    }

    private void send() {
        progressDialog = AppHelper.showProgressDialog(this);
        // Both URL tables are indexed by the same Definitions.urlIndex; the type only picks the
        // table.
        String url = (reservationType == 2 ? Definitions.waitlistReservationUrls
                : Definitions.setReservationUrls)[Definitions.urlIndex];
        // The body is the same object the screen shows, sent unchanged.
        RequestManager.getInstance().postJsonBody(null, reservationData.toString(), this::onAnswer,
                this::onFailure, url);
    }

    private void onAnswer(JSONObject response) {
        progressDialog.dismiss();
        // The server's message is shown whether the request was accepted or not.
        String message = response.optString("message", "");
        if (!message.isEmpty()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        int error = response.optInt("error", 0);
        // Refusals other than a time or people error (sign-in, unknown place) leave the user here.
        if (!response.optBoolean("success", false) && error != 405 && error != 406) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("reservation_from_response", true);
        // For example, {"success":false,"error":405} reaches here and returns 405, while
        // {"success":true} with no error returns 0.
        intent.putExtra("reservation_error", error);
        intent.putExtra("reservation_response_data", response.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onFailure(VolleyError error) {
        progressDialog.dismiss();
        // The screen and its data stay, so pressing confirm again resends the same body.
        Toast.makeText(this, R.string.An_error_occurred_please_try_again, Toast.LENGTH_SHORT).show();
    }
}
