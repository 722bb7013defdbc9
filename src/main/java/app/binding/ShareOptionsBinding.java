/*
 * Binds a share-options layout rooted in a ConstraintLayout to thirteen child views: a cover view,
 * the icon-size header, four image views, a radio group with small, medium and large buttons, and
 * three switches. bind casts the root first, then finds each child by id in field order. A wrong
 * root type therefore surfaces as ClassCastException before any lookup, and the first absent child
 * as a NullPointerException naming its resource. The constructor stores the root twice, privately
 * and in the public root field.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class ShareOptionsBinding {
	/**
	 * Not readable from outside; callers reach the same view through the public root field.
	 */
	private final ConstraintLayout rootLayout;

	public final ConstraintLayout root;

	public final View coverView;

	public final TextView iconSizeHeader;

	public final ImageView imageVariantViber;

	public final ImageView imageVariantWhatsUp;

	public final ImageView imageViber;

	public final ImageView imageWhatsUp;

	/**
	 * The three size buttons are found by their own ids anywhere under the root, so bind requires
	 * each to exist but does not check that they sit inside this group.
	 */
	public final RadioGroup sizeGroup;

	public final AppCompatRadioButton sizeLarge;

	public final AppCompatRadioButton sizeMedium;

	public final AppCompatRadioButton sizeSmall;

	/**
	 * Found like the other switches; bind sets up no link between this switch and the two per-icon
	 * switches.
	 */
	public final SwitchCompat switchAll;

	public final SwitchCompat switchViber;

	public final SwitchCompat switchWhatsUp;

	private ShareOptionsBinding(ConstraintLayout rootLayout,
			ConstraintLayout root, View coverView,
			TextView iconSizeHeader, ImageView imageVariantViber,
			ImageView imageVariantWhatsUp, ImageView imageViber,
			ImageView imageWhatsUp, RadioGroup sizeGroup,
			AppCompatRadioButton sizeLarge, AppCompatRadioButton sizeMedium,
			AppCompatRadioButton sizeSmall, SwitchCompat switchAll,
			SwitchCompat switchViber, SwitchCompat switchWhatsUp) {
		this.rootLayout = rootLayout;
		this.root = root;
		this.coverView = coverView;
		this.iconSizeHeader = iconSizeHeader;
		this.imageVariantViber = imageVariantViber;
		this.imageVariantWhatsUp = imageVariantWhatsUp;
		this.imageViber = imageViber;
		this.imageWhatsUp = imageWhatsUp;
		this.sizeGroup = sizeGroup;
		this.sizeLarge = sizeLarge;
		this.sizeMedium = sizeMedium;
		this.sizeSmall = sizeSmall;
		this.switchAll = switchAll;
		this.switchViber = switchViber;
		this.switchWhatsUp = switchWhatsUp;
	}

	public static ShareOptionsBinding bind(View rootView) {
		// id holds the view being looked up so a missing one can be named in the error.
		int id;
		missingId: {
			// Cast before any lookup; this reference and the cast at the return are the same
			// object.
			ConstraintLayout rootLayout = (ConstraintLayout) rootView;

			id = R.id.cover_view;
			View coverView = ViewBindings.findChildViewById(rootView, id);
			if (coverView == null) {
				break missingId;
			}

			id = R.id.icon_size_header;
			TextView iconSizeHeader = ViewBindings.findChildViewById(rootView, id);
			if (iconSizeHeader == null) {
				break missingId;
			}

			id = R.id.image_variant_viber;
			ImageView imageVariantViber = ViewBindings.findChildViewById(rootView, id);
			if (imageVariantViber == null) {
				break missingId;
			}

			id = R.id.image_variant_whats_up;
			ImageView imageVariantWhatsUp = ViewBindings.findChildViewById(rootView, id);
			if (imageVariantWhatsUp == null) {
				break missingId;
			}

			id = R.id.image_viber;
			ImageView imageViber = ViewBindings.findChildViewById(rootView, id);
			if (imageViber == null) {
				break missingId;
			}

			id = R.id.image_whats_up;
			ImageView imageWhatsUp = ViewBindings.findChildViewById(rootView, id);
			if (imageWhatsUp == null) {
				break missingId;
			}

			id = R.id.size_group;
			RadioGroup sizeGroup = ViewBindings.findChildViewById(rootView, id);
			if (sizeGroup == null) {
				break missingId;
			}

			id = R.id.size_large;
			// The results for AppCompatRadioButton and SwitchCompat fields are cast on assignment,
			// so a view of another class under these ids throws ClassCastException.
			AppCompatRadioButton sizeLarge = ViewBindings.findChildViewById(rootView, id);
			if (sizeLarge == null) {
				break missingId;
			}

			id = R.id.size_medium;
			AppCompatRadioButton sizeMedium = ViewBindings.findChildViewById(rootView, id);
			if (sizeMedium == null) {
				break missingId;
			}

			id = R.id.size_small;
			AppCompatRadioButton sizeSmall = ViewBindings.findChildViewById(rootView, id);
			if (sizeSmall == null) {
				break missingId;
			}

			id = R.id.switch_all;
			SwitchCompat switchAll = ViewBindings.findChildViewById(rootView, id);
			if (switchAll == null) {
				break missingId;
			}

			id = R.id.switch_viber;
			SwitchCompat switchViber = ViewBindings.findChildViewById(rootView, id);
			if (switchViber == null) {
				break missingId;
			}

			id = R.id.switch_whats_up;
			SwitchCompat switchWhatsUp = ViewBindings.findChildViewById(rootView, id);
			if (switchWhatsUp == null) {
				break missingId;
			}

			// Both leading arguments come from the same rootView, so rootLayout and root share one
			// reference.
			return new ShareOptionsBinding((ConstraintLayout) rootView, rootLayout, coverView,
					iconSizeHeader, imageVariantViber, imageVariantWhatsUp, imageViber, imageWhatsUp,
					sizeGroup, sizeLarge, sizeMedium, sizeSmall, switchAll, switchViber, switchWhatsUp);
		}
		// id still holds the last assigned lookup, so the message names exactly the child that was
		// null.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
