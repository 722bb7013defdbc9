/*
 * Reads and writes IVR data in a local Room database, scoped to the server index stored in
 * preferences, and downloads IVR sources over the network into that database. fetchIvrSource only
 * stores what it downloads, and ivrSourceById observes the same table, so callers see new content
 * by collecting that flow rather than from the fetch itself. Favorites are rows in a separate
 * selected-IVR table, and isIvrFavorite reports whether such a row exists. setAlternativeBaseUrl
 * replaces baseUrl and the source URL used by later fetches.
 */
package app.ivr.browser

import network.ApiClientFactory
import network.ApiService
import android.content.Context
import android.content.SharedPreferences
import app.mapper.IvrSourceMapper.toIvrSourceEntry
import app.model.Ivr
import app.model.IvrSource
import com.renmera.phoneivr.MainRepository
import com.renmera.phoneivr.db.room.StarPhoneDatabase
import com.renmera.phoneivr.db.room.entry.IvrSelectedEntry
import com.renmera.phoneivr.helpers.PreferenceHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import mapping.IvrMappingKt.toIvrModel
import mapping.IvrSourceMappingKt.toIvrSourceModel

class IvrRepository(context: Context) {

    private val preferences: SharedPreferences = PreferenceHelper.getPreferences(context)

    /**
     * Server index 0 selects the first pair of JNI URL parts and any other index selects the
     * second pair, each joined as base plus IVR path.
     */
    var baseUrl: String = if (PreferenceHelper.getServerIndex(preferences) == 0)
        MainRepository.stringBaseUrl1FromJNI() +
                MainRepository.stringBaseIVRUrl1FromJNI() else
        MainRepository.stringBaseUrl2FromJNI() +
                MainRepository.stringBaseIVRUrl2FromJNI()
        private set

    private var ivrSourceUrl: String = baseUrl + "getivrsource"
    private val database = StarPhoneDatabase.getInstance(context)
    private val apiService: ApiService = ApiClientFactory.createRetrofit(baseUrl)
        .create(ApiService::class.java)
    /**
     * Read once at construction, so every query and insert below uses the index that was current
     * when the repository was built.
     */
    private val ivrIndex: Int = PreferenceHelper.getServerIndex(preferences)

    private val ivrEntries: Flow<List<Ivr>> = database.ivrDao()
        .getIvrs(ivrIndex)
        .map { entries -> entries.map { toIvrModel(it) } }

    suspend fun fetchIvrSource(
        ivrId: String,
        languageIso: String,
    ) = withContext(Dispatchers.IO) {
        // Any failure while looking up or downloading the source leaves the stored copy untouched.
        val response = runCatching {
            val existingSource = database.ivrSourceDao()
                .getIvrSource(ivrIndex, ivrId, languageIso)
            // Sends the stored row's update_time, or "0" when nothing is stored yet for this id
            // and language.
            val updateTime = existingSource?.update_time ?: "0"
            apiService.getIvrSource(
                ivrSourceUrl,
                MainRepository.apiKey,
                languageIso,
                updateTime,
                ivrId
            )
        }.getOrNull() ?: return@withContext
        // A missing last_update_time is stored as "0".
        val lastUpdateTime = response.last_update_time ?: "0"
        // A null mapping result skips the insert.
        val entry = toIvrSourceEntry(response,
            ivrId,
            languageIso,
            lastUpdateTime,
            ivrIndex
        ) ?: return@withContext
        database.ivrSourceDao().insertIvrSource(entry)
    }

    fun isIvrFavorite(ivrId: String): Flow<Boolean> = database.ivrSelectedDao()
        .observeSelectedIvr(ivrIndex, ivrId)
        .map { entry -> entry != null }

    fun getIvrEntry(ivrId: String): Ivr? = database.ivrDao()
        .getIvr(ivrIndex, ivrId)?.let { toIvrModel(it) }

    /**
     * distinctUntilChanged drops repeated equal rows, and filterNotNull means collectors receive
     * nothing until a row for this id and language exists.
     */
    fun ivrSourceById(ivrId: String, languageIso: String): Flow<IvrSource?> =
        database.ivrSourceDao()
            .observeIvrSource(ivrIndex, ivrId, languageIso)
            .distinctUntilChanged()
            .filterNotNull()
            .map { toIvrSourceModel(it) }

    suspend fun addFavorite(ivrId: String) {
        database.ivrSelectedDao().insertSelectedIvr(
            IvrSelectedEntry(
                ivr_id = ivrId, server_index = ivrIndex
            )
        )
    }

    suspend fun removeFavorite(ivrId: String) {
        database.ivrSelectedDao().deleteSelectedIvr(
            ivrIndex, ivrId
        )
    }

    /**
     * Keeps the IVR path for the current server index and replaces only the part in front of it.
     */
    fun setAlternativeBaseUrl(alternativeBaseUrl: String) {
        baseUrl = alternativeBaseUrl + (
                if (PreferenceHelper.getServerIndex(preferences) == 0)
                    MainRepository.stringBaseIVRUrl1FromJNI()
                else
                    MainRepository.stringBaseIVRUrl2FromJNI()
                )
        ivrSourceUrl = baseUrl + "getivrsource"
    }

    companion object {
    }
}
