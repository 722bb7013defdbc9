/*
 * Shows a flat list of IVRs, each row an image loaded from the IVR's logo URL beside its localized
 * name. Callers pass a list to submitIvrs, and ListAdapter diffs it against the current one.
 * onBindViewHolder hands each IVR and the shared click callback to IvrViewHolder.bind, and tapping
 * anywhere on a row reports that IVR's id.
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

public final class IvrAdapter2 extends ListAdapter<Ivr, IvrAdapter2.IvrViewHolder> {

    private final Function1<String, Unit> onIvrClicked;

    public IvrAdapter2(Function1<? super String, Unit> onIvrClicked) {
        super(new IvrDiff());

        // The wildcard type is narrowed by an unchecked cast; the callback only ever receives
        // String ids.
        this.onIvrClicked = (Function1<String, Unit>) onIvrClicked;
    }

    @Override
    public void onBindViewHolder(IvrViewHolder holder, int position) {
        var ivr = getCurrentList().get(position);

        holder.bind(ivr, onIvrClicked);
    }

    @Override
    public IvrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        var view = inflater.inflate(R.layout.item_ivr_g, parent, false);

        return new IvrViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    public final void submitIvrs(List<Ivr> values) {
        // ListAdapter keeps the submitted list as its current list and diffs it off the main
        // thread, so the caller must not modify it afterwards.
        submitList(values);
    }

    private static final class IvrDiff extends DiffUtil.ItemCallback<Ivr> {

        @Override
        public boolean areContentsTheSame(
                Ivr oldItem,
                Ivr newItem
        ) {
            // Relies on Ivr.equals, so any differing field counts as changed content and the row
            // is rebound.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(
                Ivr oldItem,
                Ivr newItem
        ) {
            // Rows are matched by IVR id, so the same IVR with new data is updated in place rather
            // than removed and inserted.
            return Intrinsics.areEqual(oldItem.getIvrId(), newItem.getIvrId());
        }
    }

    public static final class IvrViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivrImage;
        private final TextView ivrName;

        public IvrViewHolder(View view) {
            super(view);

            // Looked up once per holder; the cast throws ClassCastException if the layout's view
            // with this id is not an ImageView.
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
         * The image and name are set on every bind, and the listener is replaced with one
         * capturing this IVR, so a recycled row reports the id of the item it now shows.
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
