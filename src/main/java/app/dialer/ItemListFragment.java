/*
 * Shows the entries for the session's country and reloads them when Refreshable.onDataUpdated is
 * called. Entries come from AppData's getListsByB map, keyed by the upper-cased
 * UserSession.countryCode, and are sorted by name and date both when the view is created and on
 * each update. The adapter exists only between onViewCreated and onDestroyView, so updates that
 * arrive outside that window change only the items field.
 */
package app.dialer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.renmera.phoneivr.R;

import java.util.List;

import app.adapter.IvrListAdapter;
import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.UserSession;
import ui.callback.Refreshable;
import app.model.Ivr;

public class ItemListFragment extends Fragment implements Refreshable {
    private IvrListAdapter adapter;

    private RecyclerView recyclerView;
    private List<Ivr> items;

    private void initRecyclerView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), 1));
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_with_list, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes onDataUpdated a no-op until the view is created again.
        adapter = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Clicks are unlocked on every resume, so a click lock set by the adapter lasts only
            // until the fragment comes back to the front.
            adapter.setClickLocked(false);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initRecyclerView(view);
        // The country code is upper-cased to match the map's keys; the same lookup is repeated in
        // onDataUpdated.
        items = AppHelper.sortEntriesByNameAndDate((List) AppData.getInstance().getListsByB().get(UserSession.countryCode.toUpperCase()));
        adapter = new IvrListAdapter(requireContext(), items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataUpdated() {
        // The items are recomputed even without a view; the adapter receives them only while it
        // exists.
        items = AppHelper.sortEntriesByNameAndDate((List) AppData.getInstance().getListsByB().get(UserSession.countryCode.toUpperCase()));
        if (adapter != null) {
            adapter.updateIvrs(items);
        }
    }
}
