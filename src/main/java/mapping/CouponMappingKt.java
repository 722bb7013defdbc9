/*
 * Converts a stored coupon row, plus an optional IVR row, into the Coupon model. The JSON name
 * texts are parsed and fall back to an empty object when parsing yields null. The image, barcode
 * and QR paths are made absolute by prefixing the base URL that the row's server index selects.
 */
package mapping;

import com.renmera.phoneivr.MainRepository;
import com.renmera.phoneivr.db.room.entry.CouponEntry;
import com.renmera.phoneivr.db.room.entry.IvrEntry;

import com.google.gson.JsonObject;
import app.model.Coupon;
import app.util.IvrDataKt;

public final class CouponMappingKt {

    public static final Coupon toCouponModel(CouponEntry Couponeentry, IvrEntry ivrEntry) {
        JsonObject name = IvrDataKt.parseObjectOrNull(Couponeentry.getName());
        // A null ivrEntry only leaves the localized IVR name empty. None of the coupon's own
        // fields depend on it.
        String ivrName = ivrEntry == null ? null : ivrEntry.getName();
        JsonObject ivrLocalizedName = ivrName == null ? null : IvrDataKt.parseObjectOrNull(ivrName);

        // One server_index picks the base URL for all three relative paths, so index 1 with path
        // img/a.png becomes baseUrls[1] + img/a.png. is_special is stored as an integer, and only
        // 1 maps to true.
        return new Coupon(
                Couponeentry.getCoupon_id(),
                MainRepository.Main.getBaseUrls().get(Couponeentry.getServer_index()) + Couponeentry.getImage_url(),
                Couponeentry.getEnd_date(),
                Couponeentry.getIvr_id(),

                Couponeentry.getDiscount(),
                Couponeentry.getCategory_id(),
                Couponeentry.getDescription_short(),

                name == null
                        ? new JsonObject()
                        : name,

                ivrLocalizedName == null
                        ? new JsonObject()
                        : ivrLocalizedName,

                Couponeentry.getSlides(),
                Couponeentry.getDescription_url(),
                Couponeentry.getPrivacy_policy_url(),
                Couponeentry.getWeight(),
                Couponeentry.is_special() == 1,

                Couponeentry.getMy_code(),
                MainRepository.Main.getBaseUrls().get(Couponeentry.getServer_index()) + Couponeentry.getBarcode(),
                MainRepository.Main.getBaseUrls().get(Couponeentry.getServer_index()) + Couponeentry.getQr_code(),
                Couponeentry.getIso(),
                Couponeentry.getServer_index()
        );
    }
}
