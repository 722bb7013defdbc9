/*
 * Collects a voter's name, phone and optional e-mail plus agreement to the terms, then submits the
 * ballot and the chosen variants as JSON to the voting URL. newInstance stores the ballot and
 * variant list on fields, which the view code reads later. onViewCreated finds the views and
 * registers this object as the text watcher for all three fields, the checkbox listener, and the
 * click handler for both the terms link and the send button. Each edit or check re-evaluates
 * whether sending is allowed. Sending runs an ApiRequestTask, and its reply under request code 1
 * shows the server message and closes the dialog.
 */
package app.camera;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.renmera.phoneivr.Definitions;

import java.util.List;
import java.util.Objects;

import app.helpers.AppHelper;
import app.helpers.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.ApiRequestTask;

import ui.callback.ResponseListener;

import app.model.Contestant;
import app.model.ContestantSource;
import app.model.TableData;

public class VoteSendDialog extends DialogFragment implements TextWatcher, CompoundButton.OnCheckedChangeListener, View.OnClickListener, ResponseListener {
    /**
     * Ballot supplying the election, IVR and limit values sent in submitVote, and the terms text
     * shown by the terms link.
     */
    private ContestantSource ballot;
    /**
     * Each entry becomes one inner JSON array of contestants in the request.
     */
    private List<TableData> variants;

    private CheckBox termsCheckBox;
    private TextView termsView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private Button sendButton;

    /**
     * Mirrors of the inputs, updated in afterTextChanged. Name and phone stay null until their
     * field is first edited, while email starts empty, so an untouched e-mail field sends an empty
     * string.
     */
    private String name;
    private String phone;
    private String email = "";

    /**
     * Only name and phone must be non-empty; the e-mail field is not checked, so it stays
     * optional.
     */
    private boolean hasRequiredFields() {
        return !nameEdit.getText().toString().equals("") && !phoneEdit.getText().toString().equals("");
    }

    /**
     * Runs after every text or checkbox change, so the button tracks both the required fields and
     * the terms checkbox.
     */
    private void updateSendButton() {
        sendButton.setEnabled(hasRequiredFields() && termsCheckBox.isChecked());
    }

    public static VoteSendDialog newInstance(ContestantSource ballotData, List<TableData> tableData) {
        VoteSendDialog dialog = new VoteSendDialog();
        dialog.setBallotData(ballotData, tableData);
        return dialog;
    }

    private void setBallotData(ContestantSource ballot, List<TableData> variants) {
        this.ballot = ballot;
        this.variants = variants;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.renmera.phoneivr.R.layout.dialog_send, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // requireNonNull throws if the dialog has no window, rather than skipping the resize.
            Objects.requireNonNull(dialog.getWindow()).setLayout(width, height);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        addListeners();
    }

    private void bindViews(View view) {
        nameEdit = view.findViewById(com.renmera.phoneivr.R.id.dialog_send_name);
        phoneEdit = view.findViewById(com.renmera.phoneivr.R.id.dialog_send_phone);
        emailEdit = view.findViewById(com.renmera.phoneivr.R.id.dialog_send_mail);
        termsCheckBox = view.findViewById(com.renmera.phoneivr.R.id.dialog_send_checkbox);
        termsView = view.findViewById(com.renmera.phoneivr.R.id.dialog_send_terms);
        // ORs in the underline flag so the existing paint flags are kept.
        termsView.setPaintFlags(termsView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        sendButton = view.findViewById(com.renmera.phoneivr.R.id.dialog_send_button);
    }

    /**
     * One shared listener per kind: afterTextChanged and onClick tell their sources apart by
     * Editable identity and by view id.
     */
    private void addListeners() {
        nameEdit.addTextChangedListener(this);
        phoneEdit.addTextChangedListener(this);
        emailEdit.addTextChangedListener(this);

        termsCheckBox.setOnCheckedChangeListener(this);
        termsView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each field's Editable is compared by reference to find which field changed. Only that
        // field's mirror is refreshed before the button state is updated.
        if (editable == nameEdit.getEditableText()) {
            name = nameEdit.getText().toString();
        } else if (editable == phoneEdit.getEditableText()) {
            phone = phoneEdit.getText().toString();
        } else if (editable == emailEdit.getEditableText()) {
            email = emailEdit.getText().toString();
        }
        updateSendButton();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        termsCheckBox.setChecked(isChecked);
        // Re-evaluates the button with the new checkbox state.
        updateSendButton();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.renmera.phoneivr.R.id.dialog_send_button) {
            submitVote();
        } else if (id == com.renmera.phoneivr.R.id.dialog_send_terms) {
            // Shows the ballot's terms in an info dialog.
            AppHelper.showInfoDialog(requireActivity(), ballot, ballot.getTerms(), AppHelper.TYPE_DATA);
        }
    }

    private void submitVote() {
        // Disabled before the request so repeated taps cannot send again while it runs.
        sendButton.setEnabled(false);

        // A JSONException stops filling the body, but the request is still sent with whatever was
        // put so far.
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("election_id", ballot.getElectionId());
            jsonBody.put("user_id", UserSession.userId);
            jsonBody.put("device_id", UserSession.deviceId);
            jsonBody.put("email", email);
            jsonBody.put("ivr_id", ballot.getIvrId());
            jsonBody.put("max_candidates", ballot.getMaxCandidates());
            jsonBody.put("max_variants", ballot.getMaxVariants());
            jsonBody.put("name", name);
            jsonBody.put("phone", phone);

            JSONArray variantsArray = new JSONArray();

            // Example: two variants with contestants [a, b] and [c] give variants [[{id,name of
            // a},{id,name of b}],[{id,name of c}]], keeping list order.
            for (TableData variant : variants) {
                JSONArray candidates = new JSONArray();
                List<Contestant> contestants = variant.getContestants();
                for (int i = 0; i < contestants.size(); i++) {
                    JSONObject c = new JSONObject();
                    c.put("id", contestants.get(i).getId());
                    c.put("name", contestants.get(i).getName());
                    candidates.put(i, c);
                }
                variantsArray.put(candidates);
            }

            jsonBody.put("variants", variantsArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Definitions.getBetVotingUrl();
        String bodyParams = jsonBody.toString();

        // Request code 1 matches the check in onResponse; the Token header value comes from
        // Definitions.
        new ApiRequestTask(
                this,
                1,
                new String[][]{{"Token", Definitions.jniString}},
                url,
                bodyParams.getBytes()
        ).execute();
    }

    @Override
    public void onResponse(int requestCode, String response, int statusCode) {
        // Replies arriving after the fragment is detached are dropped, because getString needs an
        // attached fragment.
        if (!isAdded()) return;
        if (requestCode == 1) {
            try {
                // The toast shows the server's message field, or an empty string when that field
                // is missing. A non-JSON reply skips the toast but still closes the dialog.
                JSONObject object = new JSONObject(response);
                boolean success = object.optBoolean("success");
                String message = object.optString("message");

                if (success &&
                        message.equals(getString(com.renmera.phoneivr.R.string.Your_vote_has_been_submitted_successfully))) {

                    message = getString(com.renmera.phoneivr.R.string.Your_vote_has_been_submitted_successfully);

                } else if (!success &&
                        message.equals(getString(com.renmera.phoneivr.R.string.Your_limit_is_over))) {

                    message = getString(com.renmera.phoneivr.R.string.Your_limit_is_over);
                }

                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Closes the dialog after any reply with request code 1, whether it succeeded or not.
            dismiss();
            sendButton.setEnabled(false);
        }
    }
}
