/*
 * Shows one IVR row. The constructor finds the logo, its progress bar and the two text views once.
 * bind refills them from an Ivr each time the row is reused. The logo address joins the current
 * server's base URL, chosen by Definitions.urlIndex, with the IVR's logo path, and ImageLoader
 * fetches it.
 */
package holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;
import app.model.Ivr;

/**
 * An IVR row under a country of the By Country list (layout item_ivr2): logo, name and first
 * number. The adapter handles the tap.
 */
public class IvrItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    private final ImageView logo;
    private final ProgressBar progressBar;
    private final TextView nameText;
    private final TextView numberText;

    public IvrItemViewHolder(Context context, View itemView) {
        super(itemView);
        logo = itemView.findViewById(R.id.logo);
        progressBar = itemView.findViewById(R.id.pb_main_list_row);
        nameText = itemView.findViewById(R.id.nameText);
        numberText = itemView.findViewById(R.id.numberText);
    }

    public void bind(Ivr ivr) {
        // A null IVR returns at once and resets nothing, so the row keeps whatever it showed
        // before.
        if (ivr == null) {
            return;
        }
        nameText.setText(LocaleUtils.getLocalizedText(ivr.getName()));
        // Only the first real number is shown. An empty list gives an empty text rather than
        // failing on get(0).
        numberText.setText(ivr.getRealNumber().isEmpty() ? "" : ivr.getRealNumber().get(0));
        ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + ivr.getLogoUrl(), logo, progressBar);
    }
}
