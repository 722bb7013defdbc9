/*
 * Shows a mixed list of Category and Ivr objects, picking each row's type from the item's class.
 * Categories become grey rows with an image. IVRs use the same row as IvrListAdapter. A category
 * tap opens its subcategories, passing the category id and the constructor's source string. When
 * the context is an OldMainActivity this starts a SubCategoryActivity; otherwise a
 * SubCategoryFragment2 replaces the content of R.id.fr_container. An IVR tap opens it with
 * AppHelper.openBrowser, and its info icon starts AboutIvrActivity. All three tap paths share one
 * clickLocked flag, which the host clears with setClickLocked(false).
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.FragmentTransactor;
import app.dialer.SubCategoryFragment2;
import app.helper.DebugLog;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;
import app.main.OldMainActivity;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.activities.SubCategoryActivity;
import com.renmera.phoneivr.ivr.AboutIvrActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

import app.model.Category;
import app.model.Ivr;
import app.model.IvrRowViews;

public class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is a private copy of the items. Category items get view type 1, Ivr items type 2, and
     * anything else -1.
     */
    List<Object> items = new ArrayList<>();
    Context context;
    private boolean clickLocked = false;
    /**
     * The source string is passed unchanged to the subcategory screen, under "source" in the
     * activity extras or as the second argument to the fragment factory.
     */
    String source;


    public MainListAdapter(Context context, List<Object> items, String source) {
        this.context = context;
        this.items.addAll(items);
        this.source = source;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is read from the holder. The instanceof checks guard each cast, so a
        // mismatched item is left unbound.
        switch (holder.getItemViewType()) {
            case 1:
                // Bind the Category data to the CategoryViewHolder
                if (items.get(position) instanceof Category) {
                    ((CategoryViewHolder) holder).bind((Category) items.get(position));
                }
                break;
            case 2:
                // Bind the IVR data to the IvrViewHolder
                if (items.get(position) instanceof Ivr) {
                    ((IvrViewHolder) holder).bind((Ivr) items.get(position));
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater uses the adapter's context. The category holder is given
        // parent.getContext() for its own resource lookups.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.item_category2, parent, false);
                return new CategoryViewHolder(parent.getContext(), view);
            // Any other view type, including 2 and the -1 that getItemViewType returns for unknown
            // items, gets an IVR row.
            default:
                view = inflater.inflate(R.layout.item_ivr2, parent, false);
                return new IvrViewHolder(view);
        }
    }

    public void replaceItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public class IvrViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * IvrRowViews groups the row's child views so that bind can reach them through one field.
         */
        private IvrRowViews views;
        private TextView subscribe;

        IvrViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            views = new IvrRowViews();
            views.logo = itemView.findViewById(R.id.logo);
            views.nameText = (TextView) itemView.findViewById(R.id.nameText);
            views.countryImage = itemView.findViewById(R.id.countryImage);
            views.countryText = (TextView) itemView.findViewById(R.id.countryText);
            views.numberText = (TextView) itemView.findViewById(R.id.numberText);
            views.infoImage = (ImageView) itemView.findViewById(R.id.infoImage);
            views.progressBar = (ProgressBar) itemView.findViewById(R.id.pb_main_list_row);
            subscribe = (TextView) itemView.findViewById(R.id.subscribe);
        }

        /**
         * This method uses the same lock as row taps, so opening the details screen blocks other
         * taps until the lock is reset.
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

            views.nameText.setText(LocaleUtils.getLocalizedText(ivr.getName()));
            // The resource name is "flag_" plus the lower-cased country code, for example
            // "flag_us" for "US". Using Locale.ENGLISH keeps the result the same on every device
            // locale.
            views.countryImage.setImageURI(Uri.parse("android.resource://com.renmera.phoneivr/drawable/flag_" + ivr.getCountryCode().toLowerCase(Locale.ENGLISH)));
            views.countryText.setText(LocaleUtils.getCountryName(ivr.getCountryCode()));

            // The first element of the JSON phone array is shown. An empty array or invalid JSON
            // leaves the field blank and logs the parse error.
            String firstRealNumb = "";
            try {
                JSONArray phoneNumbersArray = new JSONArray(ivr.getPhoneNumbers());
                if (phoneNumbersArray.length() > 0) {
                    firstRealNumb = phoneNumbersArray.getString(0);
                }
            } catch (JSONException e) {
                DebugLog.log("firstRealNumb error", "getAllIVRsListAndInit " + e.getMessage());
            }

            views.numberText.setText(firstRealNumb);
            ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + ivr.getLogo(), views.logo, views.progressBar);
            views.infoImage.setOnClickListener((v) -> {
                openIvrDetails(ivr, v);
            });
        }

        @Override
        public void onClick(View view) {
            if (clickLocked) return;
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            clickLocked = true;
            // Only rows created for view type 2 (or unknown types) reach this method, so the item
            // at this position is expected to be an Ivr. A Category here would fail the cast.
            Ivr ivr = (Ivr) items.get(getAdapterPosition());
            AppHelper.openBrowser(context, ivr.getId(), "fromApp");
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView categoryText;
        private ImageView countryImage;
        private Category category;
        private TextView subscribe;
        private ProgressBar progressBar;
        /**
         * This field shadows the adapter's context. It is used for the fallback string and the
         * colors in bind, while onClick decides by the type of this same context.
         */
        private Context context;

        CategoryViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            itemView.setOnClickListener(this);
            categoryText = (TextView) itemView.findViewById(R.id.categoryText);
            countryImage = itemView.findViewById(R.id.countryImage);
            progressBar = itemView.findViewById(R.id.pb_list_group);
            subscribe = itemView.findViewById(R.id.subscribe);
        }

        void bind(Category category) {
            // The item is stored before the null check so that onClick always refers to the most
            // recently bound category.
            this.category = category;
            if (category == null) return;

            String text = LocaleUtils.getLocalizedText(category.getName());
            // An empty localized name is replaced by the "Others" string resource.
            text = text.equals("") ? context.getString(R.string.Others) : text;
            categoryText.setText(text);
            // Background and text colors are set on every bind, so a recycled row always gets the
            // grey and black styling.
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.bkg_grey));
            categoryText.setTextColor(ContextCompat.getColor(context, R.color.black));
            ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + category.getImage(), countryImage, progressBar);

            countryImage.setVisibility(View.VISIBLE);
        }


        @Override
        public void onClick(View view) {
            if (clickLocked) return;
            clickLocked = true;
            // The screen used depends on the host. An OldMainActivity starts a new activity with
            // the id and source in a Bundle; any other host must be an AppCompatActivity with an
            // R.id.fr_container view, where the fragment is swapped in.
            if (context instanceof OldMainActivity) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(context, SubCategoryActivity.class);
                bundle.putString("id", category.getId());
                bundle.putString("source", source);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else {
                // The final true is passed to FragmentTransactor.replaceFragment together with the
                // activity's support fragment manager.
                FragmentTransactor.getInstance().replaceFragment(((AppCompatActivity) context).getSupportFragmentManager(),
                        SubCategoryFragment2.newInstance(category.getId(), source), R.id.fr_container, true);
            }

        }
    }

    public void setClickLocked(boolean clickLocked) {
        this.clickLocked = clickLocked;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 for Category, 2 for Ivr and -1 for any other object, and onBindViewHolder
        // leaves -1 rows unbound.
        if (items.get(position) instanceof Category) {
            return 1;
        } else if (items.get(position) instanceof Ivr) {
            return 2;
        }
        return -1;
    }

}
