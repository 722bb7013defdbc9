package app.ivr

import android.content.Context
import android.content.SharedPreferences
import network.ApiClientFactory
import network.ApiService
import app.model.Category
import app.model.Ivr
import app.model.IvrDetails
import com.renmera.phoneivr.MainRepository
import com.renmera.phoneivr.db.room.StarPhoneDatabase
import com.renmera.phoneivr.db.room.entry.IvrDetailsEntry
import com.renmera.phoneivr.db.room.entry.IvrSelectedEntry
import com.renmera.phoneivr.helpers.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import mapping.IvrCategoryMappingKt.toIvrCategoryModel
import mapping.IvrDetailsMappingKt.toIvrDetailsModel
import mapping.IvrMappingKt.toIvrModel

/**
 * Reads IVR data from the local database for the selected server and refreshes IVR details from the server.
 */
class AboutIvrRepository(context: Context) {

    private val preferences: SharedPreferences = PreferenceHelper.getPreferences(context)
    /**
     * The base URL is picked once at construction from the server index, so a later index change
     * needs a new repository.
     */
    private val api          = ApiClientFactory.createRetrofit(
        if (PreferenceHelper.getServerIndex(preferences) == 0)
            MainRepository.stringBaseUrl1FromJNI() + MainRepository.stringBaseIVRUrl1FromJNI()
        else
            MainRepository.stringBaseUrl2FromJNI() + MainRepository.stringBaseIVRUrl2FromJNI()
    ).create(ApiService::class.java)
    private val database     = StarPhoneDatabase.getInstance(context)
    /**
     * Every query and write is scoped to this index, so data saved under one server stays hidden
     * while the other is selected.
     */
    private val serverIndex  = PreferenceHelper.getServerIndex(preferences)

    fun getIvrById(ivrID: String): Ivr? = database.ivrDao().getIvr(serverIndex, ivrID)?.let { toIvrModel(it) }

    suspend fun getCategoryById(categoryId: String?): Category? =
        toIvrCategoryModel(database.ivrCategoryDao().getCategory(serverIndex, categoryId))

    suspend fun loadIvrDetails(ivrID: String) {
        withContext(Dispatchers.IO) {
            // A failed request is treated like an empty response.
            val responseData = runCatching {
                 // The stored update time for this IVR is sent so the server can compare it; a
                 // missing or failed response resets it to "0", forcing a full fetch next time.
                 api.getIvrDetails(
                    apiKey     = MainRepository.apiKey,
                    ivrID      = ivrID,
                    HTTP_GET_API_CALL_TIME = PreferenceHelper.getIvrDetailsUpdateTime(preferences, ivrID)
                )
            }.getOrNull()

            // Always persist the server's last_update_time, or "0" when there is none.
            PreferenceHelper.setIvrDetailsUpdateTime(preferences, ivrID, responseData?.last_update_time ?: "0")
            // Nothing is stored when details are absent, so the existing row survives an empty or
            // failed response.
            responseData?.details?.let { details ->
                database.ivrDetailsDao().deleteByServerIndexAndIvrId(serverIndex, ivrID)
                // Deleting first keeps one details row per server index and IVR id; ivr_old_id is stored
                // empty and about and banners become empty strings when null.
                database.ivrDetailsDao().insert(
                    IvrDetailsEntry(
                        ivr_id      = ivrID,
                        ivr_old_id  = "",
                        about       = details.about?.toString() ?: "",
                        banners     = details.banners?.toString() ?: "",
                        server_index = serverIndex
                    )
                )
            }
        }
    }

    /**
     * Emits whether the IVR is stored as selected (favorite) in the database.
     */
    fun observeFavorite(ivrID: String): Flow<Boolean> {
        // A stored selection row means favorite; no row maps to false.
        return database.ivrSelectedDao().observeSelectedIvr(serverIndex, ivrID).map { it != null }
    }

    fun observeIvrDetails(ivrID: String): Flow<IvrDetails> {
        // Null rows are dropped, so the flow emits nothing until details exist.
        return database.ivrDetailsDao().getIvrDetails(serverIndex, ivrID).mapNotNull { it?.let { toIvrDetailsModel(it) } }
    }

    suspend fun saveSelection(ivrID: String) {
        database.ivrSelectedDao().insertSelectedIvr(IvrSelectedEntry(ivr_id = ivrID, server_index = serverIndex))
    }

    suspend fun removeSelection(ivrID: String?) {
        database.ivrSelectedDao().deleteSelectedIvr(serverIndex, ivrID)
    }
}
