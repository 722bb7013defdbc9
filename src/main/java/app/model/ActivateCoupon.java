/*
 * Holds one coupon activation as a code, a coupon id and a list of image URLs. Each value goes
 * through Checks.requireParameter on construction and is only read afterwards. All three take part
 * in equality and hashing; the list is hashed through List.hashCode, so the same URLs in another
 * order give a different hash.
 */
package app.model;

import java.util.List;

import app.util.Checks;

public final class ActivateCoupon {
    private final String code;
    private final String couponId;
    /**
     * The list is stored as passed, not copied, so later changes the caller makes to it show
     * through getImgUrls, equals and hashCode.
     */
    private final List<String> imgUrls;
    public ActivateCoupon(final String code, final String couponId, final List<String> imgUrls) {
        Checks.requireParameter(code, "code");
        Checks.requireParameter(couponId, "coupon_id");
        Checks.requireParameter(imgUrls, "img_urls");
        this.code = code;
        this.couponId = couponId;
        this.imgUrls = imgUrls;
    }

    public final String getCode() {
        return code;
    }

    public final String getCouponId() {
        return couponId;
    }

    public final List<String> getImgUrls() {
        return imgUrls;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof ActivateCoupon))
            return false;
        ActivateCoupon that = (ActivateCoupon) other;
        if (!Checks.areEqual(code, that.code))
            return false;
        if (!Checks.areEqual(couponId, that.couponId))
            return false;
        if (!Checks.areEqual(imgUrls, that.imgUrls))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = code.hashCode();
        result = 31 * result + couponId.hashCode();
        result = 31 * result + imgUrls.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ActivateCoupon(code=" + code + ", coupon_id=" + couponId + ", img_urls=" + imgUrls + ")";
    }
}
