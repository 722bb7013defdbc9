/*
 * Shows categories in a RecyclerView, each row with an image loaded through Coil and a localized
 * name. submitCategories hands the list to ListAdapter, which diffs it against the shown list
 * using CategoryDiffCallback. Rows match by category id and are redrawn when the items are not
 * equal. Each bound row forwards a tap to the callback given at construction and passes the
 * category id.
 */
package app.evtevo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.LocalizationKt;
import app.model.Category;

import com.renmera.phoneivr.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class CategoryAdapter extends ListAdapter<Category, CategoryAdapter.CategoryViewHolder> {
    private final Function1<String, Unit> onCategoryClicked;

    public CategoryAdapter(Function1<? super String, Unit> onCategoryClicked) {
        super(new CategoryDiffCallback());
        Intrinsics.checkNotNullParameter(onCategoryClicked, "onCategoryClicked");
        // The unchecked cast drops the wildcard; the adapter only ever invokes it with a String
        // id, which the wider function type accepts.
        this.onCategoryClicked = (Function1<String, Unit>) onCategoryClicked;
    }

    public final void submitCategories(List<Category> values) {
        Intrinsics.checkNotNullParameter(values, "values");
        // ListAdapter computes the diff off the main thread, so rows change after this returns,
        // not during the call.
        submitList(values);
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position indexes the list ListAdapter last committed, the same list getItemCount
        // measures.
        Object item = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(item, "currentList[position]");
        holder.bind((Category) item, onCategoryClicked);
    }

    @Override
    public int getItemCount() {
        // Matches the committed list's size; an empty list gives zero rows.
        return getCurrentList().size();
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;

        public CategoryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.category_image);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.category_image)");
            image = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.category_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.category_name)");
            name = (TextView) findViewById2;
        }

        private static final void onItemClick(Function1<? super String, Unit> onCategoryClicked, Category category, View it) {
            Intrinsics.checkNotNullParameter(onCategoryClicked, "$onCategoryClicked");
            Intrinsics.checkNotNullParameter(category, "$category");
            // Only the category id leaves the adapter; the callback gets no position or view.
            onCategoryClicked.invoke(category.getCategoryId());
        }

        public final void bind(Category category, Function1<? super String, Unit> onCategoryClicked) {
            Intrinsics.checkNotNullParameter(category, "category");
            Intrinsics.checkNotNullParameter(onCategoryClicked, "onCategoryClicked");
            ImageView imageView = image;
            String imageUrl = category.getImageUrl();
            // The load is queued rather than run here, so the image shows up once Coil finishes.
            coil.Coil.imageLoader(imageView.getContext()).enqueue(new coil.request.ImageRequest.Builder(imageView.getContext()).data(imageUrl).target(imageView).build());
            name.setText(LocalizationKt.localizedText(category.getName()));
            // Set again on every bind because holders are reused; the new listener replaces the
            // previous row's, so a tap reports the category now shown.
            itemView.setOnClickListener(it -> onItemClick(onCategoryClicked, category, it));
        }
    }

    private static final class CategoryDiffCallback extends DiffUtil.ItemCallback<Category> {
        @Override
        public boolean areContentsTheSame(Category oldItem, Category newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Uses Category's equals, so any field difference counts as changed content and
            // rebinds the row.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Category oldItem, Category newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Identity is the id alone, so an item whose id stays the same but whose name changes
            // is updated in place, not removed and inserted.
            return Intrinsics.areEqual(oldItem.getCategoryId(), newItem.getCategoryId());
        }

        public CategoryDiffCallback() {
        }
    }
}
