/*
 * Shows categories as image-and-name tiles. A tap looks up the IVR entry whose id matches the
 * category's id and opens it through AppHelper.openBrowserForResult. The adapter keeps its own
 * list, filled by the constructor and replaced through updateCategories or its alias setItems,
 * both of which redraw every row. One click-lock flag is shared by every holder, so only one tap
 * gets through until the hosting screen calls setClickLocked(false).
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import app.model.Category3;
import app.model.Ivr;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * A separate ArrayList holds the categories, so changes to the caller's list are not shown
     * until updateCategories is called with it.
     */
    private List<Category3> categories = new ArrayList<>();
    /**
     * A single flag serves all holders, so a tap on one row also blocks taps on every other row.
     */
    private boolean clickLocked = false;
    private Context context;

    public CategoryAdapter(List<Category3> categories, Context context) {
        this.categories.addAll(categories);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        Category3 category = categories.get(position);
        // The image URL is the base URL selected by Definitions.urlIndex followed by the
        // category's image path. The row's progress bar is passed to the loader along with the
        // image view.
        ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + category.getImage(), holder.icon, holder.progressBar);
        holder.name.setText(LocaleUtils.getLocalizedText(category.getName()));
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_ivr_and_category, parent, false);
        return new CategoryViewHolder(view);
    }

    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView name;
        ProgressBar progressBar;

        CategoryViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_layout_home_ivr);
            icon = itemView.findViewById(R.id.imageView);
            name = itemView.findViewById(R.id.textView);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while the lock is set. The first tap sets it and, once something
            // opens, the screen must call setClickLocked(false) to allow another tap.
            if (clickLocked) return;
            // A holder that is being removed or is not yet laid out reports NO_POSITION. Returning
            // before the lock is set means such a tap cannot leave the lock stuck on.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickLocked = true;
            String id = categories.get(getAdapterPosition()).getId();
            // The category id is looked up among the IVR entries. If there is no IVR with that id,
            // nothing opens and the lock is cleared.
            Ivr ivr = (Ivr) AppData.getInstance().getEntriesById().get(id);
            if (ivr != null) {
                // The IVR id, the literal "fromApp", 0 and 7001 are passed to
                // openBrowserForResult. The lock stays set after this call.
                AppHelper.openBrowserForResult(context, ivr.getId(), "fromApp", 0, 7001);
            } else {
                clickLocked = false;
            }
        }
    }

    public void updateCategories(List<Category3> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        // Rows are not diffed, so every visible row is rebound.
        notifyDataSetChanged();
    }

    /** The name the home screen uses for updateCategories. */
    public void setItems(List<Category3> categories) {
        updateCategories(categories);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
