/*
 * Asks for a password and checks it against a server. The ivr id and check URL come from the
 * argument Bundle, and pressing submit posts them with the typed password as JSON through
 * ApiRequestTask while a progress sheet is shown. onResponse closes the sheet and reports the
 * outcome to a PasswordCallback. It calls onResult with the server's boolean, or onCancelled when
 * the request does not return 200; a user cancel also calls onCancelled.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import app.tasks.ApiRequestTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.dialer.DismissibleSheetDialog;
import app.dialer.OnDismissDialogFragment;

import ui.callback.ResponseListener;

public class PasswordDialog extends OnDismissDialogFragment implements ResponseListener {

    /**
     * Kept only in a field set by newInstance, so it is null if the system recreates the fragment;
     * every call on it is guarded by a null check.
     */
    private PasswordCallback callback;
    private DialogFragment progressDialog;
    private final int REQUEST_CHECK_PASSWORD = 1;

    public static PasswordDialog newInstance(PasswordCallback callback){
        PasswordDialog dialog = new PasswordDialog();
        dialog.setCallback(callback);
        return dialog;
    }

    /**
     * Reads the boolean "answer" from the response. A missing key, a non-boolean value or
     * unparsable text all give false, and onResult is still called.
     */
    private void handleAnswer(String response){
        boolean answer = false;
        try {
            JSONObject responseJSON = new JSONObject(response);
            answer = responseJSON.optBoolean("answer", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.onResult(answer);
        }
    }

    /**
     * The body is {"ivr_id": ivrId, "password": password}, sent with a Token header. The response
     * comes back to onResponse under REQUEST_CHECK_PASSWORD.
     */
    private void sendPasswordCheck(String password, String ivrId, String urlString){
        progressDialog = new DismissibleSheetDialog();
        Bundle args = new Bundle();
        args.putString("extra_title", getString(R.string.Sending));
        progressDialog.setArguments(args);
        progressDialog.show(requireActivity().getSupportFragmentManager(), "ProgressDialogFragment");
        JSONObject fieldsObject = new JSONObject();
        try {
            fieldsObject.put("ivr_id", ivrId);
            fieldsObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStringToSend = fieldsObject.toString();
        ApiRequestTask task = new ApiRequestTask(
                this,
                REQUEST_CHECK_PASSWORD,
                new String[][]{{"Token", Definitions.jniString}},
                urlString,
                jsonStringToSend.getBytes());
        task.execute();
    }

    private void setCallback(PasswordCallback callback){
        this.callback = callback;
    }

    private void onSendClicked(EditText passwordField, String ivrId, String urlString, View view){
        sendPasswordCheck(passwordField.getText().toString(), ivrId, urlString);
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_password, null);
        EditText etPass = view.findViewById(R.id.passwordField);
        Button buttonSubmit = (Button) view.findViewById(R.id.buttonSend);
        // Without arguments there is no id or URL to check against, so the dialog dismisses itself
        // and the button gets no listener.
        Bundle bundle = getArguments();
        if (bundle != null){
            String ivrId = bundle.getString("com.renmera.phoneivr.password.ivr.id");
            String urlString = bundle.getString("com.renmera.phoneivr.password.check.url");
            buttonSubmit.setOnClickListener(view1 -> onSendClicked(etPass, ivrId, urlString, view1));
        } else {
            dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.PasswordAlertDialog);
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancelled();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);}

    @Override
    public void onResponse(int requestCode, String response, int codeReturned) {
        // Any status other than 200 shows a connection toast and is reported as onCancelled. Both
        // branches dismiss the dialog afterwards.
        if (requestCode == REQUEST_CHECK_PASSWORD){
            progressDialog.dismiss();
            if (codeReturned == 200){
                handleAnswer(response);
            } else {
                Toast.makeText(MyApplication.getAppContext(), R.string.Could_not_connect_to_server, Toast.LENGTH_SHORT).show();
                if (callback != null) {
                    callback.onCancelled();
                }
            }
            dismiss();
        }
    }

    public interface PasswordCallback {
        void onResult(boolean answer);
        void onCancelled();
    }
}
