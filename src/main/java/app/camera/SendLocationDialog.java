/*
 * Shows a dialog that lets the user add a number and a message to a pair of coordinates and send
 * them, either as a POST to a web API or as a prefilled SMS. onCreateDialog reads the coordinates,
 * hints, target number, API base and a type flag from the fragment arguments, then wires the send
 * button to a SendLocationClickListener that calls back into send. The API path shows a progress
 * sheet and waits for onResponse, which matches request code 1, shows a toast and closes the
 * dialog. onAttach must run before onCreateDialog, because the stored context is used there and in
 * the SMS path.
 */
package app.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import app.tasks.ApiRequestTask;

import com.android.volley.VolleyError;

import app.api2.RequestManager;

import app.dialer.DismissibleSheetDialog;
import app.dialer.OnDismissDialogFragment;

import ui.callback.ResponseListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLocationDialog extends OnDismissDialogFragment implements ResponseListener {

    /**
     * Progress sheet created in onCreateDialog, shown while the API request runs and dismissed in
     * onResponse.
     */
    private DialogFragment progressFragment;
    private Context context;
    /**
     * Tags the ApiRequestTask so that onResponse ignores replies carrying any other code.
     */
    private final int requestCode = 1;
    /**
     * Argument URL with the coordinates appended as query parameters; it is built in
     * onCreateDialog.
     */
    private String apiUrl;

    public static void handleSendClick(SendLocationDialog dialog, Button sendButton, EditText numberEditText, EditText messageEditText, int type, double latitude, double longitude, String id, String phoneNumber, String description, String ivrPhoneNumber, View view) {
        dialog.send(sendButton, numberEditText, messageEditText, type, latitude, longitude, id, phoneNumber, description, ivrPhoneNumber, view);
    }

    /**
     * Disables the button first so a second tap cannot send twice. The text fields are read as
     * they are, so both may be empty strings: the API path sends them empty, while the SMS path
     * leaves their lines out.
     */
    private void send(Button sendButton, EditText numberEditText, EditText messageEditText, int type, double latitude, double longitude, String id, String phoneNumber, String description, String ivrPhoneNumber, View view) {
        sendButton.setEnabled(false);
        String number = numberEditText.getText().toString();
        String message = messageEditText.getText().toString();
        if (type == 1) {
            sendLocationToApi(number, message, "" + latitude, "" + longitude, id);
        } else {
            openSmsComposer(number, message, phoneNumber, description, latitude, longitude, ivrPhoneNumber);
        }
    }

    private static void onSendSuccess(String response) {
    }

    private static void onSendError(VolleyError error) {
    }

    /**
     * Builds a JSON object from the inputs and posts it as form text on a background
     * ApiRequestTask with request code 1; the reply arrives in onResponse. A JSONException is only
     * printed, so the body keeps whatever fields were put before it.
     */
    private void sendLocationToApi(String number, String message, String latitude, String longitude, String id) {
        RequestManager.getInstance().requestString(null, response -> onSendSuccess(response), error -> onSendError(error), apiUrl);

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("phone_number", number);
            jsonBody.put("content", message);
            jsonBody.put("lat", latitude);
            jsonBody.put("lng", longitude);
            jsonBody.put("ivr_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The single object is wrapped in square brackets, so the body carries a one-element array
        // under the key data.
        String data = "data=[" + jsonBody.toString() + "]";

        new ApiRequestTask(this, requestCode, null, Definitions.googleMapsDetailsUrl, data.getBytes()).execute();

        // The sheet stays up until onResponse dismisses it for request code 1.
        progressFragment.show(requireActivity().getSupportFragmentManager(), "ProgressDialogFragment");
    }

    /**
     * Reverse-geocodes the coordinates to at most one address line; an IOException or an empty
     * result leaves only the coordinates. Example with number "5", an empty message, latitude
     * 12.5, longitude 3.25 and a found address A: the text is phoneNumber + " - 5" and a blank
     * line, then A, then "12.5,3.25", then a map link where %f yields 12.500000,12.500000-style
     * six-decimal values, here 12.500000,3.250000.
     */
    private void openSmsComposer(String number, String message, String phoneNumber, String description, double latitude, double longitude, String ivrPhoneNumber) {
        String locationAddress = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                locationAddress = addresses.get(0).getAddressLine(0) + "\n";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        locationAddress += latitude + "," + longitude;

        String sendText = "";
        if (!number.equals("")) {
            sendText += phoneNumber + " - " + number + "\n\n";
        }
        if (!message.equals("")) {
            sendText += description + " - " + message + "\n\n";
        }
        // Locale.ENGLISH keeps a dot as the decimal separator in the link, which %f would
        // otherwise localise.
        sendText += locationAddress + "\n" + String.format(Locale.ENGLISH, "http://maps.google.com/?q=%f,%f&z=15", latitude, longitude);

        // ACTION_SENDTO with an smsto: URI opens an SMS app addressed to the IVR number, with the
        // text prefilled under sms_body.
        Uri uri = Uri.parse("smsto:" + ivrPhoneNumber);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", sendText);
        // Uses the context from onAttach. startActivity throws ActivityNotFoundException if no app
        // handles the intent.
        context.startActivity(sendIntent);
    }

    /**
     * Widens the shown dialog's window to full width; the height still follows the content.
     */
    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setLayout(width, height);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_send_location, null);

        // The defaults apply only when no arguments were set at all. A key missing from a present
        // bundle gives null for strings and 0 for numbers, so type 0 selects the SMS path.
        Bundle bundle = this.getArguments();
        String phoneNumber = "";
        String description = "";
        double latitude = 0;
        double longitude = 0;
        String id = "";
        String apiUrl = "";
        String ivrPhoneNumber = "";
        int type = 0;

        if (bundle != null) {
            phoneNumber = bundle.getString("com.renmera.phoneivr.sendlocation.pl.phone.number");
            description = bundle.getString("com.renmera.phoneivr.sendlocation.pl.description");
            latitude = bundle.getDouble("com.renmera.phoneivr.sendlocation.latitude");
            longitude = bundle.getDouble("com.renmera.phoneivr.sendlocation.longitude");
            id = bundle.getString("com.renmera.phoneivr.sendlocation.id");
            apiUrl = bundle.getString("com.renmera.phoneivr.sendlocation.api.url");
            ivrPhoneNumber = bundle.getString("com.renmera.phoneivr.sendlocation.phone.number");
            type = bundle.getInt("com.renmera.phoneivr.sendlocation.type");
        }

        EditText numberEditText = view.findViewById(R.id.numberEditText);
        EditText messageEditText = view.findViewById(R.id.messageEditText);
        Button sendButton = view.findViewById(R.id.buttonSend);
        numberEditText.setHint(phoneNumber);
        messageEditText.setHint(description);

        // Example: base U with 12.5 and 3.25 gives U?latitude=12.5&longitude=3.25.
        this.apiUrl = apiUrl + "?latitude=" + latitude + "&longitude=" + longitude;

        progressFragment = new DismissibleSheetDialog();
        Bundle b = new Bundle();
        // Relies on the context saved in onAttach, which runs before onCreateDialog.
        b.putString("extra_title", context.getString(R.string.Sending));
        progressFragment.setArguments(b);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MyDialog);
        builder.setView(view);
        // The listener captures the argument values now, while the EditTexts are read when it
        // fires.
        sendButton.setOnClickListener(new SendLocationClickListener(this, sendButton, numberEditText, messageEditText, type, latitude, longitude, id, phoneNumber, description, ivrPhoneNumber));

        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Handles only request code 1. A 200 status shows the success toast and any other status shows
     * the failure toast; the dialog closes either way.
     */
    @Override
    public void onResponse(int responseCode, String response, int status) {
        if (responseCode == requestCode) {
            progressFragment.dismiss();
            if (status == 200) {
                Toast.makeText(MyApplication.getAppContext(), R.string.Successfully_sent, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyApplication.getAppContext(), R.string.Failed_to_send, Toast.LENGTH_SHORT).show();
            }
            this.dismiss();
        }
    }
}
