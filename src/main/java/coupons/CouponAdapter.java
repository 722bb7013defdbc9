/*
 * Shows a list of coupons in a RecyclerView: each row is inflated from one layout and bound to the
 * coupon's image, discount, localized name and IVR name, labelled end date and special marker. New
 * lists arrive through setCoupons and ListAdapter diffs them against the current one, matching
 * rows by coupon id and rebinding when a coupon's fields differ. Tapping a row calls the
 * constructor's callback with that row's coupon. The callback and one date formatter are owned by
 * the adapter and handed to each holder on every bind.
 */
package coupons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import app.helper.LocalizationKt;
import app.model.Coupon;

import com.renmera.phoneivr.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class CouponAdapter extends ListAdapter<Coupon, CouponAdapter.CouponViewHolder> {

    /**
     * Invoked with the bound coupon whenever a row is tapped.
     */
    private final Function1<Coupon, Unit> onCouponClicked;
    /**
     * One formatter shared by all rows: two-digit day, abbreviated month name in the device
     * locale, four-digit year.
     */
    private final SimpleDateFormat dateFormat;

    @SuppressWarnings("unchecked")
    public CouponAdapter(Function1<? super Coupon, Unit> onCouponClicked) {
        super(new CouponAdapter.CouponDiffCallback());
        Intrinsics.checkNotNullParameter(onCouponClicked, "onCouponClicked");
        // The cast fixes the wildcard type for storage; the function is only ever called with a
        // Coupon.
        this.onCouponClicked = (Function1<Coupon, Unit>) onCouponClicked;
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getCurrentList is the list last committed after diffing, so positions match what the
        // RecyclerView shows.
        Object item = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(item, "currentList[position]");
        holder.bind((Coupon) item, onCouponClicked, dateFormat);
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CouponViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Same count as ListAdapter's own, taken from the committed list.
        return getCurrentList().size();
    }

    public final void setCoupons(List<Coupon> values) {
        Intrinsics.checkNotNullParameter(values, "values");
        // ListAdapter diffs the new list in the background and ignores a call with the same list
        // instance, so pass a new list to show changes.
        submitList(values);
    }

    private static final class CouponDiffCallback extends DiffUtil.ItemCallback<Coupon> {

        @Override
        public boolean areContentsTheSame(Coupon oldItem, Coupon newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Relies on Coupon's equals; any differing field triggers a rebind of that row.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Coupon oldItem, Coupon newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Rows are matched by couponId, so an edited coupon keeps its row and is rebound in
            // place instead of being removed and inserted.
            return Intrinsics.areEqual(oldItem.getCouponId(), newItem.getCouponId());
        }
    }

    public static final class CouponViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView discountText;
        private final TextView nameText;
        private final TextView endDateText;
        private final TextView ivrNameText;
        private final View specialView;

        /**
         * Each view is looked up once here; a missing id in the row layout fails immediately with
         * a null check.
         */
        public CouponViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.coupon_image);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.coupon_image)");
            this.image = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.coupon_discount);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.coupon_discount)");
            this.discountText = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.coupon_name);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.coupon_name)");
            this.nameText = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.coupon_end_date);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "view.findViewById(R.id.coupon_end_date)");
            this.endDateText = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.coupon_ivr_name);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "view.findViewById(R.id.coupon_ivr_name)");
            this.ivrNameText = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.coupon_special);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.coupon_special)");
            this.specialView = findViewById6;
        }

        /**
         * Body of the row click listener; the Kotlin null checks keep the captured names.
         */
        private static final void invokeCouponClicked(Function1 onCouponClicked, Coupon coupon, View it) {
            Intrinsics.checkNotNullParameter(onCouponClicked, "$onCouponClicked");
            Intrinsics.checkNotNullParameter(coupon, "$coupon");
            onCouponClicked.invoke(coupon);
        }

        @SuppressLint("SetTextI18n")
        public final void bind(Coupon coupon, Function1<? super Coupon, Unit> onCouponClicked, SimpleDateFormat sdf) {
            Intrinsics.checkNotNullParameter(coupon, "coupon");
            Intrinsics.checkNotNullParameter(onCouponClicked, "onCouponClicked");
            Intrinsics.checkNotNullParameter(sdf, "sdf");

            ImageView imageView = this.image;
            String imageUrl = coupon.getImageUrl();

            coil.ImageLoader imageLoader = coil.Coil.imageLoader(imageView.getContext());
            Context context = imageView.getContext();
            coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(context)
                    .data(imageUrl)
                    .target(imageView);
            imageLoader.enqueue(builder.build());
            this.discountText.setText(coupon.getDiscount());
            this.nameText.setText(LocalizationKt.localizedText(coupon.getName()));

            // Shown as the localized End_Date label, a colon and the formatted date.
            this.endDateText.setText(itemView.getContext().getString(R.string.End_Date) + ": " + sdf.format(coupon.getEndDate()));
            this.ivrNameText.setText(LocalizationKt.localizedText(coupon.getIvrName()));
            // GONE also frees the marker's space in the row for non-special coupons.
            this.specialView.setVisibility(coupon.isSpecial() ? View.VISIBLE : View.GONE);
            // Set on every bind so a recycled row reports the coupon it now shows, not an earlier
            // one.
            itemView.setOnClickListener(it -> invokeCouponClicked(onCouponClicked, coupon, it));
        }
    }
}
