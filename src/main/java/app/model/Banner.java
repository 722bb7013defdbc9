/*
 * Immutable value holder: the constructor sets all five fields and only getters follow, so a
 * Banner never changes after it is built. When BannerMapper builds it, absent strings are empty
 * rather than null and an absent type is 0.
 */
package app.model;

/**
 * A banner of the home, shop and IVR pagers as served ({content_type, url, image, coupon_id,
 * ivr_id}): a tap opens the coupon, else the IVR, else the link. Type 1 is a video banner.
 */
public class Banner {
    private final int type;
    private final String link;
    private final String imagePath;
    private final String couponId;
    private final String ivrId;

    public Banner(int type, String link, String imagePath, String couponId, String ivrId) {
        this.type = type;
        this.link = link;
        this.imagePath = imagePath;
        this.couponId = couponId;
        this.ivrId = ivrId;
    }

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getCouponId() {
        return couponId;
    }

    public String getIvrId() {
        return ivrId;
    }
}
