package coupons;

import android.annotation.SuppressLint;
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
 * List adapter backed by a diffing list; the current list is only replaced through setCoupons,
 * which computes item changes instead of redrawing everything.
 */
public final class CouponAdapter extends r_2<Coupon, CouponAdapter.CouponViewHolder> {

    private final l_2<Coupon, x_2> onCouponClicked;
    private final SimpleDateFormat dateFormat;

    @SuppressWarnings("unchecked")
    public CouponAdapter(l_2<? super Coupon, x_2> onCouponClicked) {
        super(new CouponAdapter.CouponDiffCallback());
        o_2.f(onCouponClicked, "onCouponClicked");
        this.onCouponClicked = (l_2<Coupon, x_2>) onCouponClicked;
        // One formatter is shared by every row so it is not rebuilt per bind; its pattern gives
        // output like "05 Mar 2024", with month names in the device locale.
        this.dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    }

    @Override
    public void C(CouponViewHolder holder, int position) {
        o_2.f(holder, "holder");
        // Position always comes from the current submitted list, so binding stays consistent with
        // the diffed contents.
        Object item = N().get(position);
        o_2.e(item, "currentList[position]");
        holder.bind((Coupon) item, onCouponClicked, dateFormat);
    }

    @Override
    public CouponViewHolder E(ViewGroup parent, int viewType) {
        o_2.f(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        o_2.e(view, "view");
        return new CouponViewHolder(view);
    }

    @Override
    public int f() {
        // Item count mirrors the submitted list; an empty list shows no rows.
        return N().size();
    }

    public final void setCoupons(List<Coupon> values) {
        o_2.f(values, "values");
        // Submitting the same list again produces no changes; a new list is diffed against the old
        // one by coupon id.
        P(values);
    }

    /**
     * Rows are matched by coupon id; a matched row is redrawn only when the whole coupon differs
     * by equality.
     */
    private static final class CouponDiffCallback extends h_2.f_2<Coupon> {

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
     * Caches child views once per inflated row, because rows are recycled and rebound many times.
     */
    public static final class CouponViewHolder extends RecyclerView.f0_2 {

        private final ImageView image;
        private final TextView discountText;
        private final TextView nameText;
        private final TextView endDateText;
        private final TextView ivrNameText;
        private final View specialView;

        public CouponViewHolder(View view) {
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
            View findViewById6 = view.findViewById(R.id.coupon_special);
            o_2.e(findViewById6, "view.findViewById(R.id.coupon_special)");
            this.specialView = findViewById6;
        }

        private static final void invokeCouponClicked(l_2 $onCouponClicked, Coupon $coupon, View it) {
            o_2.f($onCouponClicked, "$onCouponClicked");
            o_2.f($coupon, "$coupon");
            $onCouponClicked.k($coupon);
        }

        @SuppressLint("SetTextI18n")
        public final void bind(Coupon coupon, l_2<? super Coupon, x_2> onCouponClicked, SimpleDateFormat sdf) {
            o_2.f(coupon, "coupon");
            o_2.f(onCouponClicked, "onCouponClicked");
            o_2.f(sdf, "sdf");

            ImageView imageView = this.image;
            String imageUrl = coupon.getImageUrl();

            // Images load asynchronously into the view; a recycled row gets a new request
            // targeting the same view.
            s1.e_2 imageLoader = s1.a_2.a(imageView.getContext());
            Context context = imageView.getContext();
            c2.h_2.a_2 builder = new c2.h_2.a_2(context)
                    .b(imageUrl)
                    .j(imageView);
            imageLoader.a(builder.a());
            this.discountText.setText(coupon.getDiscount());
            this.nameText.setText(LocalizationKt.localizedText(coupon.getName()));

            // The end date is prefixed with a localized label, for example "End Date: 05 Mar
            // 2024".
            this.endDateText.setText(n.getContext().getString(R.string.End_Date) + ": " + sdf.format(coupon.getEndDate()));
            this.ivrNameText.setText(LocalizationKt.localizedText(coupon.getIvrName()));
            // GONE rather than INVISIBLE, so non-special rows take no space for the marker.
            this.specialView.setVisibility(coupon.isSpecial() ? View.VISIBLE : View.GONE);
            // The listener captures this coupon, so each rebind must replace it or a click would
            // report the previous item.
            n.setOnClickListener(it -> invokeCouponClicked(onCouponClicked, coupon, it));
        }
    }
}
