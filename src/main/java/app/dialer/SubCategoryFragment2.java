/*
 * Builds one mixed list for a category id. Sub-categories that pass a blocked-number check come
 * first, sorted by title, followed by entries sorted by name. Both arguments, id and origin_name,
 * are required; if either is missing, the fragment pops the back stack if it has entries or
 * finishes the activity. Every nested lookup uses the upper-cased session language and falls back
 * to the "default" key. The source value chooses which blocked-number check applies and whether
 * getNestedK entries are included.
 */
package app.dialer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.MainListAdapter;
import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;
import app.model.Category;
import app.model.Ivr;

public class SubCategoryFragment2 extends Fragment {

    private MainListAdapter adapter;
    /**
     * The adapter gets this same list instance; loadItems clears and refills it and runs before
     * setupSubList creates the adapter.
     */
    private List<Object> items = new ArrayList<>();

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_sub_category, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // The adapter is only set when both arguments were present; otherwise the screen is
        // closing and there is nothing to unlock.
        if (adapter != null) {
            adapter.setClickLocked(false);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        loadContent(view);
    }

    public static SubCategoryFragment2 newInstance(String id, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("origin_name", source);
        SubCategoryFragment2 subCategoryFragment = new SubCategoryFragment2();
        subCategoryFragment.setArguments(bundle);
        return subCategoryFragment;
    }

    private void loadContent(View view) {
        Bundle arguments = getArguments();
        String courseId = null;
        String source = null;
        if (arguments != null) {
            courseId = arguments.getString("id");
            source = arguments.getString("origin_name");
        }
        if (courseId != null && source != null) {
            // The action bar title is set only when the category is known; the list is still
            // loaded when it is not.
            Category category = (Category) AppData.getInstance().getCEntries().get(courseId);
            if (category != null) {
                String title = LocaleUtils.getLocalizedText(category.getName());
                androidx.appcompat.app.ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(title);
                }

            }
            // The order matters: items must be filled before setupSubList hands the list to the
            // adapter.
            loadItems(courseId, source);
            setupSubList(view, source);
        } else if (requireActivity().getSupportFragmentManager().getBackStackEntryCount() > 0) {
            requireActivity().getSupportFragmentManager().popBackStack();
        } else {
            requireActivity().finish();
        }
    }

    private List<Category> filterCategories(String courseId, String source) {
        List<Category> list = new ArrayList<>();

        // Selected language first, default as fallback
        String selectedLang = UserSession.languageCode.toUpperCase();
        // The outer map is keyed by language and the inner map by category id. The "default"
        // fallback applies only when the language has no map at all, not when its map lacks this
        // id.
        HashMap<String, List<Category>> langFiltered = (HashMap) AppData.getInstance().getNestedC().get(selectedLang);

        if (langFiltered == null) {
            langFiltered = (HashMap) AppData.getInstance().getNestedC().get("default");
        }

        List<Category> courses = null;
        if (langFiltered != null) {
            courses = langFiltered.get(courseId);
        }

        if (courses != null) {
            for (Category course : courses) {
                String number = course.getNumber();
                // CategoryFragment sources check blocked numbers with false and
                // SmeCategoriesFragment sources with true; any other source adds no categories.
                if (source.equals(CategoryFragment.source)) {
                    boolean isBlucked = AppHelper.isBlockedNumber(number, false);
                    if (!isBlucked) {
                        list.add(course);
                    }
                } else if (source.equals(SmeCategoriesFragment.source)) {
                    boolean isBlucked = AppHelper.isBlockedNumber(number, true);
                    if (!isBlucked) {
                        list.add(course);
                    }
                }
            }
        }
        return list;
    }

    private MainListAdapter createSubAdapter(String source) {
        return new MainListAdapter(requireContext(), items, source);
    }

    private void setupSubList(View view, String source) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_sub_category);
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), 1));
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = createSubAdapter(source);
        recyclerView.setAdapter(adapter);
    }

    private void loadItems(String courseId, String source) {
        // Clearing first keeps a repeated load from appending a second copy of the rows.
        items.clear();

        List<Category> categories = filterCategories(courseId, source);
        categories = AppHelper.sortByTitle(categories);
        items.addAll(categories);

        // Selected language first, default as fallback
        HashMap<String, List<Ivr>> lists = null;
        // getNestedK entries are added only for the CategoryFragment source, after the categories.
        if (source.equals(CategoryFragment.source)) {

            String selectedLang = UserSession.languageCode.toUpperCase();
            lists = (HashMap) AppData.getInstance().getNestedK().get(selectedLang);

            if (lists == null) {
                lists = (HashMap) AppData.getInstance().getNestedK().get("default");
            }

            if (lists != null) {
                List<Ivr> tempList = AppHelper.sortEntriesByName(lists.get(courseId));
                items.addAll(tempList);
            }

        }

        // Selected language first, default as fallback
        String selectedLang = UserSession.languageCode.toUpperCase();
        // getNestedL entries are added for every source and always last. For a CategoryFragment
        // source the list is categories, then K entries, then L entries, each group sorted on its
        // own.
        lists = (HashMap) AppData.getInstance().getNestedL().get(selectedLang);

        if (lists == null) {
            lists = (HashMap) AppData.getInstance().getNestedL().get("default");
        }

        if (lists != null) {
            List<Ivr> tempList = AppHelper.sortEntriesByName(lists.get(courseId));
            items.addAll(tempList);
        }

    }
}
