/*
 * Holds the confirm button, decline button and message text of a dialog layout with a
 * ConstraintLayout root. bind searches for them by id in that order. It either returns an instance
 * with all three set or throws a NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class ConfirmDialogBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton confirmButton;

  public final MaterialButton declineButton;

  public final TextView messageText;

  private ConfirmDialogBinding(ConstraintLayout rootView, MaterialButton confirmButton,
      MaterialButton declineButton, TextView messageText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.declineButton = declineButton;
    this.messageText = messageText;
  }

  public static ConfirmDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.confirm;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.decline;
      MaterialButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      return new ConfirmDialogBinding((ConstraintLayout) rootView, confirmButton, declineButton, messageText);
    }
    // Example: if the confirm and decline buttons exist but message does not, id still equals
    // R.id.message here, so the exception text ends with that id's resource name rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
