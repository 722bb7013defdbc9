/*
 * RecyclerView adapter that shows categories as rows with a localized title and a remotely loaded
 * logo. It keeps only categories whose id makes AppHelper.isBlockedNumber return false, with the
 * flag passed to that call chosen by the source tag. The constructor and replaceCategories both
 * send the incoming list through filterCategories, which also records the source that later goes
 * into the sub-category intent. Row taps open SubCategoryActivity, and subscribe or unsubscribe
 * taps go to a ChannelListAdapter.ChannelActionListener. Every row shares one busy flag, so only
 * one of these actions can start; the flag stays set until the owner calls setBusy or
 * setClickLocked with false.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.SubCategoryActivity;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import app.dialer.CategoryFragment;
import app.dialer.SmeCategoriesFragment;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;
import app.model.Category;

public class ChannelAdapterBase extends RecyclerView.Adapter<ChannelAdapterBase.ChannelViewHolder> {
    /**
     * Package-visible so code in this package can fill it. Rows appear in the order
     * filterCategories appended them.
     */
    List<Category> categories = new ArrayList<>();
    /**
     * Source tag saved by the last filter pass and put into the intent extras when a row is
     * tapped.
     */
    private String source;
    /**
     * Shared by all view holders; it turns true after any row action and stays true until the
     * owner clears it.
     */
    private boolean busy = false;

    public ChannelAdapterBase(@NotNull List<Category> categories, @NonNull String source) {
        // Only entries that pass the filter are appended to the adapter's own list; the caller's
        // list is not kept.
        filterCategories(categories, source);
    }

    ChannelAdapterBase() {
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category2, parent, false);
        return new ChannelViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder viewHolder, int position) {
        // Set item views based on your views and data model
        viewHolder.bind(categories.get(position));
    }

    @Override
    public int getItemCount() {
        // Guards against a null list; given the field initializer, it can only be null if
        // something in the package replaces it.
        return categories == null ? 0 : categories.size();
    }

    public void replaceCategories(List<Category> categories, String source) {
        // Clearing first matters because filterCategories only appends; without it the new
        // categories would be added after the old ones.
        this.categories.clear();
        filterCategories(categories, source);
        notifyDataSetChanged();
    }

    /**
     * A category's id is checked with isBlockedNumber, and entries are kept only for the two known
     * source tags, so any other source yields an empty list. Example: with the
     * SmeCategoriesFragment source and ids a and b, where only b is blocked for the true flag,
     * just a is kept.
     */
    void filterCategories(List<Category> categories, String source) {
        this.source = source;

        for (Category category : categories) {

            String name = category.getId();

            // Source must be non-null whenever the list has entries, since equals is called on it.
            if (source.equals(CategoryFragment.source)) {
                if (!AppHelper.isBlockedNumber(name, false))
                    this.categories.add(category);

            } else if (source.equals(SmeCategoriesFragment.source)) {
                if (!AppHelper.isBlockedNumber(name, true))
                    this.categories.add(category);
            }
        }
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ProgressBar progressView;
        private ImageView flagView;
        private TextView subscribeButton;
        private Context context;

        ChannelViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            titleView = view.findViewById(R.id.categoryText);
            flagView = view.findViewById(R.id.countryImage);
            progressView = view.findViewById(R.id.pb_list_group);
            subscribeButton = view.findViewById(R.id.subscribe);
        }

        /**
         * The busy flag is set before the activity starts and is not reset here, so further row
         * taps are ignored until setBusy(false).
         */
        private void onItemClicked(@NonNull Category category, @NonNull View view) {
            if (busy)
                return;

            busy = true;
            Bundle extra = new Bundle();

            Intent subCategoryIntent = new Intent(context, SubCategoryActivity.class);
            // The receiving activity gets the category id and the filter source under these two
            // keys.
            extra.putString("id", category.getId());
            extra.putString("source", source);

            subCategoryIntent.putExtras(extra);
            context.startActivity(subCategoryIntent);
        }

        private void onSubscribeClicked(@NonNull ChannelListAdapter.ChannelActionListener handler, @NonNull Category category, @NonNull View view) {
            if (busy)
                return;

            busy = true;
            // Passing getAdapterPosition lets the listener update the row the tap came from.
            handler.onChannelPlay(category.getId(), getAdapterPosition());
        }

        private void onUnsubscribeClicked(@NonNull ChannelListAdapter.ChannelActionListener handler, @NonNull Category category, @NonNull View view) {
            if (busy)
                return;

            busy = true;
            // Subscribed categories go to onChannelEdit instead of onChannelPlay, with the same id
            // and position.
            handler.onChannelEdit(category.getId(), getAdapterPosition());
        }

        /**
         * Sets the row listener again on every bind, so a recycled holder opens its current
         * category and not the one it showed before.
         */
        void bind(@Nullable Category category) {
            if (category == null)
                return;

            itemView.setOnClickListener(view -> onItemClicked(category, view));

            String categoryName = LocaleUtils.getLocalizedText(category.getName());

            // An empty localized name falls back to the Others string.
            if (categoryName.equals(""))
                categoryName = context.getString(R.string.Others);

            titleView.setText(categoryName);

            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bkg_grey));
            titleView.setTextColor(ContextCompat.getColor(context, R.color.black));

            // The logo address is the base URL chosen by Definitions.urlIndex with the category's
            // logo path appended. The progress bar is passed to the loader together with the image
            // view.
            ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + category.getLogoUrl(), flagView, progressView);
            flagView.setVisibility(View.VISIBLE);
        }

        /**
         * When run after bind, this shows the subscribe button and picks its label and action from
         * the subscription state. It also clears the row click listener that bind installed, so
         * only the button reacts.
         */
        void bindSubscription(@Nullable Category category, @NonNull ChannelListAdapter.ChannelActionListener handler) {
            if (category == null)
                return;

            if (category.isSubscribed()) {
                subscribeButton.setText(R.string.Unsubscribe);
                subscribeButton.setOnClickListener(view -> onUnsubscribeClicked(handler, category, view));
            } else {
                subscribeButton.setText(R.string.Subscribe);
                subscribeButton.setOnClickListener(view -> onSubscribeClicked(handler, category, view));
            }

            subscribeButton.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** The name the category tabs use for setBusy. */
    public void setClickLocked(boolean clickLocked) {
        setBusy(clickLocked);
    }

    /** The name the category tabs use for replaceCategories. */
    public void setItems(List<Category> categories, String source) {
        replaceCategories(categories, source);
    }
}
