/*
 * Binds a confirmation layout rooted in a ConstraintLayout to its header text and its confirm and
 * decline MaterialButtons. bind resolves the children in the order confirm, header, decline. It
 * either returns a binding whose fields are all non-null or throws a NullPointerException naming
 * the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class ConfirmationBinding {
  /**
   * Held privately; nothing in this class exposes the root.
   */
  private final ConstraintLayout rootLayout;

  public final MaterialButton confirm;

  public final TextView confirmationHeader;

  public final MaterialButton decline;

  private ConfirmationBinding(ConstraintLayout rootLayout,
      MaterialButton confirm, TextView confirmationHeader,
      MaterialButton decline) {
    this.rootLayout = rootLayout;
    this.confirm = confirm;
    this.confirmationHeader = confirmationHeader;
    this.decline = decline;
  }

  public static ConfirmationBinding bind(View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.confirm;
      // findChildViewById returns null instead of throwing when no child carries the id, which is
      // why each result is checked before going on.
      MaterialButton confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.confirmation_header;
      TextView confirmationHeader = ViewBindings.findChildViewById(rootView, id);
      if (confirmationHeader == null) {
        break missingId;
      }

      id = R.id.decline;
      MaterialButton decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      return new ConfirmationBinding((ConstraintLayout) rootView, confirm, confirmationHeader,
          decline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
