/*
 * Lists the user's own coupons: each row shows the coupon's image, discount, localized name and
 * IVR name, end date and special marker, plus a button for its codes. Lists reach the adapter
 * through setCoupons and are diffed by ListAdapter, rows matched by coupon id and rebound when any
 * field differs. Two callbacks given at construction are wired on every bind, one for a tap on the
 * whole row and one for the show-codes button, each receiving the bound coupon. The rows use their
 * own layout, and the end date appears without a label.
 */
package coupons;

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

public final class MyCouponAdapter extends ListAdapter<Coupon, MyCouponAdapter.MyCouponViewHolder> {

    private final Function1<Coupon, Unit> onCouponClicked;
    /**
     * Invoked with the bound coupon when a row's show-codes button is tapped; the button's own
     * listener takes that tap, so it does not also trigger the row callback.
     */
    private final Function1<Coupon, Unit> onShowCodesClicked;
    /**
     * Shared by every row; the pattern is two-digit day, short month name in the device locale and
     * four-digit year, fixed when the adapter is made.
     */
    private final SimpleDateFormat dateFormat;

    @SuppressWarnings("unchecked")
    public MyCouponAdapter(Function1<? super Coupon, Unit> onCouponClicked, Function1<? super Coupon, Unit> onShowCodesClicked) {
        super(new MyCouponAdapter.MyCouponDiffCallback());
        Intrinsics.checkNotNullParameter(onCouponClicked, "onCouponClicked");
        Intrinsics.checkNotNullParameter(onShowCodesClicked, "onShowCodesClicked");
        this.onCouponClicked = (Function1<Coupon, Unit>) onCouponClicked;
        // Casts narrow the wildcard types so the functions can be stored; they are only invoked
        // with Coupon values.
        this.onShowCodesClicked = (Function1<Coupon, Unit>) onShowCodesClicked;
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    }

    @Override
    public void onBindViewHolder(MyCouponViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Reads from the committed list, the one the RecyclerView currently shows.
        Object item = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(item, "currentList[position]");
        holder.bind((Coupon) item, onCouponClicked, onShowCodesClicked, dateFormat);
    }

    @Override
    public MyCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_my, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MyCouponViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the committed list, as ListAdapter already does.
        return getCurrentList().size();
    }

    public final void setCoupons(List<Coupon> values) {
        Intrinsics.checkNotNullParameter(values, "values");
        // Diffing runs in the background; a second call with the same list object is skipped, so
        // hand over a new list to show edits.
        submitList(values);
    }

    private static final class MyCouponDiffCallback extends DiffUtil.ItemCallback<Coupon> {

        @Override
        public boolean areContentsTheSame(Coupon oldItem, Coupon newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Full equality through Coupon's equals decides whether a matched row needs rebinding.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(Coupon oldItem, Coupon newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Identity is the couponId, so two coupons with the same id are treated as one row
            // across updates.
            return Intrinsics.areEqual(oldItem.getCouponId(), newItem.getCouponId());
        }
    }

    public static final class MyCouponViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView discountText;
        private final TextView nameText;
        private final TextView endDateText;
        private final TextView ivrNameText;
        private final ImageView showCodesButton;
        private final View specialView;

        /**
         * All seven views are found once per holder; a layout missing any id fails here with a
         * null check rather than later in bind.
         */
        public MyCouponViewHolder(View view) {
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
            View findViewById6 = view.findViewById(R.id.coupon_show_codes);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "view.findViewById(R.id.coupon_show_codes)");
            this.showCodesButton = (ImageView) findViewById6;
            View findViewById7 = view.findViewById(R.id.coupon_special);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "view.findViewById(R.id.coupon_special)");
            this.specialView = findViewById7;
        }

        /**
         * Listener body for the show-codes button.
         */
        private static final void invokeShowCodesClicked(Function1 onShowCodesClicked, Coupon coupon, View it) {
            Intrinsics.checkNotNullParameter(onShowCodesClicked, "$onShowCodesClicked");
            Intrinsics.checkNotNullParameter(coupon, "$coupon");
            onShowCodesClicked.invoke(coupon);
        }

        /**
         * Listener body for the whole row.
         */
        private static final void invokeCouponClicked(Function1 onCouponClicked, Coupon coupon, View it) {
            Intrinsics.checkNotNullParameter(onCouponClicked, "$onCouponClicked");
            Intrinsics.checkNotNullParameter(coupon, "$coupon");
            onCouponClicked.invoke(coupon);
        }

        public final void bind(Coupon coupon, Function1<? super Coupon, Unit> onCouponClicked, Function1<? super Coupon, Unit> onShowCodesClicked, SimpleDateFormat sdf) {
            Intrinsics.checkNotNullParameter(coupon, "coupon");
            Intrinsics.checkNotNullParameter(onCouponClicked, "onCouponClicked");
            Intrinsics.checkNotNullParameter(onShowCodesClicked, "onShowCodesClicked");
            Intrinsics.checkNotNullParameter(sdf, "sdf");

            String imageUrl = coupon.getImageUrl();

            coil.ImageLoader imageLoader = coil.Coil.imageLoader(this.image.getContext());
            Context context = this.image.getContext();
            coil.request.ImageRequest.Builder builder = new coil.request.ImageRequest.Builder(context)
                    .data(imageUrl)
                    .target(this.image);
            // The image loads asynchronously into the row's image view.
            imageLoader.enqueue(builder.build());
            this.discountText.setText(coupon.getDiscount());
            this.nameText.setText(LocalizationKt.localizedText(coupon.getName()));
            // Only the formatted date is shown here, with no End_Date label.
            this.endDateText.setText(sdf.format(coupon.getEndDate()));
            this.ivrNameText.setText(LocalizationKt.localizedText(coupon.getIvrName()));
            this.specialView.setVisibility(coupon.isSpecial() ? View.VISIBLE : View.GONE);
            // Both listeners are replaced on each bind so a recycled row reports the coupon it
            // currently shows.
            this.showCodesButton.setOnClickListener(it -> invokeShowCodesClicked(onShowCodesClicked, coupon, it));
            itemView.setOnClickListener(it -> invokeCouponClicked(onCouponClicked, coupon, it));
        }
    }
}
