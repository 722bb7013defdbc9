/*
 * Resolves thirteen child views of an account edit screen by id from an already inflated root,
 * plus the root itself, and exposes them as final fields. Instances come only from the static bind
 * method, because the constructor is private. bind looks each id up in a fixed order, stops at the
 * first one that is missing, and otherwise passes every found view to the constructor. The root
 * must be a ConstraintLayout and is stored twice: as the private rootView and as the public
 * layout. A caller therefore gets either a binding with every field set or an exception naming the
 * missing view.
 */
package app.binding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.TextInputLayoutLegacy;

/**
 * View binding for the account edit layout: holds its child views, looked up by id.
 */
public final class AccountEditBinding {

    /**
     * Same object as layout; bind passes the cast root for both constructor parameters.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * Each public field is final and set once from a lookup that bind already checked for null, so
     * no field of a binding returned by bind is null.
     */
    @NonNull public final ShapeableImageView accountImage;
    @NonNull public final TextView deleteAccount;
    @NonNull public final ImageView editImageButton;
    /**
     * Not a child view: bind fills this with the root itself, cast to ConstraintLayout.
     */
    @NonNull public final ConstraintLayout layout;
    @NonNull public final TextInputEditText emailField;
    @NonNull public final TextInputLayoutLegacy emailLayout;
    @NonNull public final TextInputEditText nameField;
    @NonNull public final TextInputLayoutLegacy nameLayout;
    /**
     * Declared only as View, so callers get View methods such as click listeners without a cast.
     */
    @NonNull public final View phoneCodeClickView;
    @NonNull public final TextInputEditText phoneCodeField;
    @NonNull public final TextInputLayoutLegacy phoneCodeLayout;
    @NonNull public final TextInputEditText phoneNumberField;
    @NonNull public final TextInputLayoutLegacy phoneNumberLayout;
    @NonNull public final MaterialButton updateButton;

    /**
     * Only copies its arguments into fields and checks nothing, relying on bind to have rejected
     * every null beforehand.
     */
    private AccountEditBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ShapeableImageView accountImage,
        @NonNull TextView deleteAccount,
        @NonNull ImageView editImageButton,
        @NonNull ConstraintLayout layout,
        @NonNull TextInputEditText emailField,
        @NonNull TextInputLayoutLegacy emailLayout,
        @NonNull TextInputEditText nameField,
        @NonNull TextInputLayoutLegacy nameLayout,
        @NonNull View phoneCodeClickView,
        @NonNull TextInputEditText phoneCodeField,
        @NonNull TextInputLayoutLegacy phoneCodeLayout,
        @NonNull TextInputEditText phoneNumberField,
        @NonNull TextInputLayoutLegacy phoneNumberLayout,
        @NonNull MaterialButton updateButton
    ) {
        this.rootView = rootView;
        this.accountImage = accountImage;
        this.deleteAccount = deleteAccount;
        this.editImageButton = editImageButton;
        this.layout = layout;
        this.emailField = emailField;
        this.emailLayout = emailLayout;
        this.nameField = nameField;
        this.nameLayout = nameLayout;
        this.phoneCodeClickView = phoneCodeClickView;
        this.phoneCodeField = phoneCodeField;
        this.phoneCodeLayout = phoneCodeLayout;
        this.phoneNumberField = phoneNumberField;
        this.phoneNumberLayout = phoneNumberLayout;
        this.updateButton = updateButton;
    }

    /**
     * ViewBindings.findChildViewById searches the descendants of view and infers its return type
     * from the local variable it is assigned to, so a view of a different class under a matching
     * id fails here with ClassCastException. The annotation suppresses Android lint's ResourceType
     * check for this method.
     */
    @SuppressLint("ResourceType")
    @NonNull
    public static AccountEditBinding bind(@NonNull View view) {
        // Reassigned before every lookup, so that when a lookup returns null and control falls out
        // of the nesting, it still holds the id of exactly the view that was missing.
        int id;
        id = R.id.account_image;
        // Each nested if goes on only when the previous lookup found its view; the first null
        // skips all later lookups and drops straight to the throw at the end.
        ShapeableImageView accountImage = ViewBindings.findChildViewById(view, id);
        if (accountImage != null) {
            id = R.id.delete_account;
            TextView deleteAccount = ViewBindings.findChildViewById(view, id);
            if (deleteAccount != null) {
                id = R.id.edit_image_button;
                ImageView editImageButton = ViewBindings.findChildViewById(view, id);
                if (editImageButton != null) {
                    // The root is cast after three lookups without changing id. A root that is not
                    // a ConstraintLayout throws ClassCastException here, while a missing view
                    // among the first three still produces the NullPointerException, because that
                    // path never reaches this cast.
                    ConstraintLayout layout = (ConstraintLayout) view;
                    id = R.id.emailField;
                    TextInputEditText emailField = ViewBindings.findChildViewById(view, id);
                    if (emailField != null) {
                        id = R.id.emailLayout;
                        TextInputLayoutLegacy emailLayout = ViewBindings.findChildViewById(view, id);
                        if (emailLayout != null) {
                            id = R.id.nameField;
                            TextInputEditText nameField = ViewBindings.findChildViewById(view, id);
                            if (nameField != null) {
                                id = R.id.nameLayout;
                                TextInputLayoutLegacy nameLayout = ViewBindings.findChildViewById(view, id);
                                if (nameLayout != null) {
                                    id = R.id.phone_code_click_view;
                                    View phoneCodeClickView = ViewBindings.findChildViewById(view, id);
                                    if (phoneCodeClickView != null) {
                                        id = R.id.phoneCodeField;
                                        TextInputEditText phoneCodeField = ViewBindings.findChildViewById(view, id);
                                        if (phoneCodeField != null) {
                                            id = R.id.phoneCodeLayout;
                                            TextInputLayoutLegacy phoneCodeLayout = ViewBindings.findChildViewById(view, id);
                                            if (phoneCodeLayout != null) {
                                                id = R.id.phoneNumberField;
                                                TextInputEditText phoneNumberField = ViewBindings.findChildViewById(view, id);
                                                if (phoneNumberField != null) {
                                                    id = R.id.phoneNumberLayout;
                                                    TextInputLayoutLegacy phoneNumberLayout = ViewBindings.findChildViewById(view, id);
                                                    if (phoneNumberLayout != null) {
                                                        id = R.id.update_button;
                                                        MaterialButton updateButton = ViewBindings.findChildViewById(view, id);
                                                        if (updateButton != null) {
                                                            // Reached only when all thirteen lookups succeeded;
                                                            // layout fills both the root parameter and the
                                                            // layout parameter.
                                                            return new AccountEditBinding(
                                                                layout,
                                                                accountImage,
                                                                deleteAccount,
                                                                editImageButton,
                                                                layout,
                                                                emailField,
                                                                emailLayout,
                                                                nameField,
                                                                nameLayout,
                                                                phoneCodeClickView,
                                                                phoneCodeField,
                                                                phoneCodeLayout,
                                                                phoneNumberField,
                                                                phoneNumberLayout,
                                                                updateButton
                                                            );
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if emailField is absent, the first three lookups and the cast succeed, id
        // becomes R.id.emailField, that lookup returns null, and getResourceName turns the id into
        // a name of the form package:id/emailField for the message.
        String missingId = view.getResources().getResourceName(id);
        // An unchecked exception, so callers need no throws clause, and an incomplete layout fails
        // at bind time rather than at the first use of a field.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
