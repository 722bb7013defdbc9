/*
 * Feeds a RecyclerView with provider rows. submitProviders hands a list to ListAdapter, which
 * diffs it against the current list with ProviderDiffCallback. Each row shows the provider name as
 * stored, checks its radio button and highlights its background when the item is current. A click
 * passes the whole ProviderItem, id included, to the callback given at construction.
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

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProviderAdapter extends ListAdapter<ProviderAdapter.ProviderItem, ProviderAdapter.ProviderViewHolder> {

    private final Function1<ProviderItem, Unit> onProviderClicked;

    public ProviderAdapter(Function1<? super ProviderItem, Unit> onProviderClicked) {
        super(new ProviderDiffCallback());
        // The cast narrows the wildcard type; the callback is only invoked with the ProviderItem
        // bound to the clicked row.
        this.onProviderClicked = (Function1<ProviderItem, Unit>) onProviderClicked;
    }

    @Override
    public void onBindViewHolder(ProviderViewHolder holder, int position) {
        // Indexes the latest submitted list, the same one getItemCount measures.
        ProviderItem item = getCurrentList().get(position);
        holder.bind(item, this.onProviderClicked);
    }

    @Override
    public ProviderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_provider, parent, false);
        return new ProviderViewHolder(view);
    }

    public final void submitProviders(List<ProviderItem> values) {
        submitList(values);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    public static final class ProviderViewHolder extends RecyclerView.ViewHolder {

        private final TextView providerName;
        private final RadioButton radioButton;
        private final View clickView;

        private final View rootLayout;
        /**
         * Views are found once and reused across rebinds; a mismatched view type in the layout
         * makes the casts throw ClassCastException.
         */
        public ProviderViewHolder(View view) {

            super(view);
            View nameView = view.findViewById(R.id.provider_name);
            this.providerName = (TextView) nameView;

            View radioView = view.findViewById(R.id.radio);
            this.radioButton = (RadioButton) radioView;

            View clickTarget = view.findViewById(R.id.provider_click_view);
            this.clickView = clickTarget;

            View root = view.findViewById(R.id.rootLayout);
            this.rootLayout = root;

        }

        private static final void onProviderItemClicked(Function1 onProviderClicked, ProviderItem provider, View it) {

            onProviderClicked.invoke(provider);
        }

        public final void bind(ProviderItem provider, Function1<? super ProviderItem, Unit> onProviderClicked) {

            this.providerName.setText(provider.getName());
            this.radioButton.setChecked(provider.isCurrent());
            // Replaced on every bind so that a recycled row reports the provider it now shows.
            this.clickView.setOnClickListener(view -> ProviderAdapter.ProviderViewHolder.onProviderItemClicked(onProviderClicked, provider, view));
            // Both branches set the background, so no highlight is carried over from a previous
            // item.
            if (provider.isCurrent()) {
                this.rootLayout.setBackgroundResource(R.drawable.rounded_item_background);
            } else {
                this.rootLayout.setBackground(null);
            }
        }
    }

    private static final class ProviderDiffCallback extends DiffUtil.ItemCallback<ProviderItem> {

        @Override
        public boolean areContentsTheSame(ProviderItem oldItem, ProviderItem newItem) {

            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(ProviderItem oldItem, ProviderItem newItem) {

            // Identity uses only the name, not id, so two providers with the same name but
            // different ids count as the same row, and only a contents change triggers a rebind.
            return Intrinsics.areEqual(oldItem.getName(), newItem.getName());
        }
    }

    public static final class ProviderItem {

        private final String name;
        private final int id;
        private final boolean isCurrent;

        public ProviderItem(String name, int id, boolean isCurrent) {

            this.name = name;
            this.id = id;
            this.isCurrent = isCurrent;
        }


        public final int getId() {

            return id;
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

            if (!(o instanceof ProviderItem)) return false;

            ProviderItem other = (ProviderItem) o;

            if (!Intrinsics.areEqual(name, other.name)) return false;

            if (id != other.id) return false;

            if (isCurrent != other.isCurrent) return false;

            return true;
        }

        @Override
        public int hashCode() {

            int result = name.hashCode();
            // Requires a non-null name. Each field is folded in with the 31 multiplier: a name
            // hash h, id 2 and current true gives (h*31+2)*31+1.
            result = result * 31 + Integer.hashCode(id);
            result = result * 31 + (isCurrent ? 1 : 0);

            return result;
        }

        @Override
        public String toString() {

            // Lists all three fields, which are also the fields that equals compares.
            return "ProviderItem(name=" + name + ", id=" + id + ", isCurrent=" + isCurrent + ")";
        }
    }
}
