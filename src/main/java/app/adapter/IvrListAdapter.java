/*
 * Shows IVR entries as rows with a logo, a localized name, a country flag and name, and the first
 * phone number. Tapping the row opens the IVR by id through AppHelper.openBrowser. Tapping the
 * info icon starts AboutIvrActivity with the id under "ivr_id". Both paths share one clickLocked
 * flag, which the first tap sets and only setClickLocked(false) clears. The list is a private copy
 * that updateIvrs replaces.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.DebugLog;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.ivr.AboutIvrActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.Ivr;

public class IvrListAdapter extends RecyclerView.Adapter<IvrListAdapter.IvrListViewHolder> {
    private List<Ivr> ivrs = new ArrayList<>();
    private boolean clickLocked = false;
    /**
     * Holders use this context to start activities and to open the browser.
     */
    Context context;

    public IvrListAdapter(Context context, List<Ivr> ivrs) {
        this.ivrs.addAll(ivrs);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(IvrListViewHolder holder, int position) {
        Ivr ivr = ivrs.get(position);
        holder.bind(ivr);
    }

    @Override
    public IvrListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ivr2, parent, false);
        return new IvrListViewHolder(view);
    }

    class IvrListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView logo;
        private TextView nameText;
        private ImageView countryImage;
        private TextView countryText;
        private TextView numberText;
        private ImageView infoImage;
        private ProgressBar progressBar;
        private TextView historyDate;

        IvrListViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            logo = itemView.findViewById(R.id.logo);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            countryImage = itemView.findViewById(R.id.countryImage);
            countryText = (TextView) itemView.findViewById(R.id.countryText);
            numberText = (TextView) itemView.findViewById(R.id.numberText);
            infoImage = (ImageView) itemView.findViewById(R.id.infoImage);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_main_list_row);
            historyDate = (TextView) itemView.findViewById(R.id.historyDate);
        }


        /**
         * This method shares the lock with row taps, so opening the details screen also blocks row
         * taps until the host resets the lock.
         */
        private void openIvrDetails(Ivr ivr, View view) {
            if (clickLocked) return;
            clickLocked = true;
            Intent intent = new Intent(context, AboutIvrActivity.class);
            intent.putExtra("ivr_id", ivr.getId());
            context.startActivity(intent);
        }

        void bind(final Ivr ivr) {
            if (ivr == null) return;

            nameText.setText(LocaleUtils.getLocalizedText(ivr.getName()));
            // The flag comes from a drawable resource URI named "flag_" plus the lower-cased
            // country code, for example "flag_de" for "DE". Locale.ENGLISH keeps the lower-casing
            // independent of the device locale.
            countryImage.setImageURI(Uri.parse("android.resource://com.renmera.phoneivr/drawable/flag_" + ivr.getCountryCode().toLowerCase(Locale.ENGLISH)));
            countryText.setText(LocaleUtils.getCountryName(ivr.getCountryCode()));

            // Phone numbers are stored as JSON array text, and only the first element is shown.
            // For "[\"123\",\"456\"]" the row shows 123. An empty array or text that is not valid
            // JSON leaves the number blank.
            String firstRealNumb = "";
            try {
                JSONArray phoneNumbersArray = new JSONArray(ivr.getPhoneNumbers());
                if (phoneNumbersArray.length() > 0) {
                    firstRealNumb = phoneNumbersArray.getString(0);
                }
            } catch (JSONException e) {
                DebugLog.log("firstRealNumb error", "getAllIVRsListAndInit " + e.getMessage());
            }

            numberText.setText(firstRealNumb);
            ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + ivr.getLogo(), logo, progressBar);
            // The listener is set on each bind so that a recycled holder opens the IVR it
            // currently shows, not the one it showed earlier.
            infoImage.setOnClickListener(v -> openIvrDetails(ivr, v));
        }

        @Override
        public void onClick(View v) {
            if (clickLocked) return;
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            clickLocked = true;
            // Reads the item at the holder's current position. A tap with no valid position, such
            // as during removal, is ignored above.
            Ivr ivr = ivrs.get(position);
            // The lock stays set after opening the IVR. The host screen must call
            // setClickLocked(false) when it regains focus.
            AppHelper.openBrowser(context, ivr.getId(), "fromApp");
        }
    }

    public void updateIvrs(List<Ivr> ivrs) {
        this.ivrs.clear();
        this.ivrs.addAll(ivrs);
        // The whole list is replaced, and every row is rebound.
        notifyDataSetChanged();
    }

    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    @Override
    public int getItemCount() {
        if (ivrs == null) return 0;
        return ivrs.size();
    }
}
