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

import jc.l_2;

import kc.o_2;

import xb.x_2;

/**
 * Dialer list of IVRs; both the row and its call button report the IVR id.
 */
public final class IvrAdapter extends ListAdapter<Ivr, IvrAdapter.IvrViewHolder> {
    private final l_2<String, x_2> onIvrClicked;

    public IvrAdapter(l_2<? super String, x_2> onIvrClicked) {
        super(new IvrDiffCallback());
        o_2.f(onIvrClicked, "onIvrClicked");
        // The unchecked cast is sound because the callback only ever receives String ids.
        this.onIvrClicked = (l_2<String, x_2>) onIvrClicked;
    }

    public final void submitIvrs(List<Ivr> values) {
        o_2.f(values, "values");
        submitList(values);
    }

    @Override
    public IvrAdapter.IvrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        o_2.f(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ivr_in_dialer, parent, false);
        o_2.e(view, "view");
        return new IvrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(IvrAdapter.IvrViewHolder holder, int position) {
        o_2.f(holder, "holder");
        // Reads from the current list so binding always matches what the differ last committed.
        Object item = getCurrentList().get(position);
        o_2.e(item, "currentList[position]");
        holder.bind((Ivr) item, onIvrClicked);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    public static final class IvrViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;
        private final TextView numbers;
        private final View callButton;

        public IvrViewHolder(View view) {
            super(view);
            o_2.f(view, "view");
            View findViewById = view.findViewById(R.id.ivr_image);
            o_2.e(findViewById, "view.findViewById(R.id.ivr_image)");
            image = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.ivr_name);
            o_2.e(findViewById2, "view.findViewById(R.id.ivr_name)");
            name = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.ivr_numbers);
            o_2.e(findViewById3, "view.findViewById(R.id.ivr_numbers)");
            numbers = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.ivr_call_button);
            o_2.e(findViewById4, "view.findViewById(R.id.ivr_call_button)");
            callButton = findViewById4;
        }

        /**
         * Row tap and call button tap currently do the same thing: forward the IVR id.
         */
        private static final void onIvrItemClick(l_2<? super String, x_2> onIvrClicked, Ivr ivr, View it) {
            o_2.f(onIvrClicked, "$onIvrClicked");
            o_2.f(ivr, "$ivr");
            onIvrClicked.k(ivr.getIvrId());
        }

        private static final void onCallButtonClick(l_2<? super String, x_2> onIvrClicked, Ivr ivr, View it) {
            o_2.f(onIvrClicked, "$onIvrClicked");
            o_2.f(ivr, "$ivr");
            onIvrClicked.k(ivr.getIvrId());
        }

        public final void bind(Ivr ivr, l_2<? super String, x_2> onIvrClicked) {
            o_2.f(ivr, "ivr");
            o_2.f(onIvrClicked, "onIvrClicked");
            ImageViewExtKt.loadImage(image, ivr.getLogoUrl());
            name.setText(LocalizationKt.localizedText(ivr.getName()));
            TextView textView = numbers;
            // Shows only the first real number; an empty number list yields an empty label instead
            // of a failure.
            String str = (String) yb.o_2.S(ivr.getRealNumber(), 0);
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            // Both listeners are reset on every bind, so recycled holders never keep a stale IVR.
            itemView.setOnClickListener(it -> onIvrItemClick(onIvrClicked, ivr, it));
            callButton.setOnClickListener(it -> onCallButtonClick(onIvrClicked, ivr, it));
        }
    }

    /**
     * Same identity as the other IVR lists: id for sameness, full equality for content.
     */
    private static final class IvrDiffCallback extends DiffUtil.ItemCallback<Ivr> {
        @Override
        public boolean a(Ivr oldItem, Ivr newItem) {
            o_2.f(oldItem, "oldItem");
            o_2.f(newItem, "newItem");
            return o_2.a(oldItem, newItem);
        }

        @Override
        public boolean b(Ivr oldItem, Ivr newItem) {
            o_2.f(oldItem, "oldItem");
            o_2.f(newItem, "newItem");
            return o_2.a(oldItem.getIvrId(), newItem.getIvrId());
        }

        public IvrDiffCallback() {
        }
    }
}
