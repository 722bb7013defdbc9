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
import java.util.Locale;

import jc.l_2;

import kc.o_2;

import xb.x_2;

/**
 * Search result list; like the dialer list but also shows a country flag and has no call button.
 */
public final class SearchIvrAdapter extends ListAdapter<Ivr, SearchIvrAdapter.SearchViewHolder> {
    private final l_2<String, x_2> onIvrClicked;

    public SearchIvrAdapter(l_2<? super String, x_2> onIvrClicked) {
        super(new SearchDiffCallback());
        o_2.f(onIvrClicked, "onIvrClicked");
        this.onIvrClicked = (l_2<String, x_2>) onIvrClicked;
    }

    public final void submitIvrs(List<Ivr> values) {
        o_2.f(values, "values");
        submitList(values);
    }

    @Override
    public SearchIvrAdapter.SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        o_2.f(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ivr_search, parent, false);
        o_2.e(view, "view");
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchIvrAdapter.SearchViewHolder holder, int position) {
        o_2.f(holder, "holder");
        Object item = getCurrentList().get(position);
        o_2.e(item, "currentList[position]");
        // Reads from the current list so binding always matches what the differ last committed.
        holder.bind((Ivr) item, onIvrClicked);
    }

    @Override
    public int getItemCount() {
        return getCurrentList().size();
    }

    public static final class SearchViewHolder extends RecyclerView.ViewHolder {
        private final ImageView country;
        private final ImageView image;
        private final TextView name;
        private final TextView numbers;

        public SearchViewHolder(View view) {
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
            View findViewById4 = view.findViewById(R.id.ivr_country);
            o_2.e(findViewById4, "view.findViewById(R.id.ivr_country)");
            country = (ImageView) findViewById4;
        }

        private static final void onIvrItemClick(l_2<? super String, x_2> onIvrClicked, Ivr ivr, View it) {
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
            // Shows only the first real number, or empty text when there is none.
            String str = (String) yb.o_2.S(ivr.getRealNumber(), 0);
            if (str == null) {
                str = "";
            }
            textView.setText(str);
            ImageView countryView = country;
            // Locale.ROOT keeps case mapping independent of the device locale; for example "IN"
            // becomes "in" even under a Turkish locale.
            String countryCode = ivr.getCountryIso().toLowerCase(Locale.ROOT);
            ImageViewExtKt.setFlag(countryView, countryCode);
            itemView.setOnClickListener(it -> onIvrItemClick(onIvrClicked, ivr, it));
        }
    }

    /**
     * Identity is the IVR id; any other field change counts as changed content.
     */
    private static final class SearchDiffCallback extends DiffUtil.ItemCallback<Ivr> {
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

        public SearchDiffCallback() {
        }
    }
}
