/*
 * Converts one server coupon into a CouponEntry for the given IVR group. Fields are checked in
 * order, and the method returns null as soon as id, ivr_id, discount, category_id or iso is
 * missing. Other fields fall back to an empty string or zero. JSON-typed fields are stored as
 * their serialized text.
 */
package app.mapper;

import com.google.gson.JsonElement;
import com.renmera.phoneivr.db.room.entry.CouponEntry;
import com.renmera.phoneivr.models.server.CouponServer;

import kotlin.jvm.internal.Intrinsics;

public final class CouponMapper {
    public static final CouponEntry toCouponEntry(CouponServer couponServer, int idIvrGroup) {
        String str;
        String str2;
        String str3;
        String str4;
        Intrinsics.checkNotNullParameter(couponServer, "<this>");
        String id = couponServer.getId();
        if (id == null) {
            return null;
        }
        String image = couponServer.getImage();
        if (image == null) {
            image = "";
        }
        String image2 = image;
        Long end_date = couponServer.getEnd_date();
        // Multiplied by 1000, so a value in seconds becomes milliseconds: 60 gives 60000. A
        // missing end date stays 0 and is not scaled.
        long endDate = end_date != null ? end_date.longValue() * 1000 : 0L;
        String ivr_id = couponServer.getIvr_id();
        if (ivr_id == null) {
            return null;
        }
        String discount = couponServer.getDiscount();
        if (discount == null) {
            return null;
        }
        String category_id = couponServer.getCategory_id();
        if (category_id == null) {
            return null;
        }
        String description_short = couponServer.getDescription_short();
        if (description_short == null) {
            description_short = "";
        }
        String descriptionShort = description_short;
        JsonElement name = couponServer.getName();
        if (name == null || (str = name.toString()) == null) {
            str = "";
        }
        String name2 = str;
        JsonElement slides = couponServer.getSlides();
        // Slides are stored as JSON text; a missing value becomes an empty string, not "[]".
        if (slides == null || (str2 = slides.toString()) == null) {
            str2 = "";
        }
        String slides2 = str2;
        String description_url = couponServer.getDescription_url();
        if (description_url == null) {
            str3 = "";
        } else {
            str3 = description_url;
        }
        String privacy_policy_url = couponServer.getPrivacy_policy_url();
        if (privacy_policy_url == null) {
            str4 = "";
        } else {
            str4 = privacy_policy_url;
        }
        Integer sort_weight = couponServer.getSort_weight();
        int iSortWeight = sort_weight != null ? sort_weight.intValue() : 0;
        String iso = couponServer.getIso();
        if (iso == null) {
            return null;
        }
        // The four values after the sort weight are fixed constants, 0 followed by three empty
        // strings, so those columns never come from the server here.
        return new CouponEntry(id, image2, endDate, ivr_id, discount, category_id, descriptionShort, name2, slides2, str3, str4, iSortWeight, 0, "", "", "", iso, idIvrGroup);
    }
}
