/*
 * Like the other lists, it copies the categories it is given and redraws every row on setItems.
 * The rows are plain TextViews built in code, sized to their text. A tap sends the category id to
 * the host's accepts, and the returned value becomes the lock, so a refused category leaves the
 * list open for the next tap.
 */
package app.adapter;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.helpers.LocaleUtils;
import app.model.Category2;
import ui.callback.InputListener;

/**
 * The home screen's row of top categories. A tap hands the category to the main screen, which
 * opens it on the By Industry tab; further taps wait until the screen unlocks the list.
 */
public class FeaturedAdapter extends RecyclerView.Adapter<FeaturedAdapter.FeaturedViewHolder> {
    private final List<Category2> items = new ArrayList<>();
    private final InputListener host;
    /**
     * True between an accepted tap and the host's setClickLocked(false); taps are dropped while it
     * holds.
     */
    private boolean clickLocked = false;

    public FeaturedAdapter(List<Category2> items, InputListener host) {
        this.items.addAll(items);
        this.host = host;
    }

    @Override
    public FeaturedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // Converts 12dp into pixels for this screen, for example 36 px at a density of 3, and uses
        // it on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FeaturedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeaturedViewHolder holder, int position) {
        holder.name.setText(LocaleUtils.getLocalizedText(items.get(position).getName()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<Category2> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    class FeaturedViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        FeaturedViewHolder(TextView view) {
            super(view);
            name = view;
            view.setOnClickListener(v -> {
                // A row that was removed or is being rebound has no position, and its tap is
                // ignored.
                int position = getAdapterPosition();
                if (clickLocked || position == RecyclerView.NO_POSITION) {
                    return;
                }
                clickLocked = true;
                // The lock stays when the screen took the category, until it unlocks the list.
                clickLocked = host.accepts(items.get(position).getId());
            });
        }
    }
}
