/*
 * Holds the values the send-location dialog's send button needs. On click it hands all of them,
 * plus the clicked view, to SendLocationDialog.handleSendClick, so the dialog's send logic runs
 * with the values captured when the dialog was built.
 */
package app.camera;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class SendLocationClickListener implements View.OnClickListener {
    public final SendLocationDialog dialog;
    public final Button sendButton;
    public final EditText numberEdit;
    public final EditText messageEdit;
    /**
     * Chooses the path in SendLocationDialog.send: 1 posts to the API, and any other value opens
     * an SMS composer.
     */
    public final int type;
    public final double latitude;
    public final double longitude;
    public final String ivrId;
    public final String phoneNumber;
    public final String description;
    public final String recipientPhone;

    public SendLocationClickListener(SendLocationDialog dialog, Button sendButton, EditText numberEdit, EditText messageEdit, int type, double latitude, double longitude, String ivrId, String phoneNumber, String description, String recipientPhone) {
        this.dialog = dialog;
        this.sendButton = sendButton;
        this.numberEdit = numberEdit;
        this.messageEdit = messageEdit;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.ivrId = ivrId;
        this.phoneNumber = phoneNumber;
        this.description = description;
        this.recipientPhone = recipientPhone;
    }

    /**
     * Every value is fixed at construction. Only the two EditTexts are read live, at click time.
     */
    @Override
    public final void onClick(View view) {
        SendLocationDialog.handleSendClick(this.dialog, this.sendButton, this.numberEdit, this.messageEdit, this.type, this.latitude, this.longitude, this.ivrId, this.phoneNumber, this.description, this.recipientPhone, view);
    }
}
