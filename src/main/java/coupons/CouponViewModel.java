package coupons;

import android.app.Application;

import app.model.Coupon;

import kc.o_2;

import kotlinx.coroutines.flow.c_2;

/**
 * Exposes coupon data to the UI; the repository is built once per view model from the application
 * context, so it outlives a single screen.
 */
public final class CouponViewModel extends androidx.lifecycle.b_2 {

    private final CouponRepository repository;

    public CouponViewModel(Application app) {
        super(app);
        o_2.f(app, "app");
        this.repository = new CouponRepository(app);
    }

    /**
     * Returns a flow; each collector sees updates for that one coupon id.
     */
    public final c_2<Coupon> observeCoupon(String couponId) {
        o_2.f(couponId, "couponId");
        return this.repository.getCouponById(couponId);
    }
}
