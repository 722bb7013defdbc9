/*
 * Exposes the views of a profile layout with a ConstraintLayout root. These are text views for
 * contact details and menu entries, an ImageView, a ShapeableImageView and an inner
 * ConstraintLayout. bind resolves each id in turn and throws a NullPointerException naming the
 * first one missing. When all are present it returns an instance holding them. The root is also
 * exposed publicly as contentLayout, the same object as the private rootView.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class ProfileBinding {
  private final ConstraintLayout rootView;

  public final TextView emailText;

  public final ImageView endIcon;

  public final TextView logoutText;

  public final TextView myCouponsText;

  public final TextView myOrdersText;

  public final TextView myReservationsText;

  public final TextView nameText;

  public final TextView phoneText;

  /**
   * A child found under the profile_background id. It is distinct from contentLayout, which is the
   * root.
   */
  public final ConstraintLayout profileBackgroundLayout;

  public final ConstraintLayout contentLayout;

  /**
   * Declared as ShapeableImageView, so the view under start_icon must be of that class, not just
   * any ImageView; otherwise its assignment in bind throws ClassCastException.
   */
  public final ShapeableImageView startIcon;

  private ProfileBinding(ConstraintLayout rootView, TextView emailText, ImageView endIcon,
      TextView logoutText, TextView myCouponsText, TextView myOrdersText,
      TextView myReservationsText, TextView nameText, TextView phoneText,
      ConstraintLayout profileBackgroundLayout, ConstraintLayout contentLayout,
      ShapeableImageView startIcon) {
    this.rootView = rootView;
    this.emailText = emailText;
    this.endIcon = endIcon;
    this.logoutText = logoutText;
    this.myCouponsText = myCouponsText;
    this.myOrdersText = myOrdersText;
    this.myReservationsText = myReservationsText;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.profileBackgroundLayout = profileBackgroundLayout;
    this.contentLayout = contentLayout;
    this.startIcon = startIcon;
  }

  public static ProfileBinding bind(View rootView) {
    int id;
    // Each id is written before its lookup so that, when a break leaves this block, id names the
    // view that was null.
    missingId: {
      id = R.id.email;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logoutText = ViewBindings.findChildViewById(rootView, id);
      if (logoutText == null) {
        break missingId;
      }

      id = R.id.my_coupons;
      TextView myCouponsText = ViewBindings.findChildViewById(rootView, id);
      if (myCouponsText == null) {
        break missingId;
      }

      id = R.id.my_orders;
      TextView myOrdersText = ViewBindings.findChildViewById(rootView, id);
      if (myOrdersText == null) {
        break missingId;
      }

      id = R.id.my_reservations;
      TextView myReservationsText = ViewBindings.findChildViewById(rootView, id);
      if (myReservationsText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.profile_background;
      ConstraintLayout profileBackgroundLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileBackgroundLayout == null) {
        break missingId;
      }

      // The root cast happens between the profile_background and start_icon lookups. With a
      // non-ConstraintLayout root and start_icon also missing, the ClassCastException from here is
      // thrown instead of the missing-view error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.start_icon;
      ShapeableImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      // This line is reached only when all ten id lookups returned non-null, so every field of the
      // result is set.
      return new ProfileBinding((ConstraintLayout) rootView, emailText, endIcon, logoutText, myCouponsText, myOrdersText, myReservationsText, nameText, phoneText, profileBackgroundLayout, contentLayout, startIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
