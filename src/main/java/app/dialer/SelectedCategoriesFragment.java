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
import app.api2.CallHistoryProvider;
import app.calllog.CallLogEntry;
import app.listeners.DataRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists call history entries from CallHistoryProvider and reloads them when data changes.
 */
public class SelectedCategoriesFragment extends Fragment implements DataRefreshListener {

    private RecyclerView recyclerView;
    private List<CallLogEntry> selectedItems;
    private CallLogAdapter adapter;

    private void setupList(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(v0());
        recyclerView.setLayoutManager(layoutManager);
        // Orientation 1 makes the dividers vertical, drawn between rows.
        recyclerView.k(new DividerItemDecoration(D2(), 1));
    }

    @Override
    public View D1(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_selected, viewGroup, false);
        setupList(view);
        return view;
    }

    @Override
    public void G1() {
        super.G1();
        adapter = null;
    }

    /**
     * Clears the adapter's launching flag when the user returns.
     */
    @Override
    public void U1() {
        super.U1();
        CallLogAdapter callLogAdapter = adapter;
        if(callLogAdapter!=null) {
            callLogAdapter.setLaunching(false);
        }
    }

    @Override
    public void Y1(View view, Bundle bundle) {
        super.Y1(view, bundle);
        // A fresh copy is made so the adapter's list is kept apart from the provider's.
        selectedItems = new ArrayList<>();
        selectedItems.addAll(CallHistoryProvider.getInstance().getEntries(D2()));
        adapter = new CallLogAdapter(v0(), selectedItems);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataUpdated() {
        // Skipped when there is no view. With no context the list stays empty and the adapter
        // keeps its old logs.
        if(adapter !=null) {
            selectedItems = new ArrayList<>();
            Context activity = v0();
            if(activity!=null) {
                selectedItems.addAll(CallHistoryProvider.getInstance().getEntries(activity));
                adapter.setLogs(selectedItems);
            }
        }
    }
}
