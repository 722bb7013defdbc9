/*
 * Shows the categories for the user's country as a vertical list sorted by title, and starts
 * SubCategoryActivity when a query id arrives. onCreateView inflates the layout and configures the
 * list. onViewCreated then loads the data, builds the adapter through createAdapter and notifies
 * the host through notifyParentLoaded. onDataUpdated reloads the list and pushes it into the
 * existing adapter. Subclasses change the data, the adapter and the host notification by
 * overriding loadCategories, createAdapter and notifyParentLoaded.
 */
package app.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.SubCategoryActivity;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ChannelAdapterBase;
import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.UserSession;
import ui.callback.QueryListener;
import ui.callback.InputListener;
import ui.callback.Refreshable;
import app.model.Category;

public class CategoryFragment extends Fragment implements Refreshable, QueryListener {

    /**
     * Tag passed to every adapter this fragment builds and put as the "source" extra of the
     * SubCategoryActivity intent.
     */
    public static final String source = "d";
    protected RecyclerView recyclerView;
    ChannelAdapterBase adapter;
    /**
     * Replaced by a new list on each load. The adapter receives it at creation and again through
     * setItems.
     */
    List<Category> categories;

    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView)view.findViewById(R.id.category_rec_view);
        // 1 is DividerItemDecoration.VERTICAL, so a divider is drawn between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), 1));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_category, viewGroup,false);
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // While no view exists, onResume and onDataUpdated skip the adapter. onViewCreated builds
        // a new one.
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ChannelAdapterBase channelAdapterBase = adapter;
        if(channelAdapterBase != null) {
            // Clears the adapter's click lock each time the fragment comes back to the foreground.
            channelAdapterBase.setClickLocked(false);
        }
    }

    @Override
    public boolean onQuery(String str) {
        // When the fragment is not attached to an activity, nothing is started and false is
        // returned.
        Activity activity = getActivity();
        if(activity!=null) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(activity, SubCategoryActivity.class);
            bundle.putString("id", str);
            bundle.putString("source", source);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // categories must be filled before createAdapter runs, because the adapters built there,
        // including the subclass's, take this list.
        categories = new ArrayList<>();
        List<Category> list = loadCategories();
        categories.addAll(AppHelper.sortByTitle(list));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // Runs last, so the host is notified only after the adapter is attached.
        notifyParentLoaded();
    }

    /**
     * Factory that subclasses override to supply a different adapter over the same categories list
     * and source tag.
     */
    protected ChannelAdapterBase createAdapter(){
        return new ChannelAdapterBase(categories, source);
    }

    @Override
    public void onDataUpdated() {
        List<Category> list = loadCategories();
        // A new list is built instead of clearing the old one, then handed to the adapter with
        // setItems. With no view, only the field is updated.
        categories = new ArrayList<>();
        categories.addAll(AppHelper.sortByTitle(list));
        ChannelAdapterBase channelAdapterBase = adapter;
        if(channelAdapterBase !=null) {
            channelAdapterBase.setItems(categories, source);
        }
    }

    protected List<Category> loadCategories() {
        // The country code is upper-cased before the lookup, so "gb" matches the key "GB". If that
        // key is absent, the "default" entry is used. The result is null when neither key exists.
        List<Category> list = AppData.getInstance().getCategoriesByCountry().get(UserSession.countryCode.toUpperCase());
        if(list==null) {
            list = AppData.getInstance().getCategoriesByCountry().get("default");
        }
        return  list;
    }

    /**
     * The host activity must implement InputListener, or the cast throws.
     */
    protected void notifyParentLoaded() {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        Activity activity = requireActivity();
        ((InputListener)activity).onClear();
    }
}
