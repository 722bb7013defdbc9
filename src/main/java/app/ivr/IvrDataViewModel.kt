package app.ivr

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.Category
import app.model.Ivr
import app.model.IvrDetails
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow

/**
 * The IVR detail screen's data (AboutIvrFragment) as suspend functions and flows, served by
 * IvrViewModel.
 */
class IvrDataViewModel(app: Application) : AndroidViewModel(app) {

    private val ivrs = IvrViewModel(app)

    suspend fun loadIvr(ivrId: String): Ivr? =
        suspendCoroutineUninterceptedOrReturn<Ivr?> { ivrs.fetchMenu(ivrId, it) }

    suspend fun loadCategory(categoryId: String): Category =
        suspendCoroutineUninterceptedOrReturn<Category?> { ivrs.fetchIvr(categoryId, it) }!!

    suspend fun addFavorite(ivrId: String) {
        suspendCoroutineUninterceptedOrReturn<Unit> { ivrs.uploadIvr(ivrId, it) }
    }

    suspend fun removeFavorite(ivrId: String) {
        suspendCoroutineUninterceptedOrReturn<Unit> { ivrs.deleteIvr(ivrId, it) }
    }

    /**
     * Fetches the IVR's details from the server into the local database, where observeDetails
     * picks them up.
     */
    suspend fun markViewed(ivrId: String) {
        suspendCoroutineUninterceptedOrReturn<Unit> { ivrs.saveIvr(ivrId, it) }
    }

    fun observeDetails(ivrId: String): Flow<IvrDetails> = ivrs.observeIvrStatus(ivrId)

    fun observeFavorite(ivrId: String): Flow<Boolean> = ivrs.observeIvrEnabled(ivrId)
}
