package coupons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h_2;
import androidx.recyclerview.widget.r_2;

import app.helper.LocalizationKt;
import app.model.Coupon;

import com.renmera.phoneivr.R;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import jc.l_2;

import kc.o_2;

import xb.x_2;

/**
 * Same diffing list adapter as the plain coupon list, but each row also has a show-codes button
 * with its own callback.
 */
public final class MyCouponAdapter extends r_2<Coupon, MyCouponAdapter.MyCouponViewHolder> {

    private final l_2<Coupon, x_2> onCouponClicked;
    private final l_2<Coupon, x_2> onShowCodesClicked;
    private final SimpleDateFormat dateFormat;

    @SuppressWarnings("unchecked")
    public MyCouponAdapter(l_2<? super Coupon, x_2> onCouponClicked, l_2<? super Coupon, x_2> onShowCodesClicked) {
        super(new MyCouponAdapter.MyCouponDiffCallback());
        o_2.f(onCouponClicked, "onCouponClicked");
        o_2.f(onShowCodesClicked, "onShowCodesClicked");
        this.onCouponClicked = (l_2<Coupon, x_2>) onCouponClicked;
        this.onShowCodesClicked = (l_2<Coupon, x_2>) onShowCodesClicked;
        // Shared formatter for all rows; dates render like "05 Mar 2024" with month names in the
        // device locale.
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    }

    @Override
    public void C(MyCouponViewHolder holder, int position) {
        o_2.f(holder, "holder");
        Object item = N().get(position);
        o_2.e(item, "currentList[position]");
        // Both callbacks are passed on every bind so recycled rows always point at the current
        // coupon.
        holder.bind((Coupon) item, onCouponClicked, onShowCodesClicked, dateFormat);
    }

    @Override
    public MyCouponViewHolder E(ViewGroup parent, int viewType) {
        o_2.f(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_my, parent, false);
        o_2.e(view, "view");
        return new MyCouponViewHolder(view);
    }

    @Override
    public int f() {
        return N().size();
    }

    public final void setCoupons(List<Coupon> values) {
        o_2.f(values, "values");
        // The new list is diffed against the current one; rows with the same coupon id are updated
        // in place.
        P(values);
    }

    /**
     * Identity is the coupon id; contents are compared by full coupon equality to decide whether a
     * row redraws.
     */
    private static final class MyCouponDiffCallback extends h_2.f_2<Coupon> {

        @Override
        public boolean a(Coupon oldItem, Coupon newItem) {
            o_2.f(oldItem, "oldItem");
            o_2.f(newItem, "newItem");
            return o_2.a(oldItem, newItem);
        }

        @Override
        public boolean b(Coupon oldItem, Coupon newItem) {
            o_2.f(oldItem, "oldItem");
            o_2.f(newItem, "newItem");
            return o_2.a(oldItem.getCouponId(), newItem.getCouponId());
        }
    }

    /**
     * Holds the views of one owned-coupon row, looked up once when the row is inflated.
     */
    public static final class MyCouponViewHolder extends RecyclerView.f0_2 {

        private final ImageView image;
        private final TextView discountText;
        private final TextView nameText;
        private final TextView endDateText;
        private final TextView ivrNameText;
        private final ImageView showCodesButton;
        private final View specialView;

        public MyCouponViewHolder(View view) {
            super(view);
            o_2.f(view, "view");
            View findViewById = view.findViewById(R.id.coupon_image);
            o_2.e(findViewById, "view.findViewById(R.id.coupon_image)");
            this.image = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.coupon_discount);
            o_2.e(findViewById2, "view.findViewById(R.id.coupon_discount)");
            this.discountText = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.coupon_name);
            o_2.e(findViewById3, "view.findViewById(R.id.coupon_name)");
            this.nameText = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.coupon_end_date);
            o_2.e(findViewById4, "view.findViewById(R.id.coupon_end_date)");
            this.endDateText = (TextView) findViewById4;
            View findViewById5 = view.findViewById(R.id.coupon_ivr_name);
            o_2.e(findViewById5, "view.findViewById(R.id.coupon_ivr_name)");
            this.ivrNameText = (TextView) findViewById5;
            View findViewById6 = view.findViewById(R.id.coupon_show_codes);
            o_2.e(findViewById6, "view.findViewById(R.id.coupon_show_codes)");
            this.showCodesButton = (ImageView) findViewById6;
            View findViewById7 = view.findViewById(R.id.coupon_special);
            o_2.e(findViewById7, "view.findViewById(R.id.coupon_special)");
            this.specialView = findViewById7;
        }

        private static final void invokeShowCodesClicked(l_2 $onShowCodesClicked, Coupon $coupon, View it) {
            o_2.f($onShowCodesClicked, "$onShowCodesClicked");
            o_2.f($coupon, "$coupon");
            $onShowCodesClicked.k($coupon);
        }

        private static final void invokeCouponClicked(l_2 $onCouponClicked, Coupon $coupon, View it) {
            o_2.f($onCouponClicked, "$onCouponClicked");
            o_2.f($coupon, "$coupon");
            $onCouponClicked.k($coupon);
        }

        /**
         * Every field and both listeners are reset on each bind, because a recycled row may still
         * hold another coupon's state.
         */
        public final void bind(Coupon coupon, l_2<? super Coupon, x_2> onCouponClicked, l_2<? super Coupon, x_2> onShowCodesClicked, SimpleDateFormat sdf) {
            o_2.f(coupon, "coupon");
            o_2.f(onCouponClicked, "onCouponClicked");
            o_2.f(onShowCodesClicked, "onShowCodesClicked");
            o_2.f(sdf, "sdf");

            ImageView $this$loadImage$iv = this.image;
            String imageUrl = coupon.getImageUrl();

            s1.e_2 imageLoader = s1.a_2.a($this$loadImage$iv.getContext());
            Context context = $this$loadImage$iv.getContext();
            c2.h_2.a_2 builder = new c2.h_2.a_2(context)
                    .b(imageUrl)
                    .j($this$loadImage$iv);
            imageLoader.a(builder.a());
            this.discountText.setText(coupon.getDiscount());
            this.nameText.setText(LocalizationKt.localizedText(coupon.getName()));
            // Unlike the plain coupon list, only the formatted date is shown here, with no label.
            this.endDateText.setText(sdf.format(coupon.getEndDate()));
            this.ivrNameText.setText(LocalizationKt.localizedText(coupon.getIvrName()));
            this.specialView.setVisibility(coupon.isSpecial() ? View.VISIBLE : View.GONE);
            // The button has its own listener, so taps on it go to the show-codes callback and not
            // to the row callback.
            this.showCodesButton.setOnClickListener(it -> invokeShowCodesClicked(onShowCodesClicked, coupon, it));
            // The row listener is replaced on each bind so it reports the coupon currently shown.
            n.setOnClickListener(it -> invokeCouponClicked(onCouponClicked, coupon, it));
        }
    }
}
