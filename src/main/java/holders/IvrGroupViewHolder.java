/*
 * Shows one country header row. The constructor looks up the flag image and the name text once.
 * bind, called for each country shown, fills both from the country's code: LocaleUtils turns it
 * into the displayed name and AppHelper gives the flag drawable.
 */
package holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmera.phoneivr.R;

import java.util.Locale;

import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.model.Country;

/**
 * A country header of the By Country list (layout item_country): its flag and its name.
 */
public class IvrGroupViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * Kept because bind needs a Context to load flag drawables.
     */
    private final Context context;
    private final ImageView flag;
    private final TextView name;

    public IvrGroupViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        flag = itemView.findViewById(R.id.countryImage);
        name = itemView.findViewById(R.id.countryText);
    }

    public void bind(Country country) {
        // The country's name is its ISO code, for example "IL".
        name.setText(LocaleUtils.getCountryName(country.getCode()));
        // The code is lower-cased under the English locale, so "IL" always becomes "il" whatever
        // the device language; a default-locale toLowerCase could turn "I" into a dotless i under
        // a Turkish locale.
        flag.setImageDrawable(AppHelper.getFlagDrawable(context, country.getCode().toLowerCase(Locale.ENGLISH)));
    }
}
