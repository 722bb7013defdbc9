/*
 * Declares storage operations for coupons, each scoped by serverIndex. The Continuation parameters
 * and Object returns are how Kotlin suspend functions appear from Java. The Flow methods give
 * streams of the coupon list or of one coupon. updateCodes and markSpecial address a single coupon
 * by serverIndex plus couponId.
 */
package ivr.dao;

import com.renmera.phoneivr.db.room.entry.CouponEntry;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlin.Unit;

public interface CouponDao {
    Object insertCoupons(List<CouponEntry> coupons, Continuation<? super Unit> continuation);

    Flow<List<CouponEntry>> observeCoupons(int serverIndex);

    Object deleteCouponsByIds(int serverIndex, List<String> couponIds, Continuation<? super Unit> continuation);

    Object deleteByServerIndex(int serverIndex, Continuation<? super Unit> continuation);

    Object updateCodes(int serverIndex, String couponId, String myCode, String barcode, String qrCode, Continuation<? super Unit> continuation);

    Flow<CouponEntry> observeCoupon(int serverIndex, String couponId);

    Object markSpecial(int serverIndex, String couponId, Continuation<? super Unit> continuation);
}
