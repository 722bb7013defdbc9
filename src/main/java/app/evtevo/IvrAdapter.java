/*
 * Lists IVR entries for the dialer screen; each row shows a logo, a localized name, the first real
 * number and a call button. submitIvrs passes the list to ListAdapter, which diffs it against the
 * shown list with IvrDiffCallback. Rows match by IVR id and are redrawn when the items are not
 * equal. A tap on the row and a tap on the call button both pass the IVR id to the single callback
 * given at construction.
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

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class IvrAdapter extends ListAdapter<Ivr, IvrAdapter.IvrViewHolder> {
    private final Function1<String, Unit> onIvrClicked;

    public IvrAdapter(Function1<? super String, Unit> onIvrClicked) {
        super(new IvrDiffCallback());
        Intrinsics.checkNotNullParameter(onIvrClicked, "onIvrClicked");
        // The unchecked cast drops the wildcard; the adapter only ever invokes it with an IVR id
        // String.
        this.onIvrClicked = (Function1<String, Unit>) onIvrClicked;
    }

    public final void submitIvrs(List<Ivr> values) {
        Intrinsics.checkNotNullParameter(values, "values");
        // The diff runs off the main thread, so rows update after this call returns.
        submitList(values);
    }

    @Override
    public IvrAdapter.IvrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ivr_in_dialer, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new IvrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IvrAdapter.IvrViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position indexes the list ListAdapter last committed.
        Object item = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(item, "currentList[position]");
        holder.bind((Ivr) item, onIvrClicked);
    }

    @Override
    public int getItemCount() {
        // Equals the committed list's size; an empty list shows no rows.
        return getCurrentList().size();
    }

    public static final class IvrViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;
        private final TextView numbers;
        private final View callButton;

        public IvrViewHolder(View view) {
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
            View findViewById4 = view.findViewById(R.id.ivr_call_button);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.ivr_call_button)");
            // Kept as a plain View, so the layout's call button can be any view type.
            callButton = findViewById4;
        }

        private static final void onIvrItemClick(Function1<? super String, Unit> onIvrClicked, Ivr ivr, View it) {
            Intrinsics.checkNotNullParameter(onIvrClicked, "$onIvrClicked");
            Intrinsics.checkNotNullParameter(ivr, "$ivr");
            onIvrClicked.invoke(ivr.getIvrId());
        }

        private static final void onCallButtonClick(Function1<? super String, Unit> onIvrClicked, Ivr ivr, View it) {
            Intrinsics.checkNotNullParameter(onIvrClicked, "$onIvrClicked");
            Intrinsics.checkNotNullParameter(ivr, "$ivr");
            // Sends the same id as a row tap; the callback cannot tell the two taps apart.
            onIvrClicked.invoke(ivr.getIvrId());
        }

        public final void bind(Ivr ivr, Function1<? super String, Unit> onIvrClicked) {
            Intrinsics.checkNotNullParameter(ivr, "ivr");
            Intrinsics.checkNotNullParameter(onIvrClicked, "onIvrClicked");
            ImageViewExtKt.loadImage(image, ivr.getLogoUrl());
            name.setText(LocalizationKt.localizedText(ivr.getName()));
            TextView textView = numbers;
            // Only the first real number is shown, and an empty list clears the field. For
            // example, ["123", "456"] shows "123", while [] makes getOrNull return null and the
            // text becomes "".
            String str = (String) kotlin.collections.CollectionsKt.getOrNull(ivr.getRealNumber(), 0);
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            // Both listeners are replaced on each bind, so a reused holder reports the IVR it now
            // shows.
            itemView.setOnClickListener(it -> onIvrItemClick(onIvrClicked, ivr, it));
            callButton.setOnClickListener(it -> onCallButtonClick(onIvrClicked, ivr, it));
        }
    }

    private static final class IvrDiffCallback extends DiffUtil.ItemCallback<Ivr> {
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
            // Rows are the same item when their ids match, which lets a changed IVR update in
            // place.
            return Intrinsics.areEqual(oldItem.getIvrId(), newItem.getIvrId());
        }

        public IvrDiffCallback() {
        }
    }
}
