/*
 * Coupon list without the detail request: it passes no action listener and hides each row's
 * get-image button after the normal bind, leaving row clicks and code copying in place.
 */
package app.adapter;

import android.content.Context;

import java.util.List;

import app.model.Coupon;

public class SimpleCouponAdapter extends CouponAdapter {
    public SimpleCouponAdapter(
            Context context,
            List<Coupon> coupons,
            CouponClickListener clickListener) {
        super(context, coupons, clickListener, null);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        holder.bind(this.coupons.get(position));
        holder.hideGetImageButton();
    }
}
