/*
 * Shows the IVR entries held in AppData.getAllEntries in a vertical divided list through an
 * IvrListAdapter. onViewCreated copies the entries into a new list for the adapter. onDataUpdated
 * first rebuilds AppData's entry list from the favourite ids via MainLoadTask, then copies it
 * again and passes it to the adapter with updateIvrs. The adapter is dropped in onDestroyView, and
 * its click lock is cleared on each resume.
 */
package app.dialer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.MyApplication;
import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.IvrListAdapter;
import app.data.AppData;
import app.tasks.MainLoadTask;
import ui.callback.Refreshable;
import app.model.Ivr;

public class SelectedItemsFragment extends Fragment implements Refreshable{

    private RecyclerView recyclerView;
    private IvrListAdapter adapter;
    /**
     * A copy of AppData's entries, replaced on each load, so the adapter does not hold AppData's
     * shared list.
     */
    private List<Ivr> items;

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
        // While this is null, onDataUpdated still refreshes AppData but skips the adapter.
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        IvrListAdapter adapter2 = this.adapter;
        if(adapter2!=null) {
            // Clears the adapter's click lock each time the fragment comes back to the foreground.
            adapter2.setClickLocked(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        items = new ArrayList<>();
        items.addAll(AppData.getInstance().getAllEntries());
        adapter = new IvrListAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataUpdated() {
        // The favourites table is read again as the main load reads it, so a favourite added or
        // removed on an IVR page or its About shows here.
        List<String> ids = new ArrayList<>();
        // ids is filled using the application context and the current base URL index.
        MainLoadTask.readFavorites(MyApplication.getAppContext(), Definitions.urlIndex, ids);
        // AppData's list is cleared and refilled in place rather than replaced.
        // MainLoadTask.favorites turns the ids into entries using the map from getEntriesById.
        AppData.getInstance().getAllEntries().clear();
        AppData.getInstance().getAllEntries().addAll(MainLoadTask.favorites(ids, AppData.getInstance().getEntriesById()));
        // AppData is updated even when no adapter exists. Only the hand-off to the adapter depends
        // on the view.
        items = new ArrayList<>();
        items.addAll(AppData.getInstance().getAllEntries());
        IvrListAdapter adapter2 = this.adapter;
        if(adapter2!=null) {
            adapter2.updateIvrs(items);
        }
    }

}
