/*
 * Shows IVR entries grouped by country in an expandable list. Each name in countryNames is a group
 * header, and countryMap supplies the entries under it. onCreateView builds the list and adapter
 * and registers this fragment for header toggles and child clicks. onViewCreated and onDataUpdated
 * copy the names and the map from AppData into new collections and hand them to the adapter
 * through updateData. A child click opens that IVR's id with AppHelper.openBrowser. The adapter's
 * editable flag acts as a lock that blocks further child clicks until onResume clears it.
 */
package app.dialer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.utils.views.ExpandableRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.CountryExpandableAdapter;
import app.data.AppData;
import app.helpers.AppHelper;
import ui.callback.Refreshable;
import app.model.Ivr;

public class CountryListFragment extends Fragment implements Refreshable, ExpandableRecyclerView.ToggleListener, ExpandableRecyclerView.ChildClickListener {

    private LinearLayoutManager layoutManager;
    /**
     * IVR lists keyed by country. The adapter always receives this map together with countryNames.
     */
    private HashMap<String, List<Ivr>> countryMap;
    /**
     * Starts empty, because the adapter is built in onCreateView before any data is loaded. The
     * real names arrive through updateData in onViewCreated.
     */
    private List<String> countryNames = new ArrayList<>();
    private CountryExpandableAdapter adapter;

    private void setupExpandableList(View view) {
        // With a null view, no layout manager or adapter is created.
        if(view!= null) {
            ExpandableRecyclerView view2 = (ExpandableRecyclerView)view.findViewById(R.id.countryListExp);
            // Vertical orientation, not reversed.
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            view2.setLayoutManager(layoutManager);
            adapter = new CountryExpandableAdapter(getContext(), countryNames, countryMap);
            view2.setAdapter(adapter);
        }
    }

    private void registerListeners() {
        adapter.setToggleListener((ExpandableRecyclerView.ToggleListener) this);
        adapter.setChildClickListener((ExpandableRecyclerView.ChildClickListener) this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_country, viewGroup,false);
        setupExpandableList(view);
        registerListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // While this is null, onResume, onViewCreated and onDataUpdated skip the adapter.
        adapter = null;
    }

    @Override
    public void onHeaderToggle(int groupPosition) {
            // Scrolls so that the toggled group's adapter position sits at the top of the list,
            // with no offset.
            layoutManager.scrollToPositionWithOffset(groupPosition,0);
    }

    @Override
    public void onResume() {
        super.onResume();
        CountryExpandableAdapter countryExpandableAdapter = adapter;
        if(countryExpandableAdapter!=null) {
            // Releases the lock set by onChildClick, so a child can be opened again after the user
            // returns.
            countryExpandableAdapter.setEditable(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        countryNames = new ArrayList<>();
        // The names and the map are copied into fresh collections, so the adapter works on its own
        // list and map rather than on AppData's.
        countryNames.addAll(AppData.getInstance().getKeys());
        countryMap = new HashMap<>();
        countryMap.putAll(AppData.getInstance().getIvrsByCountry());
        // Either field falls back to an empty collection only if it is missing
        if(countryNames == null || countryMap == null) {
            countryNames = new ArrayList();
            countryMap = new HashMap<>();
        }
        // The adapter exists only if onCreateView found the view and built it.
        if(adapter != null) {
            adapter.updateData(countryMap, countryNames);
        }
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        CountryExpandableAdapter countryExpandableAdapter = adapter;
        // The first click sets the flag before opening the entry. Any click that arrives while the
        // flag is set does nothing.
        if(!countryExpandableAdapter.isEditable()) {
            countryExpandableAdapter.setEditable(true);
            Context activity = getContext();
            if(activity!=null) {
                // Opens the clicked child's IVR id, with "fromApp" as the third argument.
                AppHelper.openBrowser(activity, countryExpandableAdapter.getChild(groupPosition, childPosition).getIvrId(),"fromApp");
            } else {
                // Without a context nothing is opened, so the lock is released at once.
                countryExpandableAdapter.setEditable(false);
            }
        }
    }

    @Override
    public void onDataUpdated() {
        countryMap = new HashMap<>();
        countryMap.putAll(AppData.getInstance().getIvrsByCountry());
        countryNames = new ArrayList<>();
        countryNames.addAll(AppData.getInstance().getKeys());
        if(countryMap == null){
            countryMap = new HashMap<>();
        }
        // An empty map also empties the names, so no country header appears without entries.
        if(countryMap.size() == 0) {
            countryNames = new ArrayList<>();
        }
        CountryExpandableAdapter countryExpandableAdapter = adapter;
        if(countryExpandableAdapter != null) {
            countryExpandableAdapter.updateData(countryMap, countryNames);
        }
    }
}
