/*
 * Feeds a RecyclerView with language rows. submitLanguages hands a list to ListAdapter, which
 * compares it with the current list through LanguageDiffCallback and updates only the rows that
 * differ. Each row shows the language through LocaleUtils in two forms, checks its radio button
 * and gets a highlighted background when the item is current. A click sends the item's name string
 * back to the callback supplied at construction.
 */
package about;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import app.helpers.LocaleUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageAdapter extends ListAdapter<LanguageAdapter.LanguageItem, LanguageAdapter.LanguageViewHolder> {

    private final Function1<String, Unit> onLanguageClicked;

    public LanguageAdapter(Function1<? super String, Unit> onLanguageClicked) {
        super(new LanguageDiffCallback());
        // The cast narrows the wildcard type; the callback is only ever invoked with a String from
        // LanguageItem.getName.
        this.onLanguageClicked = (Function1<String, Unit>) onLanguageClicked;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        // getCurrentList is the same list ListAdapter diffs into, so position indexes the latest
        // submitted items.
        LanguageItem item = getCurrentList().get(position);
        holder.bind(item, this.onLanguageClicked);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    public final void submitLanguages(List<LanguageItem> values) {
        submitList(values);
    }

    @Override
    public int getItemCount() {
        // Matches the size of the list that onBindViewHolder indexes, so positions never run past
        // it.
        return getCurrentList().size();
    }

    public static final class LanguageViewHolder extends RecyclerView.ViewHolder {

        private final TextView languageName;
        private final TextView languageRealName;
        private final RadioButton radioButton;
        private final View clickView;
        private final View rootLayout;

        /**
         * Views are looked up once per holder and reused on every rebind; a layout whose views
         * have other types makes these casts throw ClassCastException.
         */
        public LanguageViewHolder(View view) {
            super(view);

            View nameView = view.findViewById(R.id.language_name);
            this.languageName = (TextView) nameView;

            View realNameView = view.findViewById(R.id.language_real_name);
            this.languageRealName = (TextView) realNameView;

            View radioView = view.findViewById(R.id.radio);
            this.radioButton = (RadioButton) radioView;

            View clickTarget = view.findViewById(R.id.language_click_view);
            this.clickView = clickTarget;

            View root = view.findViewById(R.id.rootLayout);
            this.rootLayout = root;
        }

        private static final void onLanguageItemClicked(Function1 $onLanguageClicked, LanguageItem $language, View it) {
            $onLanguageClicked.invoke($language.getName());
        }

        /**
         * A recycled holder is rebound to a new item, so the listener is replaced on every call
         * and points at the current item.
         */
        public final void bind(LanguageItem language, Function1<? super String, Unit> onLanguageClicked) {
            this.languageName.setText(LocaleUtils.getLanguageName(language.getName()));
            this.languageRealName.setText(LocaleUtils.getNativeLanguageName(language.getName()));
            this.radioButton.setChecked(language.isCurrent());
            this.clickView.setOnClickListener(view -> LanguageAdapter.LanguageViewHolder.onLanguageItemClicked(onLanguageClicked, language, view));
            // Both branches set the background, so a recycled row does not keep the highlight left
            // from an earlier item.
            if (language.isCurrent()) {
                this.rootLayout.setBackgroundResource(R.drawable.rounded_item_background);
            } else {
                this.rootLayout.setBackground(null);
            }
        }
    }

    private static final class LanguageDiffCallback extends DiffUtil.ItemCallback<LanguageItem> {
        @Override
        public boolean areContentsTheSame(LanguageItem oldItem, LanguageItem newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(LanguageItem oldItem, LanguageItem newItem) {
            // Identity is the name alone, so ("en", true) becoming ("en", false) counts as the
            // same row with changed contents and is rebound in place.
            return Intrinsics.areEqual(oldItem.getName(), newItem.getName());
        }

    }

    public static final class LanguageItem {

        private final String name;
        private final boolean isCurrent;

        public LanguageItem(String name, boolean isCurrent) {
            this.name = name;
            this.isCurrent = isCurrent;
        }

        public final String getName() {
            return name;
        }

        public final boolean isCurrent() {
            return isCurrent;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;

            if (!(o instanceof LanguageItem)) return false;

            LanguageItem other = (LanguageItem) o;
            if (!Intrinsics.areEqual(name, other.name)) return false;

            if (isCurrent != other.isCurrent) return false;

            return true;
        }

        @Override
        public int hashCode() {
            // Requires a non-null name. The name's hash is combined with 1 or 0 for isCurrent, so
            // two items with the same name, one current and one not, differ by exactly 1.
            int result = name.hashCode();
            result = result * 31 + (isCurrent ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "LanguageItem(name=" + name + ", isCurrent=" + isCurrent + ")";
        }
    }
}
