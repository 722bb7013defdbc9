/*
 * Shows one mixed list for the user's country: the country's categories, sorted by title, followed
 * by its IVR entries sorted by name. Categories whose number AppHelper.isBlockedNumber flags are
 * left out. onViewCreated builds that list and a MainListAdapter with this fragment's source tag.
 * onDataUpdated rebuilds the list in the same order and passes it with replaceItems. The adapter
 * is dropped in onDestroyView, and its click lock is cleared on each resume.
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

import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.MainListAdapter;
import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.UserSession;
import ui.callback.Refreshable;
import app.model.Category;

public class SmeCategoriesFragment extends Fragment implements Refreshable {

    /**
     * Source tag passed to the MainListAdapter.
     */
    public static final String source = "d0";
    private RecyclerView recyclerView;
    private MainListAdapter adapter;
    /**
     * Holds categories and entries together, which is why the element type is Object. Categories
     * always come first.
     */
    private List<Object> items;

    /**
     * Never returns null. If neither the upper-cased country code nor "default" has a list, the
     * result is an empty list.
     */
    private List<Category> loadCategories() {
        List<Category> itemArrayList = new ArrayList<>();
        List<Category> list = AppData.getInstance().getCategoriesByCountry().get(UserSession.countryCode.toUpperCase());
        if(list == null) {
            list = AppData.getInstance().getCategoriesByCountry().get("default");
        }
        if(list!=null) {
            for(Category item : list) {
                // Keeps only items for which isBlockedNumber, called with true, returns false.
                if(!AppHelper.isBlockedNumber(item.getNumber(), true)) {
                    itemArrayList.add(item);
                }
            }
        }
        return itemArrayList;
    }

    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.category_rec_view);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), 1));
        // Fixed size, with a vertical layout and a divider between rows.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_sme, viewGroup, false);
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MainListAdapter mainListAdapter = adapter;
        if(mainListAdapter!=null) {
            mainListAdapter.setClickLocked(false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        items = new ArrayList<>();
        List<Category> categories = loadCategories();
        items.addAll(AppHelper.sortByTitle(categories));
        // Entries are looked up by the same upper-cased country code, without the "default"
        // fallback used for the categories.
        items.addAll(AppHelper.sortEntriesByName(AppData.getInstance().getEntriesByCountry().get(UserSession.countryCode.toUpperCase())));
        // requireContext throws IllegalStateException if the fragment is not attached.
        adapter = new MainListAdapter(requireContext(),items, source);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDataUpdated() {
        List<Category> categories = loadCategories();
            items = new ArrayList<>();
            items.addAll(AppHelper.sortByTitle(categories));
            // Same order as onViewCreated: the filtered categories sorted by title, then the
            // entries sorted by name.
            items.addAll(AppHelper.sortEntriesByName(AppData.getInstance().getEntriesByCountry().get(UserSession.countryCode.toUpperCase())));
            MainListAdapter mainListAdapter = adapter;
            if (mainListAdapter!=null) {
                // With no view, the rebuilt list is kept in the field and not handed to any
                // adapter.
                mainListAdapter.replaceItems(items);
            }
    }
}
