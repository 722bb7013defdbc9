/*
 * Shows countries as expandable headers, with their IVR entries as children. Country names become
 * Country objects carrying the current base URL index and are sorted by label. Each header's
 * children are looked up in the map by the country's name, so the map's keys must match the names
 * given. Header positions refer to the sorted order, not to the order in which the names were
 * passed. updateData replaces both the groups and the map and then redraws.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.ExpandableRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.helpers.AppHelper;

import holders.IvrGroupViewHolder;
import holders.IvrItemViewHolder;

import app.model.Country;
import app.model.Ivr;

public class CountryExpandableAdapter extends ExpandableRecyclerView.ExpandableAdapter<IvrItemViewHolder,
		IvrGroupViewHolder, Ivr, Country> {
	private final Context context;
	private List<Country> groups;
	private HashMap<String, List<Ivr>> childrenByGroup;
	private boolean editable = false;

	private List<Country> createGroups(List<String> groups) {
		List<Country> countries = new ArrayList<>();
		for (int i = 0; i < groups.size(); i++) {
			String countryName = groups.get(i);
			countries.add(new Country(countryName, com.renmera.phoneivr.Definitions.urlIndex));
		}
		return countries;
	}

	@Override
	public int getChildCount(int groupPosition) {
		if (childrenByGroup == null) {
			return 0;
		}

		// A null map and a country with no entry both give zero children, so the header shows with
		// nothing under it.
		List<Ivr> ivrs = childrenByGroup.get(groups.get(groupPosition).getName());
		if (ivrs != null) {
			return ivrs.size();
		}

		return 0;
	}

	@Override
	public int getHeaderCount() {
		if (groups == null) {
			return 0;
		}

		return groups.size();
	}

	@Override
	protected IvrItemViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_ivr2, parent, false);
		return new IvrItemViewHolder(context, view);
	}

	@Override
	protected IvrGroupViewHolder createHeaderViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_country, parent, false);
		return new IvrGroupViewHolder(context, view);
	}

	public Ivr getChild(int groupPosition, int childPosition) {
		// Returns null when the country has no entry in the map. childPosition indexes that
		// country's list exactly as given, because only the headers are sorted.
		List<Ivr> groupChildren = this.childrenByGroup.get(this.groups.get(groupPosition).getName());
		if (groupChildren != null) {
			return groupChildren.get(childPosition);
		}

		return null;
	}

	public Country getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	public boolean isEditable() {
		return editable;
	}

	public void updateData(HashMap<String, List<Ivr>> children, List<String> groups) {
		// The map is kept as given, not copied, so edits the caller later makes to its lists show
		// up on the next bind.
		this.groups = AppHelper.sortByLabel(createGroups(groups));
		this.childrenByGroup = children;
		notifyDataSetChanged();
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public CountryExpandableAdapter(Context context, List<String> groups,
									HashMap<String, List<Ivr>> children) {
		this.context = context;
		this.groups = AppHelper.sortByLabel(createGroups(groups));
		this.childrenByGroup = children;
		notifyDataSetChanged();
	}

	@Override
	public void bindChildViewHolder(IvrItemViewHolder holder, int groupPosition, int childPosition) {
		super.bindChildViewHolder(holder, groupPosition, childPosition);
		holder.bind(getChild(groupPosition, childPosition));
	}

	@Override
	public void bindHeaderViewHolder(IvrGroupViewHolder holder, int groupPosition) {
		super.bindHeaderViewHolder(holder, groupPosition);
		holder.bind(getGroup(groupPosition));
	}
}
