/*
 * Declares one callback that receives a list of Coupon objects.
 */
package ui.callback;

import java.util.List;

import app.model.Coupon;

public interface CouponListener {
    void onItemsChanged(List<Coupon> coupons);
}
