/*
 * Shows a list of IVRs as small rows inflated from item_ivr_small, each with the logo image and
 * the localized name. submitIvrs hands the list to ListAdapter, which diffs it against the current
 * one. onBindViewHolder then passes each IVR and the one click callback to
 * IvrSmallViewHolder.bind, and a tap anywhere on the row reports the IVR's id.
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

import com.renmera.phoneivr.R;

import java.util.List;

import app.helper.ImageViewExtKt;
import app.helper.LocalizationKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.model.Ivr;

import kotlin.Unit;

public final class IvrSmallAdapter extends ListAdapter<Ivr, IvrSmallAdapter.IvrSmallViewHolder> {

    private final Function1<String, Unit> onIvrClicked;

    public IvrSmallAdapter(Function1<? super String, Unit> onIvrClicked) {
        super(new IvrSmallDiff());

        // An unchecked cast narrows the wildcard type; only String ids are ever passed to the
        // callback.
        this.onIvrClicked = (Function1<String, Unit>) onIvrClicked;
    }

    @Override
    public void onBindViewHolder(IvrSmallViewHolder holder, int position) {
        var ivr = getCurrentList().get(position);

        holder.bind(ivr, onIvrClicked);
    }

    @Override
    public IvrSmallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        // RecyclerView adds the row itself, hence attachToRoot is false; the parent only supplies
        // layout params.
        var view = inflater.inflate(R.layout.item_ivr_small, parent, false);

        return new IvrSmallViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    public final void submitIvrs(List<Ivr> values) {
        // The submitted list becomes ListAdapter's current list and is diffed off the main thread,
        // so it must not be mutated after this call.
        submitList(values);
    }

    private static final class IvrSmallDiff extends DiffUtil.ItemCallback<Ivr> {

        @Override
        public boolean areContentsTheSame(
                Ivr oldItem,
                Ivr newItem
        ) {
            // Any difference reported by Ivr.equals marks the row as changed and causes a rebind.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(
                Ivr oldItem,
                Ivr newItem
        ) {
            // Identity is the IVR id alone, so updated data for the same IVR rebinds the existing
            // row instead of moving it.
            return Intrinsics.areEqual(oldItem.getIvrId(), newItem.getIvrId());
        }
    }

    public static final class IvrSmallViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivrImage;
        private final TextView ivrName;

        public IvrSmallViewHolder(View view) {
            super(view);

            // Resolved once per holder and reused by every bind; a view of another type under this
            // id fails the cast.
            var ivrImage = view.findViewById(R.id.ivr_image);
            this.ivrImage = (ImageView) ivrImage;

            var ivrName = view.findViewById(R.id.ivr_name);
            this.ivrName = (TextView) ivrName;
        }

        private static void handleIvrClick(
                Function1 onIvrClicked,
                Ivr ivr,
                View view
        ) {
            onIvrClicked.invoke(ivr.getIvrId());
        }

        /**
         * Called for each bind, so the logo, the name and the listener always reflect the IVR now
         * shown; the listener captures this IVR and its callback.
         */
        public final void bind(
                Ivr ivr,
                Function1<? super String, Unit> onIvrClicked
        ) {
            ImageViewExtKt.loadImage(ivrImage, ivr.getLogoUrl());
            ivrName.setText(LocalizationKt.localizedText(ivr.getName()));
            itemView.setOnClickListener(
                    view -> handleIvrClick(
                            onIvrClicked,
                            ivr,
                            view
                    )
            );
        }
    }
}
