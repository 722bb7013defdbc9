package ivr.dao;

import com.renmera.phoneivr.db.room.entry.CouponEntry;

import java.util.List;

import bc.d_2;
import kotlinx.coroutines.flow.Flow;
import xb.x_2;

/**
 * Coupon rows are always scoped by serverIndex; each write method is a suspending call that
 * finishes with the unit value.
 */
public interface CouponDao {
    Object insertCoupons(List<CouponEntry> coupons, d_2<? super x_2> continuation);

    /**
     * Emits the full list again whenever the coupons table changes.
     */
    Flow<List<CouponEntry>> observeCoupons(int serverIndex);

    Object deleteCouponsByIds(int serverIndex, List<String> couponIds, d_2<? super x_2> continuation);

    Object deleteByServerIndex(int serverIndex, d_2<? super x_2> continuation);

    Object updateCodes(int serverIndex, String couponId, String myCode, String barcode, String qrCode, d_2<? super x_2> continuation);

    /**
     * Emits null when no row matches the server index and coupon id.
     */
    Flow<CouponEntry> observeCoupon(int serverIndex, String couponId);

    Object markSpecial(int serverIndex, String couponId, d_2<? super x_2> continuation);
}
