/*
 * Resolves the views of an IVR detail screen by id from a ConstraintLayout root: text views, image
 * views used as actions, a call button and a Barrier. The root is exposed as layout and held
 * privately as rootView. bind checks ten ids in a fixed order, casts the root after the fourth,
 * and throws a NullPointerException naming the first id it cannot find. Otherwise every found view
 * goes to the private constructor, so a returned binding has no null field.
 */
package app.binding;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renmera.phoneivr.R;

/**
 * View binding for the IVR detail layout: holds its child views, looked up by id.
 */
public final class IvrDetailBinding {

    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextView aboutText;
    @NonNull public final MaterialButton callButton;
    @NonNull public final ImageView contact;
    @NonNull public final ImageView favorite;
    /**
     * The root view itself, the same object as rootView, filled from the cast in bind.
     */
    @NonNull public final ConstraintLayout layout;
    /**
     * A ConstraintLayout Barrier helper; it has an id in the hierarchy, so bind finds it like an
     * ordinary view and requires it.
     */
    @NonNull public final Barrier infoBarrier;
    @NonNull public final TextView ivrCategory;
    @NonNull public final ImageView ivrImage;
    @NonNull public final TextView ivrName;
    @NonNull public final TextView ivrOssn;
    @NonNull public final ImageView share;

    /**
     * Only bind can call this. It assigns each argument to its field and checks nothing.
     */
    private IvrDetailBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull TextView aboutText,
        @NonNull MaterialButton callButton,
        @NonNull ImageView contact,
        @NonNull ImageView favorite,
        @NonNull ConstraintLayout layout,
        @NonNull Barrier infoBarrier,
        @NonNull TextView ivrCategory,
        @NonNull ImageView ivrImage,
        @NonNull TextView ivrName,
        @NonNull TextView ivrOssn,
        @NonNull ImageView share
    ) {
        this.rootView = rootView;
        this.aboutText = aboutText;
        this.callButton = callButton;
        this.contact = contact;
        this.favorite = favorite;
        this.layout = layout;
        this.infoBarrier = infoBarrier;
        this.ivrCategory = ivrCategory;
        this.ivrImage = ivrImage;
        this.ivrName = ivrName;
        this.ivrOssn = ivrOssn;
        this.share = share;
    }

    /**
     * Lookups use ViewBindings.findChildViewById, which searches the descendants of view and casts
     * to the type of the receiving variable, so a view of the wrong class under a matching id
     * throws ClassCastException. The annotation suppresses Android lint's ResourceType check.
     */
    @SuppressLint("ResourceType")
    @NonNull
    public static IvrDetailBinding bind(@NonNull View view) {
        // Set before every lookup, so when the nesting is left early it identifies the view that
        // was not found.
        int id;
        id = R.id.about_text;
        TextView aboutText = ViewBindings.findChildViewById(view, id);
        if (aboutText != null) {
            id = R.id.call_button;
            MaterialButton callButton = ViewBindings.findChildViewById(view, id);
            if (callButton != null) {
                id = R.id.contact;
                ImageView contact = ViewBindings.findChildViewById(view, id);
                if (contact != null) {
                    id = R.id.favorite;
                    ImageView favorite = ViewBindings.findChildViewById(view, id);
                    if (favorite != null) {
                        // The cast happens after four lookups with id unchanged. A root of another
                        // class fails here with ClassCastException, but only if about_text,
                        // call_button, contact and favorite were all present.
                        ConstraintLayout layout = (ConstraintLayout) view;
                        id = R.id.info_barrier;
                        Barrier infoBarrier = ViewBindings.findChildViewById(view, id);
                        if (infoBarrier != null) {
                            id = R.id.ivr_category;
                            TextView ivrCategory = ViewBindings.findChildViewById(view, id);
                            if (ivrCategory != null) {
                                id = R.id.ivr_image;
                                ImageView ivrImage = ViewBindings.findChildViewById(view, id);
                                if (ivrImage != null) {
                                    id = R.id.ivr_name;
                                    TextView ivrName = ViewBindings.findChildViewById(view, id);
                                    if (ivrName != null) {
                                        id = R.id.ivr_ossn;
                                        TextView ivrOssn = ViewBindings.findChildViewById(view, id);
                                        if (ivrOssn != null) {
                                            id = R.id.share;
                                            ImageView share = ViewBindings.findChildViewById(view, id);
                                            if (share != null) {
                                                // Reached only when all ten lookups succeeded;
                                                // layout is passed for both the root and layout
                                                // parameters.
                                                return new IvrDetailBinding(
                                                    layout,
                                                    aboutText,
                                                    callButton,
                                                    contact,
                                                    favorite,
                                                    layout,
                                                    infoBarrier,
                                                    ivrCategory,
                                                    ivrImage,
                                                    ivrName,
                                                    ivrOssn,
                                                    share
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
        // Example: if share is the only missing view, nine lookups and the cast succeed, id
        // becomes R.id.share, that lookup returns null, and the NullPointerException message names
        // share.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }
}
