/*
 * Resolves nineteen child views of a coupon detail screen by id from an already inflated root,
 * plus the root itself, and exposes them as final fields. These include text, image and web views,
 * a checkbox, and the ConstraintLayout helpers Group and Barrier. The static bind method is the
 * only way to build an instance: it checks each id in a fixed order and stops at the first one it
 * cannot find. It casts the root to ConstraintLayout part-way through and hands that object to the
 * constructor twice, as rootView and as layout. Any missing id ends in a NullPointerException
 * carrying the id's resource name, so a returned binding has every field filled.
 */
package app.binding;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.renmera.phoneivr.R;

/**
 * View binding for the coupon detail layout: holds its child views, looked up by id.
 */
public final class CouponDetailBinding {

    /**
     * Same object as layout; both come from the one cast of the view given to bind.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * Filled from the id named activate, not activate_button, so the id and the field name differ.
     */
    @NonNull public final MaterialButton activateButton;
    @NonNull public final ImageView couponBarcode;
    @NonNull public final TextView couponCode;
    @NonNull public final TextView couponDescription;
    /**
     * A WebView, unlike the plain TextView couponDescription above it, so the two hold different
     * view types for the description.
     */
    @NonNull public final WebView couponDescriptionWebView;
    @NonNull public final TextView couponDiscount;
    @NonNull public final TextView couponEndDate;
    @NonNull public final ImageView couponImage;
    @NonNull public final TextView couponIvrName;
    @NonNull public final TextView couponName;
    @NonNull public final ImageView couponQrCode;
    @NonNull public final ImageView couponSpecial;
    /**
     * A ConstraintLayout Group, which has an id in the hierarchy and is found like any other view.
     * Changing its visibility changes the visibility of the views it references.
     */
    @NonNull public final Group myGroup;
    @NonNull public final MaterialCheckBox privacyPolicy;
    /**
     * A ConstraintLayout Barrier is a helper view positioned from the views it references; here it
     * is only looked up by id, like the other fields.
     */
    @NonNull public final Barrier privacyPolicyBarrier;
    @NonNull public final TextView privacyPolicyText;
    @NonNull public final TextView read;

    /**
     * The root of the bound hierarchy itself, not a child found by id.
     */
    @NonNull public final ConstraintLayout layout;
    /**
     * Held only as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull public final View separator;
    @NonNull public final Barrier topBarrier;

    /**
     * Private, so bind is the sole factory. It copies each argument into its field and performs no
     * checks of its own.
     */
    private CouponDetailBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull MaterialButton activateButton,
        @NonNull ImageView couponBarcode,
        @NonNull TextView couponCode,
        @NonNull TextView couponDescription,
        @NonNull WebView couponDescriptionWebView,
        @NonNull TextView couponDiscount,
        @NonNull TextView couponEndDate,
        @NonNull ImageView couponImage,
        @NonNull TextView couponIvrName,
        @NonNull TextView couponName,
        @NonNull ImageView couponQrCode,
        @NonNull ImageView couponSpecial,
        @NonNull Group myGroup,
        @NonNull MaterialCheckBox privacyPolicy,
        @NonNull Barrier privacyPolicyBarrier,
        @NonNull TextView privacyPolicyText,
        @NonNull TextView read,
        @NonNull ConstraintLayout layout,
        @NonNull View separator,
        @NonNull Barrier topBarrier
    ) {
        this.rootView = rootView;
        this.activateButton = activateButton;
        this.couponBarcode = couponBarcode;
        this.couponCode = couponCode;
        this.couponDescription = couponDescription;
        this.couponDescriptionWebView = couponDescriptionWebView;
        this.couponDiscount = couponDiscount;
        this.couponEndDate = couponEndDate;
        this.couponImage = couponImage;
        this.couponIvrName = couponIvrName;
        this.couponName = couponName;
        this.couponQrCode = couponQrCode;
        this.couponSpecial = couponSpecial;
        this.myGroup = myGroup;
        this.privacyPolicy = privacyPolicy;
        this.privacyPolicyBarrier = privacyPolicyBarrier;
        this.privacyPolicyText = privacyPolicyText;
        this.read = read;
        this.layout = layout;
        this.separator = separator;
        this.topBarrier = topBarrier;
    }

    /**
     * Every lookup goes through ViewBindings.findChildViewById, which searches the descendants of
     * view. The return type is inferred from the local variable, so a view of another class under
     * a matching id fails with ClassCastException at that line instead of the NullPointerException
     * below. The annotation suppresses Android lint's ResourceType check for the method.
     */
    @SuppressLint("ResourceType")
    @NonNull
    public static CouponDetailBinding bind(@NonNull View view) {
        // Updated before each lookup, so when control falls out of the nesting it holds the id of
        // the first view that was not found.
        int id;
        // The first of nineteen checks. Each nested block runs only if every lookup before it
        // returned non-null.
        id = R.id.activate;
        MaterialButton activateButton = ViewBindings.findChildViewById(view, id);
        if (activateButton != null) {
            id = R.id.coupon_barcode;
            ImageView couponBarcode = ViewBindings.findChildViewById(view, id);
            if (couponBarcode != null) {
                id = R.id.coupon_code;
                TextView couponCode = ViewBindings.findChildViewById(view, id);
                if (couponCode != null) {
                    id = R.id.coupon_description;
                    TextView couponDescription = ViewBindings.findChildViewById(view, id);
                    if (couponDescription != null) {
                        id = R.id.coupon_description_web_view;
                        // The WebView is found and stored by reference like any other view; bind
                        // neither loads content into it nor configures it.
                        WebView couponDescriptionWebView = ViewBindings.findChildViewById(view, id);
                        if (couponDescriptionWebView != null) {
                            id = R.id.coupon_discount;
                            TextView couponDiscount = ViewBindings.findChildViewById(view, id);
                            if (couponDiscount != null) {
                                id = R.id.coupon_end_date;
                                TextView couponEndDate = ViewBindings.findChildViewById(view, id);
                                if (couponEndDate != null) {
                                    id = R.id.coupon_image;
                                    ImageView couponImage = ViewBindings.findChildViewById(view, id);
                                    if (couponImage != null) {
                                        id = R.id.coupon_ivr_name;
                                        TextView couponIvrName = ViewBindings.findChildViewById(view, id);
                                        if (couponIvrName != null) {
                                            id = R.id.coupon_name;
                                            TextView couponName = ViewBindings.findChildViewById(view, id);
                                            if (couponName != null) {
                                                id = R.id.coupon_qr_code;
                                                ImageView couponQrCode = ViewBindings.findChildViewById(view, id);
                                                if (couponQrCode != null) {
                                                    id = R.id.coupon_special;
                                                    ImageView couponSpecial = ViewBindings.findChildViewById(view, id);
                                                    if (couponSpecial != null) {
                                                        id = R.id.my_group;
                                                        // Group and Barrier lookups use the same generic
                                                        // call as ordinary views, so they are required in
                                                        // exactly the same way: without them bind throws.
                                                        Group myGroup = ViewBindings.findChildViewById(view, id);
                                                        if (myGroup != null) {
                                                            id = R.id.privacy_policy;
                                                            MaterialCheckBox privacyPolicy = ViewBindings.findChildViewById(view, id);
                                                            if (privacyPolicy != null) {
                                                                id = R.id.privacy_policy_barrier;
                                                                Barrier privacyPolicyBarrier = ViewBindings.findChildViewById(view, id);
                                                                if (privacyPolicyBarrier != null) {
                                                                    id = R.id.privacy_policy_text;
                                                                    TextView privacyPolicyText = ViewBindings.findChildViewById(view, id);
                                                                    if (privacyPolicyText != null) {
                                                                        id = R.id.read;
                                                                        TextView read = ViewBindings.findChildViewById(view, id);
                                                                        if (read != null) {
                                                                            // The root is cast only after seventeen successful
                                                                            // lookups, with id left as R.id.read. A
                                                                            // non-ConstraintLayout root therefore throws
                                                                            // ClassCastException here, and only when every
                                                                            // earlier view was present.
                                                                            ConstraintLayout layout = (ConstraintLayout) view;
                                                                            id = R.id.separator;
                                                                            View separator = ViewBindings.findChildViewById(view, id);
                                                                            if (separator != null) {
                                                                                id = R.id.top_barrier;
                                                                                Barrier topBarrier = ViewBindings.findChildViewById(view, id);
                                                                                if (topBarrier != null) {
                                                                                    // Reached only after all nineteen lookups succeed.
                                                                                    // layout fills both the rootView and layout
                                                                                    // parameters.
                                                                                    return new CouponDetailBinding(
                                                                                        layout,
                                                                                        activateButton,
                                                                                        couponBarcode,
                                                                                        couponCode,
                                                                                        couponDescription,
                                                                                        couponDescriptionWebView,
                                                                                        couponDiscount,
                                                                                        couponEndDate,
                                                                                        couponImage,
                                                                                        couponIvrName,
                                                                                        couponName,
                                                                                        couponQrCode,
                                                                                        couponSpecial,
                                                                                        myGroup,
                                                                                        privacyPolicy,
                                                                                        privacyPolicyBarrier,
                                                                                        privacyPolicyText,
                                                                                        read,
                                                                                        layout,
                                                                                        separator,
                                                                                        topBarrier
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
                            }
                        }
                    }
                }
            }
        }
        // Example: if the root were a FrameLayout whose subtree lacked coupon_code, the activate
        // and coupon_barcode lookups would succeed, id would become R.id.coupon_code, that lookup
        // would return null, and the message would name coupon_code. The cast is never reached, so
        // no ClassCastException occurs.
        String missingId = view.getResources().getResourceName(id);
        // Because this is unchecked, a layout missing any required view fails as soon as bind is
        // called, not at the first later field access.
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
