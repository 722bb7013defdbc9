/*
 * Lists countries as rows showing a flag and "name (+dial code)", for choosing a dial code. A tap
 * sends the chosen country's code back to the hosting CodeCountryActivity through returnCountry.
 * The dial code is looked up from the country code with libphonenumber's PhoneNumberUtil, which is
 * created once per adapter. The country list is a private copy, and updateCountries replaces it
 * and redraws.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppHelper;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.CodeCountryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import app.model.Country;

public class CodeCountryAdapter extends RecyclerView.Adapter<CodeCountryAdapter.CodeCountryViewHolder> {
    private List<Country> countries = new ArrayList<>();
    private Context context;
    private PhoneNumberUtil phoneNumberHelper;


    public CodeCountryAdapter(Context context, List<Country> countries) {
        this.context = context;
        // The lookup helper is created once here and reused on every bind, instead of being
        // rebuilt for each row.
        this.phoneNumberHelper = PhoneNumberUtil.createInstance(context);

        setCountries(countries);
    }

    private void setCountries(List<Country> countries) {
        this.countries.clear();
        // Clearing before adding means a call replaces the contents instead of appending to them.
        this.countries.addAll(countries);
    }

    class CodeCountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView flag;
        TextView countryAndCode;

        CodeCountryViewHolder(View view) {
            super(view);
            flag = (ImageView) view.findViewById(R.id.flag);
            countryAndCode = (TextView) view.findViewById(R.id.countryAndCode);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) for a holder that is no longer in the
            // adapter, so this check skips such taps. The constructor's context must be a
            // CodeCountryActivity for the cast that follows to succeed.
            if (position >= 0) {
                ((CodeCountryActivity) context).returnCountry(countries.get(position).getCode());
            }
        }
    }

    @Override
    public void onBindViewHolder(CodeCountryViewHolder holder, int position) {
        Country country = countries.get(position);

        // Each row shows the name followed by the dial code in brackets, for example "France
        // (+33)" for the dial code 33.
        String key = country.getName() + " (+" + phoneNumberHelper.getCountryCodeForRegion(country.getCode()) + ")";
        holder.countryAndCode.setText(key);

        // Flag lookup uses the country code lower-cased with Locale.ENGLISH, so "FR" becomes "fr"
        // whatever the device locale is.
        Drawable drawable = AppHelper.getFlagDrawable(context, country.getCode().toLowerCase(Locale.ENGLISH));
        holder.flag.setImageDrawable(drawable);
    }

    @Override
    public CodeCountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_code_country, parent, false);
        return new CodeCountryViewHolder(view);
    }

    public void updateCountries(List<Country> countries) {
        setCountries(countries);
        // All rows are redrawn, because the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (countries == null) return 0;
        return countries.size();
    }
}
