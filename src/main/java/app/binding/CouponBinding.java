/*
 * Binds a coupon layout rooted in a ConstraintLayout to the image views for its barcode and QR
 * code and the text view for its code. bind finds the three children by id, then casts the root
 * once. It passes that one reference as both the private and the public root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class CouponBinding {
	private final ConstraintLayout rootLayout;

	public final ImageView couponBarcode;

	public final TextView couponCode;

	public final ImageView couponQrCode;

	public final ConstraintLayout root;

	private CouponBinding(ConstraintLayout rootLayout, ImageView couponBarcode,
			TextView couponCode, ImageView couponQrCode,
			ConstraintLayout root) {
		this.rootLayout = rootLayout;
		this.couponBarcode = couponBarcode;
		this.couponCode = couponCode;
		this.couponQrCode = couponQrCode;
		this.root = root;
	}

	public static CouponBinding bind(View rootView) {
		// id holds the view being looked up so a missing one can be named in the error.
		int id;
		missingId: {
			id = R.id.coupon_barcode;
			ImageView couponBarcode = ViewBindings.findChildViewById(rootView, id);
			if (couponBarcode == null) {
				break missingId;
			}

			id = R.id.coupon_code;
			TextView couponCode = ViewBindings.findChildViewById(rootView, id);
			if (couponCode == null) {
				break missingId;
			}

			id = R.id.coupon_qr_code;
			ImageView couponQrCode = ViewBindings.findChildViewById(rootView, id);
			if (couponQrCode == null) {
				break missingId;
			}

			// Reached only after all three lookups succeed, so an absent view is reported before a
			// wrong root type.
			ConstraintLayout root = (ConstraintLayout) rootView;

			return new CouponBinding(root, couponBarcode, couponCode, couponQrCode, root);
		}
		// id is the last value assigned before the break, which is the lookup that failed.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
