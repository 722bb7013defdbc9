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
import shop.ShopCategory;

public class VerticalCategoryAdapter extends RecyclerView.h_2<VerticalCategoryAdapter.VerticalCategoryViewHolder> {
    private final ItemSelectListener listener;
    private final List<ShopCategory> items;
    private boolean clicking = false;

    public VerticalCategoryAdapter(List<ShopCategory> items, ItemSelectListener listener) {
        // Copies the caller's list, so later changes to it do not reach the adapter.
        this.items = new ArrayList();
        this.listener = listener;
        this.items.addAll(items);
    }

    private void dispatchItemClick(int position) {
        // Notifies the listener, then rebinds every row.
        listener.onItemSelected(items.get(position));
        t();
    }

    public void setItems(List<ShopCategory> items) {
        this.items.clear();
        this.items.addAll(items);
        t();
    }

    @Override
    public int f() {
        return items.size();
    }

    @Override
    public VerticalCategoryAdapter.VerticalCategoryViewHolder E(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_category_v, parent, false);
        return new VerticalCategoryViewHolder(v);
    }

    @Override
    public void C(VerticalCategoryAdapter.VerticalCategoryViewHolder holder, int position) {
        // Margins are set on every bind because recycled holders move between columns: even
        // positions get 16dp start and 8dp end, odd ones the reverse.
        ShopCategory item = items.get(position);
        // Two-column grid: wider outer margin on each side.
        if (position % 2 == 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMarginEnd(AppHelper.dpToPx(8));
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMarginStart(AppHelper.dpToPx(16));
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMarginEnd(AppHelper.dpToPx(16));
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).setMarginStart(AppHelper.dpToPx(8));
        }

        holder.name.setText(item.getName());
        ImageLoader.getInstance().loadImageOrGif(Definitions.baseUrls[Definitions.urlIndex] + item.getLogoPath(), holder.logo);
    }

    class VerticalCategoryViewHolder extends RecyclerView.f0_2 implements View.OnClickListener {
        View itemView;
        ImageView logo;
        TextView name;

        VerticalCategoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.itemView = itemView;
            this.logo = itemView.findViewById(R.ViewIds.menuLogo);
            this.name = itemView.findViewById(R.ViewIds.menuName);
        }

        @Override
        public void onClick(View v) {
            // Guards against a nested click while the listener runs.
            if (!clicking) {
                clicking = true;
                dispatchItemClick(o());
                clicking = false;
            }

        }
    }

    public interface ItemSelectListener {
        void onItemSelected(ShopCategory item);
    }
}
