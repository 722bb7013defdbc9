/*
 * Shows a list of countries in a RecyclerView. submitCountries hands a list to ListAdapter, which
 * diffs it with CountryDiffCallback and updates only the rows that changed. onCreateViewHolder
 * inflates item_country_code; onBindViewHolder fills in the name, code and flag and wires a click
 * that passes the country's iso to the callback given to the constructor. CountryItem is an
 * immutable value whose equality covers all three fields.
 */
package countries;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import java.util.List;
import java.util.Locale;

import app.helper.ImageViewExtKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class CountryCodeAdapter extends ListAdapter<CountryCodeAdapter.CountryItem, CountryCodeAdapter.CountryViewHolder> {

    /**
     * A Kotlin function called with the iso string of the tapped row; its Unit result is ignored.
     */
    private final Function1<? super String, Unit> onCountryClicked;

    public CountryCodeAdapter(Function1<? super String, Unit> onCountryClicked) {
        // Java requires super to come first, so the diff callback is installed before the null
        // check runs.
        super(new CountryDiffCallback());
        Intrinsics.checkNotNullParameter(onCountryClicked, "onCountryClicked");
        this.onCountryClicked = onCountryClicked;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Reads from getCurrentList, the list ListAdapter last applied, so the position matches
        // what the RecyclerView is showing.
        CountryItem country = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(country, "currentList[position]");
        holder.bind(country, onCountryClicked);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the view itself. Passing the parent
        // keeps the layout params of the XML root.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CountryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Tied to getCurrentList, so the count changes only once a submitted list has been
        // applied.
        return getCurrentList().size();
    }

    /**
     * A submitted list appears only after diffing completes. It should not be mutated afterwards,
     * and resubmitting the same list instance is ignored by ListAdapter.
     */
    public final void submitCountries(List<CountryItem> values) {
        Intrinsics.checkNotNullParameter(values, "values");
        submitList(values);
    }

    public static final class CountryItem {
        private final String code;
        private final String iso;
        private final String name;

        /**
         * The argument order is name, iso, code, which differs from the field order. All three
         * must be non-null.
         */
        public CountryItem(String name, String iso, String code) {
            Intrinsics.checkNotNullParameter(name, "name");
            Intrinsics.checkNotNullParameter(iso, "iso");
            Intrinsics.checkNotNullParameter(code, "code");
            this.name = name;
            this.iso = iso;
            this.code = code;
        }

        public final String getCode() {
            return code;
        }

        public final String getIso() {
            return iso;
        }

        public final String getName() {
            return name;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof CountryItem)) return false;
            CountryItem that = (CountryItem) obj;
            if (!Intrinsics.areEqual(this.name, that.name)) return false;
            if (!Intrinsics.areEqual(this.iso, that.iso)) return false;
            if (!Intrinsics.areEqual(this.code, that.code)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Combines all three fields, consistent with equals. Example: name "A" (65), iso "B"
            // (66), code "C" (67) gives (65*31+66)*31+67 = 2081*31+67 = 64578.
            return (((this.name.hashCode() * 31) + this.iso.hashCode()) * 31) + this.code.hashCode();
        }

        @Override
        public String toString() {
            return "CountryItem(name=" + this.name + ", iso=" + this.iso + ", code=" + this.code + ")";
        }
    }

    private static final class CountryDiffCallback extends DiffUtil.ItemCallback<CountryItem> {
        @Override
        public boolean areItemsTheSame(CountryItem oldItem, CountryItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(CountryItem oldItem, CountryItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            return Intrinsics.areEqual(oldItem.getIso(), newItem.getIso());
        }
    }

    public static final class CountryViewHolder extends RecyclerView.ViewHolder {
        private final TextView codeView;
        private final ImageView flagView;
        private final TextView nameView;

        /**
         * All three ids must exist in the inflated layout. A missing view fails the check and
         * throws when the holder is created.
         */
        public CountryViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.country_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.country_name)");
            this.nameView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.country_code);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.country_code)");
            this.codeView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.country_flag);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.country_flag)");
            this.flagView = (ImageView) findViewById3;
        }

        /**
         * Static target of the click lambda; the view argument is unused. It passes the iso
         * exactly as stored, not the lower-cased form used for the flag.
         */
        private static final void notifyClick(Function1<? super String, Unit> function1, CountryItem countryItem, View view) {
            Intrinsics.checkNotNullParameter(function1, "$onCountryClicked");
            Intrinsics.checkNotNullParameter(countryItem, "$country");
            function1.invoke(countryItem.getIso());
        }

        public final void bind(CountryItem country, Function1<? super String, Unit> onCountryClicked) {
            Intrinsics.checkNotNullParameter(country, "country");
            Intrinsics.checkNotNullParameter(onCountryClicked, "onCountryClicked");
            this.nameView.setText(country.getName());
            this.codeView.setText(country.getCode());
            ImageView imageView = this.flagView;
            // Locale.ROOT keeps the lowercasing independent of the device locale, so "IT" always
            // becomes "it", including on a Turkish locale.
            String lowerCase = country.getIso().toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            ImageViewExtKt.setFlag(imageView, lowerCase);
            // Each bind replaces the previous listener, so a recycled row reports the country it
            // currently shows.
            this.itemView.setOnClickListener(view -> notifyClick(onCountryClicked, country, view));
        }
    }
}
