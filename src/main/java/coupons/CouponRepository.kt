/*
 * Exposes a stored coupon as a live stream of Coupon models. Each row from the coupon DAO is
 * paired with its IVR record, and both lookups are scoped by the server index held in preferences.
 */
package coupons

import android.content.Context
import android.content.SharedPreferences
import app.model.Coupon
import com.renmera.phoneivr.db.room.StarPhoneDatabase
import com.renmera.phoneivr.db.room.entry.CouponEntry
import com.renmera.phoneivr.helpers.PreferenceHelper
import mapping.CouponMappingKt.toCouponModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

class CouponRepository(context: Context) {

    private val database: StarPhoneDatabase = StarPhoneDatabase.getInstance(context)
    private val preferences: SharedPreferences = PreferenceHelper.getPreferences(context)

    fun getCouponById(id: String): Flow<Coupon> {
        // The server index is read once, when the flow is built. A later change to it does not
        // redirect this query.
        val flow: Flow<CouponEntry?> = database.couponDao().observeCoupon(
            PreferenceHelper.getServerIndex(preferences),
            id
        )

        // Entries that cannot be mapped to a coupon are skipped
        return flow.mapNotNull { entry ->
            // No entry while the coupon is not (or no longer) stored.
            if (entry == null) return@mapNotNull null
            // The server index is read again on each emission. If it changes, this IVR lookup can
            // use a different index than the coupon query above.
            val ivr = database.ivrDao().getIvr(
                PreferenceHelper.getServerIndex(preferences),
                entry.ivr_id
            )
            toCouponModel(entry, ivr)
        }
    }

}
