/*
 * onCreateView sets up a vertical divided list. onViewCreated copies the entries returned by
 * CallLogManager.loadCallLog into a new list and builds a CallLogAdapter over it. onDataUpdated
 * does nothing without an adapter. Otherwise it loads into a fresh list and hands it over with
 * setLogs. The adapter is dropped in onDestroyView, and its launching flag is cleared on each
 * resume.
 */
package app.dialer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import app.adapter.CallLogAdapter;
import app.api2.CallLogManager;
import calllog.CallLogEntry;
import ui.callback.Refreshable;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists call history entries from CallLogManager and reloads them when data changes.
 */
public class SelectedCategoriesFragment extends Fragment implements Refreshable {

    private RecyclerView recyclerView;
    /**
     * Replaced by a new list on each load rather than cleared in place.
     */
    private List<CallLogEntry> selectedItems;
    private CallLogAdapter adapter;

    private void setupList(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // 1 is DividerItemDecoration.VERTICAL.
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), 1));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_selected, viewGroup, false);
        setupList(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // While this is null, onDataUpdated skips reloading and onResume has nothing to reset.
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        CallLogAdapter callLogAdapter = adapter;
        if(callLogAdapter!=null) {
            // Clears the adapter's launching flag each time the fragment comes back to the
            // foreground.
            callLogAdapter.setLaunching(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        selectedItems = new ArrayList<>();
        // requireContext throws IllegalStateException if the fragment is not attached.
        selectedItems.addAll(CallLogManager.getInstance().loadCallLog(requireContext()));
        adapter = new CallLogAdapter(getContext(), selectedItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataUpdated() {
        // Reloading happens only while a view and its adapter exist.
        if(adapter !=null) {
            selectedItems = new ArrayList<>();
            Context activity = getContext();
            // Without a context, setLogs is not called, so the adapter keeps showing the previous
            // entries.
            if(activity!=null) {
                selectedItems.addAll(CallLogManager.getInstance().loadCallLog(activity));
                adapter.setLogs(selectedItems);
            }
        }
    }
}
