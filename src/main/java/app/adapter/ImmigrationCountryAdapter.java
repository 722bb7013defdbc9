/*
 * Lists countries by name only. A tap sends the chosen country's code back to the hosting
 * ImmigrationCountryActivity through returnCountry. Each row is the root TextView of the inflated
 * item layout. The list is a private copy: setCountries replaces it without redrawing, and
 * updateCountries replaces it and then redraws every row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.ImmigrationCountryActivity;

import java.util.ArrayList;
import java.util.List;

import app.model.Country;

public class ImmigrationCountryAdapter extends RecyclerView.Adapter<ImmigrationCountryAdapter.ImmigrationCountryViewHolder> {
    private List<Country> countries = new ArrayList<>();
    private Context context;

    public ImmigrationCountryAdapter(Context context, List<Country> countries) {
        this.context = context;
        setCountries(countries);
    }

    class ImmigrationCountryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;

        ImmigrationCountryViewHolder(View view) {
            super(view);
            // The item layout's root view must itself be a TextView for this cast to work, since
            // no child lookup is done.
            nameText = (TextView) view;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Taps on a holder reporting NO_POSITION (-1) are skipped. The constructor's context
            // must be an ImmigrationCountryActivity for the cast below.
            if (position >= 0) {
                ((ImmigrationCountryActivity) context).returnCountry(countries.get(position).getCode());
            }
        }
    }

    @Override
    public void onBindViewHolder(ImmigrationCountryViewHolder holder, int position) {
        Country country = countries.get(position);
        holder.nameText.setText(country.getName());
    }

    @Override
    public ImmigrationCountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_immigration_country, parent, false);
        return new ImmigrationCountryViewHolder(view);
    }

    /**
     * This method does not notify RecyclerView. After the adapter is attached, use updateCountries
     * so the rows redraw.
     */
    public void setCountries(List<Country> countries) {
        this.countries.clear();
        this.countries.addAll(countries);
    }

    public void updateCountries(List<Country> countries) {
        setCountries(countries);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (countries == null) return 0;
        return countries.size();
    }
}
