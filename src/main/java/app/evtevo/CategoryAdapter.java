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

import jc.l_2;

import kc.o_2;

import xb.x_2;

/**
 * Category list; clicks report the category id, not the item.
 */
public final class CategoryAdapter extends ListAdapter<Category, CategoryAdapter.CategoryViewHolder> {
    private final l_2<String, x_2> onCategoryClicked;

    public CategoryAdapter(l_2<? super String, x_2> onCategoryClicked) {
        super(new CategoryDiffCallback());
        o_2.f(onCategoryClicked, "onCategoryClicked");
        // The unchecked cast is sound because the callback only ever receives String ids.
        this.onCategoryClicked = (l_2<String, x_2>) onCategoryClicked;
    }

    public final void submitCategories(List<Category> values) {
        o_2.f(values, "values");
        submitList(values);
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        o_2.f(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        o_2.e(view, "view");
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {
        o_2.f(holder, "holder");
        // Reads from the current list so binding always matches what the differ last committed.
        Object item = getCurrentList().get(position);
        o_2.e(item, "currentList[position]");
        holder.bind((Category) item, onCategoryClicked);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;

        public CategoryViewHolder(View view) {
            super(view);
            o_2.f(view, "view");
            View findViewById = view.findViewById(R.id.category_image);
            o_2.e(findViewById, "view.findViewById(R.id.category_image)");
            image = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.category_name);
            o_2.e(findViewById2, "view.findViewById(R.id.category_name)");
            name = (TextView) findViewById2;
        }

        /**
         * Shared click handler, static so it captures only the callback and the bound category.
         */
        private static final void onItemClick(l_2<? super String, x_2> onCategoryClicked, Category category, View it) {
            o_2.f(onCategoryClicked, "$onCategoryClicked");
            o_2.f(category, "$category");
            onCategoryClicked.k(category.getCategoryId());
        }

        public final void bind(Category category, l_2<? super String, x_2> onCategoryClicked) {
            o_2.f(category, "category");
            o_2.f(onCategoryClicked, "onCategoryClicked");
            ImageView imageView = image;
            String imageUrl = category.getImageUrl();
            // Builds an image request for the URL targeted at this view and enqueues it on the
            // shared loader.
            s1.a_2.a(imageView.getContext()).a(new c2.h_2.a_2(imageView.getContext()).b(imageUrl).j(imageView).a());
            name.setText(LocalizationKt.localizedText(category.getName()));
            // Replaced on every bind, so a recycled holder never reports the previous category.
            itemView.setOnClickListener(it -> onItemClick(onCategoryClicked, category, it));
        }
    }

    /**
     * Item identity is the category id; content equality is full object equality, so any field
     * change rebinds the row.
     */
    private static final class CategoryDiffCallback extends DiffUtil.ItemCallback<Category> {
        @Override
        public boolean a(Category oldItem, Category newItem) {
            o_2.f(oldItem, "oldItem");
            o_2.f(newItem, "newItem");
            return o_2.a(oldItem, newItem);
        }

        @Override
        public boolean b(Category oldItem, Category newItem) {
            o_2.f(oldItem, "oldItem");
            o_2.f(newItem, "newItem");
            return o_2.a(oldItem.getCategoryId(), newItem.getCategoryId());
        }

        public CategoryDiffCallback() {
        }
    }
}
