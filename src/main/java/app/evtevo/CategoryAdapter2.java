/*
 * Shows a list of categories, each row holding the category's localized name and up to four IVR
 * tiles, each with a name and a logo. Callers pass a map from category to IVR list into
 * submitCategories. That method flattens the map into IvrsByCategory items and hands them to
 * ListAdapter for diffing. onBindViewHolder then passes each item and the two click callbacks to
 * CategoryViewHolder.bind. Tapping the name reports the category id through the first callback,
 * and tapping a tile reports that IVR's id through the second. Rows are matched across updates by
 * category id and are redrawn when the category or its IVR list changes.
 */
package app.evtevo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.request.ImageRequest;

import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.helper.ImageViewExtKt;
import app.helper.LocalizationKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import app.model.Category;
import app.model.Ivr;

import kotlin.Unit;

public final class CategoryAdapter2 extends ListAdapter<CategoryAdapter2.IvrsByCategory,
        CategoryAdapter2.CategoryViewHolder> {

    /**
     * Both callbacks are stored once and shared by every row, and each bind wires them to the
     * current row's views, so replacing them means building a new adapter.
     */
    private final Function1<String, Unit> onCategoryClicked;
    private final Function1<String, Unit> onIvrClicked;

    public CategoryAdapter2(
            Function1<? super String, Unit> onCategoryClicked,
            Function1<? super String, Unit> onIvrClicked
    ) {
        // CategoryDiff decides which rows moved, changed or stayed the same each time a new list
        // is submitted.
        super(new CategoryDiff());

        // The wildcard parameter types are narrowed by an unchecked cast, and the callbacks are
        // only ever invoked with String ids.
        this.onCategoryClicked = (Function1<String, Unit>) onCategoryClicked;
        this.onIvrClicked = (Function1<String, Unit>) onIvrClicked;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        // Reads from the list ListAdapter last committed, so position matches what RecyclerView
        // was last told about.
        var ivrsByCategory = getCurrentList().get(position);

        holder.bind(ivrsByCategory, onCategoryClicked, onIvrClicked);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // so the layout's params are resolved against it.
        var view = inflater.inflate(R.layout.item_four_ivrs_by_category, parent, false);

        return new CategoryViewHolder(view);
    }

    /**
     * Rows come out in the map's entry iteration order, so a map with no stable order gives rows
     * in no stable order. Example: {A=[x, y], null=[z], B=[]} yields two rows, A with two IVRs and
     * B with none, and the null key is dropped.
     */
    public final void submitCategories(Map<Category, ? extends List<Ivr>> values) {
        // The entry set is copied into a list first, so the loop walks a snapshot rather than the
        // live map view.
        Iterable entries = (Iterable) kotlin.collections.CollectionsKt.toList(values.entrySet());
        ArrayList<IvrsByCategory> list = new ArrayList<>();
        for (Object element : entries) {
            Map.Entry entry = (Map.Entry) element;
            Category category = (Category) entry.getKey();
            // entries without a category are skipped
            IvrsByCategory ivrsByCategory;
            if (category == null) {
                ivrsByCategory = null;
            } else {
                ivrsByCategory = new IvrsByCategory(category, (List<Ivr>) entry.getValue());
            }
            if (ivrsByCategory != null) {
                list.add(ivrsByCategory);
            }
        }
        // submitList diffs against the current list off the main thread, so rows change once the
        // diff completes, not when this call returns.
        submitList(list);
    }

    @Override
    public int getItemCount() {
        // Same value ListAdapter would report: the size of the committed list.
        return getCurrentList().size();
    }

    /**
     * Holds one category row: the name view plus four fixed slots, each made of a name, an image
     * and a separate view that receives the tap.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView categoryName;

        private final TextView ivrName1;
        private final ImageView ivrImage1;
        private final View clickView1;

        private final TextView ivrName2;
        private final ImageView ivrImage2;
        private final View clickView2;

        private final TextView ivrName3;
        private final ImageView ivrImage3;
        private final View clickView3;

        private final TextView ivrName4;
        private final ImageView ivrImage4;
        private final View clickView4;

        /**
         * Every view is looked up once here and reused on each bind. The casts require the row
         * layout to declare these ids with these widget types; a wrong type throws
         * ClassCastException here, and a missing id leaves a null field that fails on first use.
         */
        public CategoryViewHolder(View view) {
            super(view);

            var categoryName = view.findViewById(R.id.category_name);
            this.categoryName = (TextView) categoryName;

            var ivrName1 = view.findViewById(R.id.ivr_name_1);
            this.ivrName1 = (TextView) ivrName1;

            var ivrImage1 = view.findViewById(R.id.ivr_image_1);
            this.ivrImage1 = (ImageView) ivrImage1;

            var clickView1 = view.findViewById(R.id.click_view_1);
            this.clickView1 = clickView1;

            var ivrName2 = view.findViewById(R.id.ivr_name_2);
            this.ivrName2 = (TextView) ivrName2;

            var ivrImage2 = view.findViewById(R.id.ivr_image_2);
            this.ivrImage2 = (ImageView) ivrImage2;

            var clickView2 = view.findViewById(R.id.click_view_2);
            this.clickView2 = clickView2;

            var ivrName3 = view.findViewById(R.id.ivr_name_3);
            this.ivrName3 = (TextView) ivrName3;

            var ivrImage3 = view.findViewById(R.id.ivr_image_3);
            this.ivrImage3 = (ImageView) ivrImage3;

            var clickView3 = view.findViewById(R.id.click_view_3);
            this.clickView3 = clickView3;

            var ivrName4 = view.findViewById(R.id.ivr_name_4);
            this.ivrName4 = (TextView) ivrName4;

            var ivrImage4 = view.findViewById(R.id.ivr_image_4);
            this.ivrImage4 = (ImageView) ivrImage4;

            var clickView4 = view.findViewById(R.id.click_view_4);
            this.clickView4 = clickView4;
        }

        /**
         * The category id is read at tap time from the item captured when the listener was set.
         */
        private static void handleCategoryClick(
                Function1 onCategoryClicked,
                IvrsByCategory ivrsByCategory,
                View view
        ) {
            onCategoryClicked.invoke(ivrsByCategory.getCategory().getCategoryId());
        }

        /**
         * The four slot handlers do the same thing: each forwards the id of the IVR captured for
         * its slot.
         */
        private static void handleIvrClick1(
                Function1 onIvrClicked,
                Ivr ivr,
                View view
        ) {
            onIvrClicked.invoke(ivr.getIvrId());
        }

        private static void handleIvrClick2(
                Function1 onIvrClicked,
                Ivr ivr,
                View view
        ) {
            onIvrClicked.invoke(ivr.getIvrId());
        }

        private static void handleIvrClick3(
                Function1 onIvrClicked,
                Ivr ivr,
                View view
        ) {
            onIvrClicked.invoke(ivr.getIvrId());
        }

        private static void handleIvrClick4(
                Function1 onIvrClicked,
                Ivr ivr,
                View view
        ) {
            onIvrClicked.invoke(ivr.getIvrId());
        }

        /**
         * Resets all four slots before a bind fills them, so a recycled holder that last showed
         * four IVRs keeps no stale tiles when the new category has fewer. Each slot gets a new
         * image request on its view and its image is set to INVISIBLE (4), which keeps the tile's
         * space. Its name is blanked and its tap listener removed, so tapping an empty slot does
         * nothing.
         */
        private final void clearViews() {
            ImageView image1 = ivrImage1;
            // Coil ties a request to its target view, so enqueuing a new one here takes over from
            // any logo load still running from this holder's previous bind.
            Coil.imageLoader(image1.getContext()).enqueue(
                    new ImageRequest.Builder(image1.getContext()).data("").target(image1).build());
            ivrImage1.setVisibility(4);
            ivrName1.setText("");
            clickView1.setOnClickListener(null);

            ImageView image2 = ivrImage2;
            Coil.imageLoader(image2.getContext()).enqueue(
                    new ImageRequest.Builder(image2.getContext()).data("").target(image2).build());
            ivrImage2.setVisibility(4);
            ivrName2.setText("");
            clickView2.setOnClickListener(null);

            ImageView image3 = ivrImage3;
            Coil.imageLoader(image3.getContext()).enqueue(
                    new ImageRequest.Builder(image3.getContext()).data("").target(image3).build());
            ivrImage3.setVisibility(4);
            ivrName3.setText("");
            clickView3.setOnClickListener(null);

            ImageView image4 = ivrImage4;
            Coil.imageLoader(image4.getContext()).enqueue(
                    new ImageRequest.Builder(image4.getContext()).data("").target(image4).build());
            ivrImage4.setVisibility(4);
            ivrName4.setText("");
            clickView4.setOnClickListener(null);
        }

        /**
         * Must run on every bind, because the listeners capture this call's item and callbacks; a
         * recycled row then reports the ids of the item it now shows.
         */
        public final void bind(
                IvrsByCategory ivrsByCategory,
                Function1<? super String, Unit> onCategoryClicked,
                Function1<? super String, Unit> onIvrClicked
        ) {
            categoryName.setText(
                    LocalizationKt.localizedText(ivrsByCategory.getCategory().getName())
            );
            categoryName.setOnClickListener(
                    view -> handleCategoryClick(
                            onCategoryClicked,
                            ivrsByCategory,
                            view
                    )
            );

            // at most the first four IVRs of the category are shown
            var ivrs = ivrsByCategory.getIvrs();
            // Example: with 6 IVRs, coerceAtMost gives 4 and the slice covers indices 0 to 3. With
            // 2 IVRs it covers 0 and 1, and with none the range is empty and the row shows only
            // its name.
            List<Ivr> take = kotlin.collections.CollectionsKt.slice(
                    ivrs,
                    kotlin.ranges.RangesKt.until(0, kotlin.ranges.RangesKt.coerceAtMost(ivrs.size(), 4))
            );

            // Clearing runs after the slice and before the loop, so slots beyond the slice's size
            // stay empty; with 2 IVRs, slots 3 and 4 keep the cleared state.
            clearViews();

            var i = 0;
            for (Ivr ivr : take) {
                if (i < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                }

                // i is the slot index from 0 to 3 and matches the tile's position in the row
                // layout. The slice holds at most four IVRs, so each one lands in one of the four
                // cases.
                switch (i) {
                    case 0 -> {
                        ivrName1.setText(LocalizationKt.localizedText(ivr.getName()));
                        ImageViewExtKt.loadImage(ivrImage1, ivr.getLogoUrl());
                        // 0 is VISIBLE, which undoes clearViews' hiding for this slot only.
                        ivrImage1.setVisibility(0);
                        clickView1.setOnClickListener(
                                view -> handleIvrClick1(
                                        onIvrClicked,
                                        ivr,
                                        view
                                )
                        );
                    }
                    case 1 -> {
                        ivrName2.setText(LocalizationKt.localizedText(ivr.getName()));
                        ImageViewExtKt.loadImage(ivrImage2, ivr.getLogoUrl());
                        ivrImage2.setVisibility(0);
                        clickView2.setOnClickListener(
                                view -> handleIvrClick2(
                                        onIvrClicked,
                                        ivr,
                                        view
                                )
                        );
                    }
                    case 2 -> {
                        ivrName3.setText(LocalizationKt.localizedText(ivr.getName()));
                        ImageViewExtKt.loadImage(ivrImage3, ivr.getLogoUrl());
                        ivrImage3.setVisibility(0);
                        clickView3.setOnClickListener(
                                view -> handleIvrClick3(
                                        onIvrClicked,
                                        ivr,
                                        view
                                )
                        );
                    }
                    case 3 -> {
                        ivrName4.setText(LocalizationKt.localizedText(ivr.getName()));
                        ImageViewExtKt.loadImage(ivrImage4, ivr.getLogoUrl());
                        ivrImage4.setVisibility(0);
                        clickView4.setOnClickListener(
                                view -> handleIvrClick4(
                                        onIvrClicked,
                                        ivr,
                                        view
                                )
                        );
                    }
                    default -> {
                    }
                }
                i += 1;
            }
        }
    }

    /**
     * Compares rows between successive submitCategories calls.
     */
    private static final class CategoryDiff extends DiffUtil.ItemCallback<IvrsByCategory> {

        @Override
        public boolean areContentsTheSame(
                IvrsByCategory oldItem,
                IvrsByCategory newItem
        ) {
            // Contents compare the whole category and the IVR list through equals, which checks
            // the list element by element in order, so any change to an IVR or to their order
            // redraws the row.
            return (Intrinsics.areEqual(oldItem.getCategory(), newItem.getCategory()) &&
                    Intrinsics.areEqual(oldItem.getIvrs(), newItem.getIvrs()));
        }

        @Override
        public boolean areItemsTheSame(
                IvrsByCategory oldItem,
                IvrsByCategory newItem
        ) {
            // Identity is the category id alone, so a row whose name or IVRs changed is rebound in
            // place rather than removed and reinserted.
            return Intrinsics.areEqual(oldItem.getCategory().getCategoryId(),
                    newItem.getCategory().getCategoryId());
        }
    }

    /**
     * Pairs one category with its IVRs and is the item type the adapter diffs and binds;
     * submitCategories never builds one with a null category.
     */
    public static final class IvrsByCategory {

        private final Category category;
        private final List<Ivr> ivrs;

        public IvrsByCategory(
                Category category,
                List<Ivr> ivrs
        ) {
            this.category = category;
            this.ivrs = ivrs;
        }

        public final Category getCategory() {
            return category;
        }

        public final List<Ivr> getIvrs() {
            return ivrs;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof IvrsByCategory)) {
                return false;
            }
            IvrsByCategory other = (IvrsByCategory) o;
            // areEqual counts two nulls as equal and otherwise calls equals.
            if (!Intrinsics.areEqual(category, other.category)) {
                return false;
            }
            if (!Intrinsics.areEqual(ivrs, other.ivrs)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Example: a category hash of 2 and a list hash of 5 give 2 * 31 + 5 = 67, so equal
            // items hash equally as long as Category and List hash consistently with equals.
            return category.hashCode() * 31 + ivrs.hashCode();
        }

        @Override
        public String toString() {
            return "IvrsByCategory(category=" + category + ", ivrs=" + ivrs + ")";
        }
    }
}
