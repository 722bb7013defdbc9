/*
 * Binds a settings sheet rooted in a ConstraintLayout to its twelve children. These are text rows
 * such as about, contact, favorite, share, registration and unregistration, the language label and
 * name, a header, and the knob, divider and language click views. bind looks them up one by one in
 * a fixed order and builds the binding only when every lookup succeeds. The first null result ends
 * the search and throws a NullPointerException carrying that id's resource name. Callers get
 * final, non-null references, while the root stays private.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class SettingsBinding {
	private final ConstraintLayout rootLayout;

	public final TextView about;

	public final TextView contact;

	/**
	 * Typed as plain View because bind only asks for a View here, so any widget class may carry
	 * this id without a cast failing.
	 */
	public final View dividerView;

	public final TextView favorite;

	public final TextView header;

	public final View knobView;

	public final TextView language;

	public final View languageClickView;

	public final TextView languageName;

	public final TextView registration;

	public final TextView share;

	public final TextView unregistration;

	private SettingsBinding(ConstraintLayout rootLayout, TextView about,
			TextView contact, View dividerView, TextView favorite,
			TextView header, View knobView, TextView language,
			View languageClickView, TextView languageName,
			TextView registration, TextView share, TextView unregistration) {
		this.rootLayout = rootLayout;
		this.about = about;
		this.contact = contact;
		this.dividerView = dividerView;
		this.favorite = favorite;
		this.header = header;
		this.knobView = knobView;
		this.language = language;
		this.languageClickView = languageClickView;
		this.languageName = languageName;
		this.registration = registration;
		this.share = share;
		this.unregistration = unregistration;
	}

	public static SettingsBinding bind(View rootView) {
		// id holds the view being looked up so a missing one can be named in the error.
		int id;
		missingId: {
			id = R.id.about;
			// Assigning the generic result to TextView casts it, so a view of another class under
			// this id throws ClassCastException instead of the missing-view error.
			TextView about = ViewBindings.findChildViewById(rootView, id);
			if (about == null) {
				break missingId;
			}

			id = R.id.contact;
			TextView contact = ViewBindings.findChildViewById(rootView, id);
			if (contact == null) {
				break missingId;
			}

			id = R.id.divider_view;
			View dividerView = ViewBindings.findChildViewById(rootView, id);
			if (dividerView == null) {
				break missingId;
			}

			id = R.id.favorite;
			TextView favorite = ViewBindings.findChildViewById(rootView, id);
			if (favorite == null) {
				break missingId;
			}

			id = R.id.header;
			TextView header = ViewBindings.findChildViewById(rootView, id);
			if (header == null) {
				break missingId;
			}

			id = R.id.knob_view;
			View knobView = ViewBindings.findChildViewById(rootView, id);
			if (knobView == null) {
				break missingId;
			}

			id = R.id.language;
			TextView language = ViewBindings.findChildViewById(rootView, id);
			if (language == null) {
				break missingId;
			}

			id = R.id.language_click_view;
			View languageClickView = ViewBindings.findChildViewById(rootView, id);
			if (languageClickView == null) {
				break missingId;
			}

			id = R.id.language_name;
			TextView languageName = ViewBindings.findChildViewById(rootView, id);
			if (languageName == null) {
				break missingId;
			}

			id = R.id.registration;
			TextView registration = ViewBindings.findChildViewById(rootView, id);
			if (registration == null) {
				break missingId;
			}

			id = R.id.share;
			TextView share = ViewBindings.findChildViewById(rootView, id);
			if (share == null) {
				break missingId;
			}

			id = R.id.unregistration;
			TextView unregistration = ViewBindings.findChildViewById(rootView, id);
			if (unregistration == null) {
				break missingId;
			}

			// The root is cast only here, after all twelve lookups have succeeded.
			return new SettingsBinding((ConstraintLayout) rootView, about, contact, dividerView, favorite,
					header, knobView, language, languageClickView, languageName, registration, share,
					unregistration);
		}
		// Resolved through rootView's resources so the message shows the id's name instead of its
		// integer value.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
