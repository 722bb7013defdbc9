/*
 * Displays IVRs as item_ivr_h rows. Each row shows a logo loaded from the IVR's URL and its
 * localized name, and a tap anywhere on the row reports the IVR id. submitIvrs hands the list to
 * ListAdapter, which diffs it with IvrDiffCallback. In this document, CategoriesAdapter creates
 * one instance per category row.
 */
package app.evtevo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import com.renmera.phoneivr.R;

import java.util.List;

import app.helper.ImageViewExtKt;
import app.helper.LocalizationKt;

import kotlin.jvm.functions.Function1;

import app.model.Ivr;

import kotlin.Unit;

public final class IvrListAdapter extends ListAdapter<Ivr, IvrListAdapter.IvrViewHolder> {

    private final Function1<String, Unit> onIvrClicked;

    public IvrListAdapter(Function1<? super String, Unit> onIvrClicked) {
        super(new IvrDiffCallback());
        // Runs after super, so a null callback throws a NullPointerException naming onIvrClicked.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onIvrClicked, "onIvrClicked");
        this.onIvrClicked = (Function1<String, Unit>) onIvrClicked;
    }

    @Override
    public void onBindViewHolder(IvrViewHolder holder, int position) {
        // Every holder gets the adapter's single callback; bind attaches it to the row together
        // with that row's IVR id.
        holder.bind(getCurrentList().get(position), onIvrClicked);
    }

    @Override
    public IvrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ivr_h, parent, false);
        return new IvrViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }
    public void submitIvrs(List<Ivr> ivrs) {
        // No copy is made; the caller's list goes to ListAdapter as is.
        submitList(ivrs);
    }

    public static final class IvrViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivrImage;
        private final TextView ivrName;

        public IvrViewHolder(View itemView) {
            super(itemView);
            // This check runs only after super has accepted itemView; both lookups below fail
            // early if the layout lacks ivr_image or ivr_name.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "view");

            // setup views
            {
                View findViewById = itemView.findViewById(R.id.ivr_image);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.ivr_image)");
                ivrImage = (ImageView) findViewById;
            }

            {
                View findViewById = itemView.findViewById(R.id.ivr_name);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.ivr_name)");
                ivrName = (TextView) findViewById;
            }
        }

        /**
         * Each call overwrites the image, text and listener, so a recycled holder shows only the
         * newly bound IVR.
         */
        public final void bind(Ivr ivr, Function1<? super String, Unit> onIvrClicked) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ivr, "ivr");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onIvrClicked, "onIvrClicked");

            // setup ivr image
            ImageViewExtKt.loadImage(ivrImage, ivr.getLogoUrl());

            // setup ivr name
            {
                String localizedTextIvrName = LocalizationKt.localizedText(ivr.getName());
                ivrName.setText(localizedTextIvrName);
            }

            // set on click listener
            itemView.setOnClickListener(view -> {
                // The lambda captures this bind's ivr, so the reported id is the one shown when
                // the row is tapped.
                onIvrClicked.invoke(ivr.getIvrId());
            });
        }
    }

    private static final class IvrDiffCallback extends DiffUtil.ItemCallback<Ivr> {

        @Override
        public boolean areContentsTheSame(Ivr oldItem, Ivr newItem) {
            // Contents compare the whole Ivr through its equals.
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Ivr oldItem, Ivr newItem) {
            // Identity is the IVR id, so an IVR whose other fields change keeps its row and is
            // rebound.
            return kotlin.jvm.internal.Intrinsics.areEqual(oldItem.getIvrId(), newItem.getIvrId());
        }
    }
}
