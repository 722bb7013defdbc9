/*
 * Models one coupon as two parts: an immutable core of nineteen server values used for equality,
 * hashing and toString, and a set of mutable display fields filled in later. Two constructors lead
 * here. The full one takes every server value; the row constructor parses the name text into JSON,
 * turns the text server index into an int and records the display date. Many getters are aliases
 * for one field, such as getEndDate, getEndDateValue and getEndTimeMillis, so renaming a field
 * means checking every alias.
 */
package app.model;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import app.util.Checks;

public final class Coupon {
    private final String couponId;
    private final String imageUrl;
    /**
     * A plain long with no range check; three getters return it unchanged.
     */
    private final long endDate;
    private final String ivrId;
    private final String discount;
    private final String categoryId;
    private final String descriptionShort;
    private final JsonObject name;
    private final JsonObject ivrName;
    /**
     * The slides stay a single string with no getter in this class; they count only toward
     * equality, hashing and toString.
     */
    private final String slides;
    private final String descriptionUrl;
    private final String privacyPolicyUrl;
    private final int weight;
    /**
     * Server flag for a special coupon; isSpecialOffer combines it with the locally set favorite
     * flag.
     */
    private final boolean isSpecial;
    private final String myCode;
    private final String barcode;
    private final String qrCode;
    private final String iso;
    private final int serverIndex;
    /**
     * State of the old coupon screens, kept out of equality: the end date as shown, whether the
     * user holds the coupon with its code and two images (from the cached my-coupons list), and
     * whether it is a special offer (from the cached special-coupons list).
     */
    private String date = "";
    /**
     * Read through isCodeVisible rather than a getter of its own.
     */
    private boolean myCoupon;
    private String code = "";
    private String firstImageUrl = "";
    private String secondImageUrl = "";
    private boolean favorite;
    /**
     * Fifteen reference parameters are checked by name. endDate, weight, isSpecial and serverIndex
     * are primitives and take any value, including zero or a negative number.
     */
    public Coupon(final String couponId, final String imageUrl, final long endDate, final String ivrId, final String discount, final String categoryId, final String descriptionShort, final JsonObject name, final JsonObject ivrName, final String slides, final String descriptionUrl, final String privacyPolicyUrl, final int weight, final boolean isSpecial, final String myCode, final String barcode, final String qrCode, final String iso, final int serverIndex) {
        Checks.requireParameter(couponId, "coupon_id");
        Checks.requireParameter(imageUrl, "image_url");
        Checks.requireParameter(ivrId, "ivr_id");
        Checks.requireParameter(discount, "discount");
        Checks.requireParameter(categoryId, "category_id");
        Checks.requireParameter(descriptionShort, "description_short");
        Checks.requireParameter(name, "name");
        Checks.requireParameter(ivrName, "ivrName");
        Checks.requireParameter(slides, "slides");
        Checks.requireParameter(descriptionUrl, "description_url");
        Checks.requireParameter(privacyPolicyUrl, "privacy_policy_url");
        Checks.requireParameter(myCode, "my_code");
        Checks.requireParameter(barcode, "barcode");
        Checks.requireParameter(qrCode, "qr_code");
        Checks.requireParameter(iso, "iso");
        this.couponId = couponId;
        this.imageUrl = imageUrl;
        this.endDate = endDate;
        this.ivrId = ivrId;
        this.discount = discount;
        this.categoryId = categoryId;
        this.descriptionShort = descriptionShort;
        this.name = name;
        this.ivrName = ivrName;
        this.slides = slides;
        this.descriptionUrl = descriptionUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.weight = weight;
        this.isSpecial = isSpecial;
        this.myCode = myCode;
        this.barcode = barcode;
        this.qrCode = qrCode;
        this.iso = iso;
        this.serverIndex = serverIndex;
    }

    public final String getBarcode() {
        return barcode;
    }

    public final String getCouponId() {
        return couponId;
    }

    public final String getDescriptionShort() {
        return descriptionShort;
    }

    public final String getDescriptionUrl() {
        return descriptionUrl;
    }

    public final String getDiscount() {
        return discount;
    }

    public final long getEndDateValue() {
        return endDate;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getIso() {
        return iso;
    }

    public final JsonObject getIvrName() {
        return ivrName;
    }

    public final String getMyCode() {
        return myCode;
    }

    /**
     * The localized name; getName returns the same object.
     */
    public final JsonObject getNameValue() {
        return name;
    }

    public final JsonObject getName() {
        return name;
    }

    public final long getEndDate() {
        return endDate;
    }

    public final String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public final String getQrCode() {
        return qrCode;
    }

    public final boolean isSpecial() {
        return isSpecial;
    }

    /**
     * The sort weight; AppHelper.sortByTitleAndOrder puts higher values first.
     */
    public final int getOrder() {
        return weight;
    }

    /**
     * A coupon row as CouponLoader reads it from the content provider: the name is the stored JSON
     * text, which also stands for the company name, and the end date comes with its display text.
     */
    public Coupon(final String couponId, final String imageUrl, final long endDate, final String date, final String ivrId, final String discount, final String categoryId, final String descriptionShort, final String nameJson, final String slides, final String descriptionUrl, final String privacyPolicyUrl, final int weight, final String serverIndex, final String myCode, final String barcode, final String qrCode, final String iso) {
        // Delegates to the full constructor, so the same parameter checks apply. nameJson is
        // parsed twice, which gives name and ivrName as two separate JsonObject instances with the
        // same members, so changing one leaves the other as it was. isSpecial is always false on
        // this path. Integer.parseInt throws NumberFormatException for a server index such as ""
        // or "2a", before any field is set.
        this(couponId, imageUrl, endDate, ivrId, discount, categoryId, descriptionShort, parseName(nameJson), parseName(nameJson), slides, descriptionUrl, privacyPolicyUrl, weight, false, myCode, barcode, qrCode, iso, Integer.parseInt(serverIndex));
        // Assigned after the delegating call returns, because Java allows no statement before
        // this(...); the full constructor alone leaves date at its empty default.
        this.date = date;
    }

    /**
     * A name that is no JSON object gives an empty one.
     */
    private static JsonObject parseName(String nameJson) {
        // JsonParser throws JsonSyntaxException on malformed text, and getAsJsonObject throws
        // IllegalStateException for a non-object such as [1]. Both are RuntimeExceptions, so each
        // case falls back to an empty object and a bad stored name does not stop construction.
        try {
            return JsonParser.parseString(nameJson).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public final String getId() {
        return couponId;
    }

    public final JsonObject getTitle() {
        return name;
    }

    /**
     * Returns ivrName, which for a coupon built from a stored row holds the same members as the
     * title.
     */
    public final JsonObject getCompanyName() {
        return ivrName;
    }

    public final String getDescription() {
        return descriptionShort;
    }

    public final long getEndTimeMillis() {
        return endDate;
    }

    /**
     * The end date as shown, "dd.MM.yyyy \nHH:mm"; empty for a coupon not read by CouponLoader.
     */
    public final String getDate() {
        return date;
    }

    public final void setMyCoupon(boolean myCoupon) {
        this.myCoupon = myCoupon;
    }

    /**
     * The user's code is shown once the user holds the coupon.
     */
    public final boolean isCodeVisible() {
        // Only setMyCoupon changes this, and a new Coupon starts with it false.
        return myCoupon;
    }

    public final String getCode() {
        return code;
    }

    /**
     * Takes any value, null included, in place of the initial empty string.
     */
    public final void setCode(String code) {
        this.code = code;
    }

    public final void setFirstImageUrl(String firstImageUrl) {
        this.firstImageUrl = firstImageUrl;
    }

    public final void setSecondImageUrl(String secondImageUrl) {
        this.secondImageUrl = secondImageUrl;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public final boolean isSpecialOffer() {
        // True when the server marked the coupon special or setFavorite(true) was called. For
        // example, a coupon with isSpecial false becomes a special offer after setFavorite(true),
        // while isSpecial() still returns false.
        return isSpecial || favorite;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof Coupon))
            return false;
        Coupon that = (Coupon) other;
        // Walks the nineteen constructor values in declaration order and returns at the first
        // difference, so coupons with different ids are told apart after one comparison.
        if (!Checks.areEqual(couponId, that.couponId))
            return false;
        if (!Checks.areEqual(imageUrl, that.imageUrl))
            return false;
        if (endDate != that.endDate)
            return false;
        if (!Checks.areEqual(ivrId, that.ivrId))
            return false;
        if (!Checks.areEqual(discount, that.discount))
            return false;
        if (!Checks.areEqual(categoryId, that.categoryId))
            return false;
        if (!Checks.areEqual(descriptionShort, that.descriptionShort))
            return false;
        if (!Checks.areEqual(name, that.name))
            return false;
        if (!Checks.areEqual(ivrName, that.ivrName))
            return false;
        if (!Checks.areEqual(slides, that.slides))
            return false;
        if (!Checks.areEqual(descriptionUrl, that.descriptionUrl))
            return false;
        if (!Checks.areEqual(privacyPolicyUrl, that.privacyPolicyUrl))
            return false;
        if (weight != that.weight)
            return false;
        if (isSpecial != that.isSpecial)
            return false;
        if (!Checks.areEqual(myCode, that.myCode))
            return false;
        if (!Checks.areEqual(barcode, that.barcode))
            return false;
        if (!Checks.areEqual(qrCode, that.qrCode))
            return false;
        if (!Checks.areEqual(iso, that.iso))
            return false;
        if (serverIndex != that.serverIndex)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the order equals checks them, multiplying by 31 at each step and
        // letting int overflow wrap; isSpecial adds 1 or 0.
        int result = couponId.hashCode();
        result = 31 * result + imageUrl.hashCode();
        // Long.hashCode folds the high and low 32 bits as (int)(endDate ^ (endDate >>> 32)); for
        // an end date of 1000 the high bits are zero and the term is 1000.
        result = 31 * result + Long.hashCode(endDate);
        result = 31 * result + ivrId.hashCode();
        result = 31 * result + discount.hashCode();
        result = 31 * result + categoryId.hashCode();
        result = 31 * result + descriptionShort.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + ivrName.hashCode();
        result = 31 * result + slides.hashCode();
        result = 31 * result + descriptionUrl.hashCode();
        result = 31 * result + privacyPolicyUrl.hashCode();
        result = 31 * result + weight;
        result = 31 * result + (isSpecial ? 1 : 0);
        result = 31 * result + myCode.hashCode();
        result = 31 * result + barcode.hashCode();
        result = 31 * result + qrCode.hashCode();
        result = 31 * result + iso.hashCode();
        result = 31 * result + serverIndex;
        return result;
    }

    @Override
    public String toString() {
        // Lists only the constructor values, so the display date, the user code and the local
        // flags never appear in a Coupon's string form.
        return "Coupon(coupon_id=" + couponId + ", image_url=" + imageUrl + ", end_date=" + endDate + ", ivr_id=" + ivrId + ", discount=" + discount + ", category_id=" + categoryId + ", description_short=" + descriptionShort + ", name=" + name + ", ivrName=" + ivrName + ", slides=" + slides + ", description_url=" + descriptionUrl + ", privacy_policy_url=" + privacyPolicyUrl + ", weight=" + weight + ", is_special=" + isSpecial + ", my_code=" + myCode + ", barcode=" + barcode + ", qr_code=" + qrCode + ", iso=" + iso + ", server_index=" + serverIndex + ")";
    }
}
