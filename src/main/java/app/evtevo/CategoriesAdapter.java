/*
 * Shows one row per category: a localized, clickable category name above a horizontal nested
 * RecyclerView of that category's IVRs. Callers pass a category-to-IVR map to submitCategories,
 * which turns it into IvrsByCategory items and hands them to ListAdapter for diffing with
 * CategoryDiffCallback. The adapter stores the two click callbacks once and passes them to each
 * holder on bind. IVR clicks go through IvrClickForwarder into a new IvrListAdapter per row, so
 * both callbacks receive plain id strings.
 */
package app.evtevo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.renmera.phoneivr.R;

import app.helper.LocalizationKt;
import app.model.Category;
import app.model.Ivr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class CategoriesAdapter extends ListAdapter<CategoriesAdapter.IvrsByCategory, CategoriesAdapter.CategoryViewHolder> {

    /**
     * Called with the category id when a row's name is tapped; the constructor's casts only narrow
     * the wildcard type and are unchecked.
     */
    private final Function1<String, Unit> onCategoryClicked;
    private final Function1<String, Unit> onIvrClicked;

    public CategoriesAdapter(
            Function1<? super String, Unit> onCategoryClicked,
            Function1<? super String, Unit> onIvrClicked
    ) {
        // ListAdapter uses this callback to work out which rows changed between submitted lists.
        super(new CategoryDiffCallback());
        this.onCategoryClicked = (Function1<String, Unit>) onCategoryClicked;
        this.onIvrClicked = (Function1<String, Unit>) onIvrClicked;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // position indexes the list last applied by submitList; each bind rebuilds the row,
        // including its nested adapter.
        holder.bind(getCurrentList().get(position), onCategoryClicked, onIvrClicked);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ivrs_by_category, parent, false);
        return new CategoryViewHolder(view);
    }

    /**
     * Items follow the map's iteration order. A null key is dropped, so {A→[x], null→[y]} gives
     * one row; a null value list instead makes the IvrsByCategory constructor throw.
     */
    public void submitCategories(Map<Category, ? extends List<Ivr>> values) {
        ArrayList<IvrsByCategory> list = new ArrayList<>();
        // toList first copies the entry set into a list; the raw casts only reconcile generic
        // types.
        for (Map.Entry<Category, ? extends List<Ivr>> entry
                : (Iterable<Map.Entry<Category, ? extends List<Ivr>>>) (Iterable) kotlin.collections.CollectionsKt.toList(values.entrySet())) {
            // entries without a category are skipped
            Category key = entry.getKey();
            if (key != null) {
                List<Ivr> ivrs = entry.getValue();
                list.add(new IvrsByCategory(key, ivrs));
            }
        }
        // ListAdapter compares the new list with the current one using CategoryDiffCallback and
        // updates only the rows that differ.
        super.submitList(list);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    /**
     * Immutable pair of a category and its IVR list, with equals and hashCode over both fields.
     */
    public static final class IvrsByCategory {
        private final Category category;
        private final List<Ivr> ivrs;

        public IvrsByCategory(Category category, List<Ivr> ivrs) {
            // Nulls are rejected here with a NullPointerException naming the parameter, so the
            // getters and hashCode never see null.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(category, "category");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ivrs, "ivrs");

            this.category = category;
            this.ivrs = ivrs;
        }

        public final Category getCategory() {
            return category;
        }

        public final List<Ivr> getIvrs() {
            return ivrs;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof IvrsByCategory)) return false;

            IvrsByCategory that = (IvrsByCategory) o;

            if (!kotlin.jvm.internal.Intrinsics.areEqual(category, that.category)) return false;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(ivrs, that.ivrs)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Uses the usual 31-multiplier combination of the same two fields that equals
            // compares, so the two stay consistent.
            int result = category.hashCode();
            result = 31 * result + ivrs.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "IvrsByCategory(category=" + category + ", ivrs=" + ivrs + ")";
        }
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final TextView categoryName;
        private final RecyclerView ivrList;

        /**
         * Each id lookup is null-checked, so a layout missing category_name or ivrList fails when
         * the holder is created rather than on first bind.
         */
        public CategoryViewHolder(View itemView) {
            super(itemView);

            // setup views
            {
                View findViewById = itemView.findViewById(R.id.category_name);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.category_name)");
                this.categoryName = (TextView) findViewById;
            }

            {
                View findViewById = itemView.findViewById(R.id.ivrList);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.ivrList)");
                this.ivrList = (RecyclerView) findViewById;
            }
        }

        /**
         * Runs on every bind. It replaces the text and click listener, then installs a new
         * horizontal LinearLayoutManager and a new IvrListAdapter, so a recycled holder keeps
         * neither the previous category's items nor its scroll offset.
         */
        public final void bind(
                IvrsByCategory ivrsByCategory,
                Function1<? super String, Unit> onCategoryClicked,
                Function1<? super String, Unit> onIvrClicked
        ) {

            // setup category name
            {
                String localizedTextCategoryName = LocalizationKt.localizedText(ivrsByCategory
                        .getCategory().getName());
                categoryName.setText(localizedTextCategoryName);
                // The lambda captures this bind's item, and setOnClickListener replaces any
                // listener from an earlier bind.
                categoryName.setOnClickListener(view -> {
                    // trigger event
                    onCategoryClicked.invoke(ivrsByCategory.getCategory().getCategoryId());
                });
            }

            // setup ivrList
            {
                // setup layout manager
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                    itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL,
                    false);
                ivrList.setLayoutManager(layoutManager);

                // setup adapter
                IvrListAdapter adapter = new IvrListAdapter(new IvrClickForwarder(onIvrClicked));
                // IVRs are submitted before the adapter is attached to the nested list.
                adapter.submitIvrs(ivrsByCategory.getIvrs());
                ivrList.setAdapter(adapter);
            }
        }
    }

    private static final class CategoryDiffCallback extends DiffUtil.ItemCallback<IvrsByCategory> {
        @Override
        public boolean areContentsTheSame(IvrsByCategory oldItem, IvrsByCategory newItem) {
            // Contents match only when both the category and its IVR list are equal by their own
            // equals.
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem.getCategory(), newItem.getCategory()) &&
                        kotlin.jvm.internal.Intrinsics.areEqual(oldItem.getIvrs(), newItem.getIvrs());
        }

        @Override
        public boolean areItemsTheSame(IvrsByCategory oldItem, IvrsByCategory newItem) {
            // Rows count as the same item when their category ids match, so a renamed category is
            // updated in place rather than removed and re-added.
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem.getCategory().getCategoryId(), newItem.getCategory().getCategoryId());
        }
    }
}
