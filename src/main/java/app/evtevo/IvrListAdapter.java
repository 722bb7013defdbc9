package app.evtevo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h_2;
import androidx.recyclerview.widget.r_2;

import com.renmera.phoneivr.R;

import java.util.List;

import app.helper.ImageViewExtKt;
import app.helper.LocalizationKt;

import jc.l_2;

import app.model.Ivr;

import xb.x_2;

/**
 * Horizontal IVR list inside a category row; each item reports its IVR id when clicked.
 */
public final class IvrListAdapter extends r_2<Ivr, IvrListAdapter.IvrViewHolder> {

    private final l_2<String, x_2> onIvrClicked;

    public IvrListAdapter(l_2<? super String, x_2> onIvrClicked) {
        super(new IvrDiffCallback());
        kc.o_2.f(onIvrClicked, "onIvrClicked");
        this.onIvrClicked = (l_2<String, x_2>) onIvrClicked;
    }

    @Override
    public void C(IvrViewHolder holder, int position) {
        holder.bind(N().get(position), onIvrClicked);
    }

    @Override
    public IvrViewHolder E(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ivr_h, parent, false);
        return new IvrViewHolder(view);
    }

    @Override
    public int f() {
        return N().size();
    }
    /**
     * Replaces the shown items with ivrs; IvrDiffCallback decides which items rebind.
     */
    public void submitIvrs(List<Ivr> ivrs) {
        P(ivrs);
    }

    public static final class IvrViewHolder extends RecyclerView.f0_2 {
        private final ImageView ivrImage;
        private final TextView ivrName;

        public IvrViewHolder(View itemView) {
            super(itemView);
            kc.o_2.f(itemView, "view");

            // setup views
            {
                View findViewById = itemView.findViewById(R.id.ivr_image);
                kc.o_2.e(findViewById, "view.findViewById(R.id.ivr_image)");
                ivrImage = (ImageView) findViewById;
            }

            {
                View findViewById = itemView.findViewById(R.id.ivr_name);
                kc.o_2.e(findViewById, "view.findViewById(R.id.ivr_name)");
                ivrName = (TextView) findViewById;
            }
        }

        /**
         * A recycled view gets its click listener replaced here on each bind, so it always reports
         * the id of the IVR it currently shows.
         */
        public final void bind(Ivr ivr, l_2<? super String, x_2> onIvrClicked) {
            kc.o_2.f(ivr, "ivr");
            kc.o_2.f(onIvrClicked, "onIvrClicked");

            // setup ivr image
            ImageViewExtKt.loadImage(ivrImage, ivr.getLogoUrl());

            // setup ivr name
            {
                String localizedTextIvrName = LocalizationKt.localizedText(ivr.getName());
                ivrName.setText(localizedTextIvrName);
            }

            // set on click listener
            n.setOnClickListener(view -> {
                onIvrClicked.k(ivr.getIvrId());
            });
        }
    }

    /**
     * Items count as the same when their ivrIds match. Their contents match only when Ivr's
     * equality holds, so any difference it detects rebinds the item.
     */
    private static final class IvrDiffCallback extends h_2.f_2<Ivr> {

        @Override
        public boolean a(Ivr oldItem, Ivr newItem) {
            return kc.o_2.a(oldItem, newItem);
        }

        @Override
        public boolean b(Ivr oldItem, Ivr newItem) {
            return kc.o_2.a(oldItem.getIvrId(), newItem.getIvrId());
        }
    }
}
