/*
 * Shows home-screen IVR entries as tiles with a logo and a localized name, and passes the tapped
 * entry's id to an InputListener. The adapter keeps its own list, filled by the constructor and
 * replaced by updateIvrs. A busy flag blocks further taps once a tap is accepted, until the owner
 * calls setBusy(false). A tap that the listener rejects clears the flag at once.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;
import app.model.HomeIvrItem;
import ui.callback.InputListener;

public class HomeIvrAdapter extends RecyclerView.Adapter<HomeIvrAdapter.HomeIvrViewHolder> {
    private List<HomeIvrItem> ivrs = new ArrayList<>();
    private boolean busy = false;
    private InputListener selectionHandler;

    public HomeIvrAdapter(List<HomeIvrItem> ivrs, InputListener selectionHandler) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not change what is shown.
        this.ivrs.addAll(ivrs);
        this.selectionHandler = selectionHandler;
    }

    @NonNull
    @Override
    public HomeIvrViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_home_ivr_and_category, parent, false);
        return new HomeIvrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeIvrViewHolder viewHolder, int position) {

        HomeIvrItem ivr = ivrs.get(position);

        // The logo URL is the active base URL plus the item's logo path.
        ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + ivr.getLogoUrl(), viewHolder.imageView, viewHolder.progressView);
        viewHolder.titleView.setText(LocaleUtils.getLocalizedText(ivr.getName()));
    }

    @Override
    public int getItemCount() {
        return ivrs.size();
    }

    class HomeIvrViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        TextView titleView;
        ProgressBar progressView;

        HomeIvrViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            progressView = itemView.findViewById(R.id.pb_layout_home_ivr);
            imageView = itemView.findViewById(R.id.imageView);
            // Relies on the layout root being a RelativeLayout whose second child is the title
            // TextView; reordering the layout breaks this cast.
            titleView = (TextView) ((RelativeLayout) itemView).getChildAt(1);
        }

        @Override
        public void onClick(View v) {

            if (busy)
                return;

            busy = true;
            String id = ivrs.get(getAdapterPosition()).getId();

            // If accepts returns false, nothing started, so busy is dropped to let the user tap
            // again; if it returns true, busy stays set.
            if (!selectionHandler.accepts(id))
                busy = false;
        }
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void updateIvrs(@NonNull List<HomeIvrItem> ivrs) {
        this.ivrs.clear();
        this.ivrs.addAll(ivrs);

        notifyDataSetChanged();
    }
}
