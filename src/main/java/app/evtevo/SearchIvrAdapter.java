/*
 * Lists IVR search results; each row shows a logo, a localized name, the first real number and a
 * flag for the IVR's country. submitIvrs passes the list to ListAdapter, which diffs it against
 * the shown list with SearchDiffCallback. Rows match by IVR id and are redrawn when the items are
 * not equal. A tap anywhere on a row passes the IVR id to the callback given at construction.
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

import app.helper.ImageViewExtKt;
import app.helper.LocalizationKt;
import app.model.Ivr;

import com.renmera.phoneivr.R;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class SearchIvrAdapter extends ListAdapter<Ivr, SearchIvrAdapter.SearchViewHolder> {
    private final Function1<String, Unit> onIvrClicked;

    public SearchIvrAdapter(Function1<? super String, Unit> onIvrClicked) {
        super(new SearchDiffCallback());
        Intrinsics.checkNotNullParameter(onIvrClicked, "onIvrClicked");
        // The unchecked cast drops the wildcard; only String ids are ever passed to it.
        this.onIvrClicked = (Function1<String, Unit>) onIvrClicked;
    }

    public final void submitIvrs(List<Ivr> values) {
        Intrinsics.checkNotNullParameter(values, "values");
        // The diff runs off the main thread, so rows change after this call returns.
        submitList(values);
    }

    @Override
    public SearchIvrAdapter.SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ivr_search, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchIvrAdapter.SearchViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position indexes the list ListAdapter last committed.
        Object item = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(item, "currentList[position]");
        holder.bind((Ivr) item, onIvrClicked);
    }

    @Override
    public int getItemCount() {
        // Equals the committed list's size; an empty result list shows no rows.
        return getCurrentList().size();
    }

    public static final class SearchViewHolder extends RecyclerView.ViewHolder {
        private final ImageView country;
        private final ImageView image;
        private final TextView name;
        private final TextView numbers;

        public SearchViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.ivr_image);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.ivr_image)");
            image = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.ivr_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.ivr_name)");
            name = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.ivr_numbers);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.ivr_numbers)");
            numbers = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.ivr_country);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.ivr_country)");
            country = (ImageView) findViewById4;
        }

        private static final void onIvrItemClick(Function1<? super String, Unit> onIvrClicked, Ivr ivr, View it) {
            Intrinsics.checkNotNullParameter(onIvrClicked, "$onIvrClicked");
            Intrinsics.checkNotNullParameter(ivr, "$ivr");
            // Only the id is passed on; the row's position and view stay inside the adapter.
            onIvrClicked.invoke(ivr.getIvrId());
        }

        public final void bind(Ivr ivr, Function1<? super String, Unit> onIvrClicked) {
            Intrinsics.checkNotNullParameter(ivr, "ivr");
            Intrinsics.checkNotNullParameter(onIvrClicked, "onIvrClicked");
            ImageViewExtKt.loadImage(image, ivr.getLogoUrl());
            name.setText(LocalizationKt.localizedText(ivr.getName()));
            TextView textView = numbers;
            // Only the first real number is shown; an empty list makes getOrNull return null, so
            // the field is set to "" instead of keeping an old row's text.
            String str = (String) kotlin.collections.CollectionsKt.getOrNull(ivr.getRealNumber(), 0);
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            ImageView countryView = country;
            String countryCode = ivr.getCountryIso().toLowerCase(Locale.ROOT);
            ImageViewExtKt.setFlag(countryView, countryCode);
            // Replaced on every bind, so a reused holder reports the IVR it now shows.
            itemView.setOnClickListener(it -> onIvrItemClick(onIvrClicked, ivr, it));
        }
    }

    private static final class SearchDiffCallback extends DiffUtil.ItemCallback<Ivr> {
        @Override
        public boolean areContentsTheSame(Ivr oldItem, Ivr newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Uses Ivr's equals, so any changed field rebinds the row.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Ivr oldItem, Ivr newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Matching on id alone lets a changed result update in place instead of being removed
            // and inserted.
            return Intrinsics.areEqual(oldItem.getIvrId(), newItem.getIvrId());
        }

        public SearchDiffCallback() {
        }
    }
}
