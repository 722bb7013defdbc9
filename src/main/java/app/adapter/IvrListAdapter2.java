/*
 * List adapter for IVR entries that shows the name, the country name and a bundled flag drawable,
 * and reports taps through a Kotlin function. Lists reach it through ListAdapter submission, and
 * IvrDiffCallback lets ListAdapter compute the changes. Rows match by IVR id and are redrawn only
 * when the items are no longer equal. Each bind installs a new click listener that holds the bound
 * item, so a recycled holder reports the entry it currently shows.
 */
package app.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

import app.model.Ivr;
import app.helper.LocalizationKt;
import app.helpers.LocaleUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class IvrListAdapter2 extends ListAdapter<Ivr, IvrListAdapter2.IvrViewHolder> {

    private final Function1<? super Ivr, Unit> onIvrClicked;

    public IvrListAdapter2(@NotNull Function1<? super Ivr, Unit> onIvrClicked) {
        super(new IvrDiffCallback());
        this.onIvrClicked = onIvrClicked;
    }

    @Override
    public void onBindViewHolder(@NotNull IvrListAdapter2.IvrViewHolder holder, int position) {
        // Reads from the list last submitted to ListAdapter, which is also what getItemCount
        // reports.
        Ivr ivr = getCurrentList().get(position);
        holder.bind(ivr, onIvrClicked);
    }

    @NonNull
    @Override
    public IvrListAdapter2.IvrViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chooser_list_row, parent, false);
        return new IvrViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    private static final class IvrDiffCallback extends DiffUtil.ItemCallback<Ivr> {
        @Override
        public boolean areContentsTheSame(Ivr oldItem, @NotNull Ivr newItem) {
            // Intrinsics.areEqual is a null-safe equals, so this falls back on the model's own
            // equality.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Ivr oldItem, @NotNull Ivr newItem) {
            // Matching by id lets an entry whose fields changed be updated in place, not removed
            // and added again.
            return Intrinsics.areEqual(oldItem.getIvrId(), newItem.getIvrId());
        }
    }

    public final static class IvrViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView countryView;
        private final ImageView flagView;

        public IvrViewHolder(@NotNull View view) {
            super(view);
            nameView = view.findViewById(R.id.nameText);
            countryView = view.findViewById(R.id.countryText);
            flagView = view.findViewById(R.id.countryImage);
        }

        public final void bind(@NotNull Ivr ivr, @NotNull Function1<? super Ivr, Unit> onIvrClicked) {
            nameView.setText(LocalizationKt.localizedText(ivr.getName()));
            // Locale.ROOT keeps lowercasing independent of the device language. An ISO code of DE
            // becomes de, which gives the resource name flag_de.
            String lowerCase = ivr.getCountryIso().toLowerCase(Locale.ROOT);
            // The flag is looked up by name among the app's drawable resources through an
            // android.resource URI.
            flagView.setImageURI(Uri.parse("android.resource://com.renmera.phoneivr/drawable/flag_" + lowerCase));
            countryView.setText(LocaleUtils.getCountryName(ivr.getCountryIso()));
            itemView.setOnClickListener(view -> notifyClick(onIvrClicked, ivr, view));
        }

        /**
         * The clicked view is ignored; only the item captured at bind time is passed on.
         */
        private static final void notifyClick(Function1 onIvrClicked, Ivr ivr, View it) {
            onIvrClicked.invoke(ivr);
        }
    }
}
