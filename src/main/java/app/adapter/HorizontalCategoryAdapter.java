/*
 * Shows a horizontal row of shop categories and tracks one selected item by writing a depth value
 * onto the Category objects themselves. Tapping an item at depth 1 calls selectCategory, which
 * resets the previous selection, marks the new one, notifies the CategorySelectListener and
 * redraws; the selected item shows its cover view. The adapter copies the incoming list, so later
 * changes to the caller's list are not seen until replaceItems.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.ImageLoader;
import app.shop2.Category;

public class HorizontalCategoryAdapter extends RecyclerView.Adapter<HorizontalCategoryAdapter.CategoryViewHolder> {
    private final CategorySelectListener listener;
    private final List<Category> items;
    /**
     * Guard held while a click handler runs its selection work.
     */
    private boolean selecting;
    /**
     * Index of the selected item, or -1 before any selection is made.
     */
    private int selectedIndex;

    public HorizontalCategoryAdapter(List<Category> items, CategorySelectListener listener) {
        selecting = false;
        selectedIndex = -1;
        this.items = new ArrayList();
        this.listener = listener;
        this.items.addAll(items);
    }

    // A state of -1 marks the selected category, 1 an unselected one.
    public void selectCategory(int position) {
        // The old item goes back to 1 before the new one is marked, so this method leaves no
        // earlier selection at -1.
        if (selectedIndex != -1) {
            items.get(selectedIndex).setDepth(1);
        }
        selectedIndex = position;
        items.get(position).setDepth(-1);
        // The listener runs after selectedIndex is updated, so it can call getSelectedItem and get
        // the new item.
        listener.onCategorySelected();
        notifyDataSetChanged();
    }

    /**
     * Needs a selection: with selectedIndex at -1, get(-1) throws IndexOutOfBoundsException.
     */
    public Category getSelectedItem() {
        return items.get(selectedIndex);
    }

    public void replaceItems(List<Category> items) {
        // The new list starts with no selection.
        selectedIndex = -1;
        // Depth values on the new Category objects are kept as they arrive, so any item already at
        // -1 is drawn with its cover.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_category_h, parent, false);
        CategoryViewHolder viewHolder = new CategoryViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category item = items.get(position);
        // Only an item at depth -1 shows the cover.
        holder.cover.setVisibility(item.getDepth() == -1 ? View.VISIBLE : View.GONE);

        // The background follows the item's place in the row, for example with 3 items position 0
        // gets the rounded start, 1 the plain middle and 2 the rounded end, while a lone item is
        // rounded on both sides.
        if(items.size() > 1) {
            if(position == 0) {
                holder.container.setBackgroundResource(R.drawable.background_start_rounded_gradient_orange);
            } else if(position == items.size() - 1) {
                holder.container.setBackgroundResource(R.drawable.background_end_rounded_gradient_orange);
            } else {
                holder.container.setBackgroundResource(R.drawable.background_gradient_orange);
            }
        } else {
            holder.container.setBackgroundResource(R.drawable.background_rounded_gradient_orange);
        }
        holder.name.setText(item.getName());
        ImageLoader.getInstance().loadImageOrGif(Definitions.baseUrls[Definitions.urlIndex] + item.getImageUrl(), holder.logo);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View container;
        TextView name;
        View cover;
        ImageView logo;

        CategoryViewHolder(View container) {
            super(container);
            container.setOnClickListener(this);
            this.container = container;
            this.cover = container.findViewById(R.id.cover);
            this.logo = container.findViewById(R.id.menuLogo);
            this.name = container.findViewById(R.id.menuName);
        }

        @Override
        public void onClick(View v) {
            // Drops taps on a holder that is being removed or is not yet laid out.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (!selecting) {
                selecting = true;
                // Only items at depth 1 are selectable, so tapping the item already selected
                // (depth -1) does nothing.
                if (items.get(getAdapterPosition()).getDepth() == 1) {
                    selectCategory(getAdapterPosition());
                }

                selecting = false;
            }
        }
    }

    public interface CategorySelectListener {
        void onCategorySelected();
    }
}
