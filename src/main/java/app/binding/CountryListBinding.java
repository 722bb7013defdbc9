/*
 * Binds a country-list screen rooted in a ConstraintLayout to its RecyclerView and SearchView.
 * bind finds the list, casts the root, then finds the search view. If either lookup returns null,
 * it throws with the missing id's resource name.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import androidx.viewbinding.ViewBindings;

public final class CountryListBinding {
	private final ConstraintLayout rootLayout;

	public final RecyclerView countryList;

	public final ConstraintLayout root;

	public final SearchView searchView;

	private CountryListBinding(ConstraintLayout rootLayout,
			RecyclerView countryList, ConstraintLayout root,
			SearchView searchView) {
		this.rootLayout = rootLayout;
		this.countryList = countryList;
		this.root = root;
		this.searchView = searchView;
	}

	public static CountryListBinding bind(View rootView) {
		// id holds the view being looked up so a missing one can be named in the error.
		int id;
		missingId: {
			id = R.id.country_list;
			RecyclerView countryList = ViewBindings.findChildViewById(rootView, id);
			if (countryList == null) {
				break missingId;
			}

			// Cast between the two lookups: a missing list is reported before a wrong root type,
			// and a wrong root type before a missing search view.
			ConstraintLayout rootLayout = (ConstraintLayout) rootView;

			id = R.id.search_view;
			SearchView searchView = ViewBindings.findChildViewById(rootView, id);
			if (searchView == null) {
				break missingId;
			}

			return new CountryListBinding((ConstraintLayout) rootView, countryList, rootLayout,
					searchView);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
