/*
 * Binds an inflated layout whose root is a LinearLayoutCompat to typed references for its version,
 * SIM and contact text views. The static bind method casts the root and looks up each child by
 * resource id in a fixed order. It either builds an instance whose view fields are all non-null or
 * throws when a child is absent. Callers inflate the layout themselves and pass its root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class AppInfoBinding {
	/**
	 * Private copy of the root; bind passes the same cast of rootView for both this and the public
	 * root field.
	 */
	private final LinearLayoutCompat rootLayout;

	public final LinearLayoutCompat root;

	public final TextView appVersionText;

	public final TextView simCountryText;

	public final TextView simOperatorIdText;

	public final TextView simOperatorText;

	public final TextView vietnamEmail;

	public final TextView vietnamHotline;

	public final TextView vietnamName;

	private AppInfoBinding(LinearLayoutCompat rootLayout, LinearLayoutCompat root,
			TextView appVersionText, TextView simCountryText,
			TextView simOperatorIdText, TextView simOperatorText,
			TextView vietnamEmail, TextView vietnamHotline,
			TextView vietnamName) {
		this.rootLayout = rootLayout;
		this.root = root;
		this.appVersionText = appVersionText;
		this.simCountryText = simCountryText;
		this.simOperatorIdText = simOperatorIdText;
		this.simOperatorText = simOperatorText;
		this.vietnamEmail = vietnamEmail;
		this.vietnamHotline = vietnamHotline;
		this.vietnamName = vietnamName;
	}

	public static AppInfoBinding bind(View rootView) {
		// id holds the view being looked up so a missing one can be named in the error.
		int id;
		// Each failed lookup breaks out of this labelled block to the shared throw below, so only
		// the first missing id in lookup order is reported; reaching the return skips the throw.
		missingId: {
			// The cast runs before any lookup, so a root of another type fails with
			// ClassCastException instead of the missing-view error.
			LinearLayoutCompat rootLayout = (LinearLayoutCompat) rootView;

			id = R.id.appVersionText;
			TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
			if (appVersionText == null) {
				break missingId;
			}

			id = R.id.simCountryText;
			TextView simCountryText = ViewBindings.findChildViewById(rootView, id);
			if (simCountryText == null) {
				break missingId;
			}

			id = R.id.simOperatorIdText;
			TextView simOperatorIdText = ViewBindings.findChildViewById(rootView, id);
			if (simOperatorIdText == null) {
				break missingId;
			}

			id = R.id.simOperatorText;
			TextView simOperatorText = ViewBindings.findChildViewById(rootView, id);
			if (simOperatorText == null) {
				break missingId;
			}

			id = R.id.vietnamEmail;
			TextView vietnamEmail = ViewBindings.findChildViewById(rootView, id);
			if (vietnamEmail == null) {
				break missingId;
			}

			id = R.id.vietnamHotline;
			TextView vietnamHotline = ViewBindings.findChildViewById(rootView, id);
			if (vietnamHotline == null) {
				break missingId;
			}

			id = R.id.vietnamName;
			TextView vietnamName = ViewBindings.findChildViewById(rootView, id);
			if (vietnamName == null) {
				break missingId;
			}

			return new AppInfoBinding((LinearLayoutCompat) rootView, rootLayout, appVersionText,
					simCountryText, simOperatorIdText, simOperatorText, vietnamEmail, vietnamHotline,
					vietnamName);
		}
		// getResourceName gives the full package:type/entry name, so the message names the id that
		// no descendant of rootView carried.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
