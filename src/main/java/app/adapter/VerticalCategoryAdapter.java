/*
 * Shows shop categories in a two-column grid and reports taps. Each tap hands the tapped Category
 * to the ItemSelectListener and then redraws the whole list, and a clicking flag keeps a nested
 * tap from starting a second dispatch while the first runs. The adapter keeps its own copy of the
 * items, refreshed through setItems.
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

import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.shop2.Category;

public class VerticalCategoryAdapter extends RecyclerView.Adapter<VerticalCategoryAdapter.VerticalCategoryViewHolder> {
    private final ItemSelectListener listener;
    private final List<Category> items;
    /**
     * Set only while dispatchItemClick runs, then cleared.
     */
    private boolean clicking = false;

    public VerticalCategoryAdapter(List<Category> items, ItemSelectListener listener) {
        this.items = new ArrayList();
        this.listener = listener;
        this.items.addAll(items);
    }

    private void dispatchItemClick(int position) {
        // The listener gets the item first, then every row is redrawn.
        listener.onItemSelected(items.get(position));
        notifyDataSetChanged();
    }

    /**
     * Copies the given items, so the adapter does not share the caller's list.
     */
    public void setItems(List<Category> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public VerticalCategoryAdapter.VerticalCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_category_v, parent, false);
        return new VerticalCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VerticalCategoryAdapter.VerticalCategoryViewHolder holder, int position) {
        // Margins are set on every bind because holders move between even and odd positions;
        // position 4 gets 16dp at the start and 8dp at the end, position 5 the reverse.
        Category item = items.get(position);
        // Two-column grid: wider outer margin on each side.
        if (position % 2 == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMarginEnd(AppHelper.dpToPx(8));
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMarginStart(AppHelper.dpToPx(16));
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMarginEnd(AppHelper.dpToPx(16));
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMarginStart(AppHelper.dpToPx(8));
        }

        holder.name.setText(item.getName());
        // The image URL is the base URL selected by Definitions.urlIndex followed by the
        // category's relative image path.
        ImageLoader.getInstance().loadImageOrGif(Definitions.baseUrls[Definitions.urlIndex] + item.getImageUrl(), holder.logo);
    }

    class VerticalCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View itemView;
        ImageView logo;
        TextView name;

        VerticalCategoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.itemView = itemView;
            this.logo = itemView.findViewById(R.id.menuLogo);
            this.name = itemView.findViewById(R.id.menuName);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is detached or awaiting layout, so the tap is dropped.
            if (!clicking && position != RecyclerView.NO_POSITION) {
                clicking = true;
                dispatchItemClick(position);
                clicking = false;
            }

        }
    }

    public interface ItemSelectListener {
        void onItemSelected(Category item);
    }
}
