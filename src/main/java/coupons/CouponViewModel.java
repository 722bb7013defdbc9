/*
 * View model that exposes a single coupon as a Flow by id, delegating each lookup to a
 * CouponRepository built from the application.
 */
package coupons;

import android.app.Application;

import app.model.Coupon;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.Flow;

public final class CouponViewModel extends androidx.lifecycle.AndroidViewModel {

    private final CouponRepository repository;

    public CouponViewModel(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        this.repository = new CouponRepository(app);
    }

    /**
     * Each call returns the repository's flow for that id; nothing is cached here.
     */
    public final Flow<Coupon> observeCoupon(String couponId) {
        Intrinsics.checkNotNullParameter(couponId, "couponId");
        return this.repository.getCouponById(couponId);
    }
}
