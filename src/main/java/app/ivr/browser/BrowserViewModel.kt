package app.ivr.browser

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.Ivr
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest

class BrowserViewModel(
    application: Application
) : AndroidViewModel(application) {
    private val repository = IvrRepository(getApplication())
    var dialogShown = false
    val baseUrl: String get() = repository.baseUrl
    /**
     * The id and language of the latest fetchIvrSource call.
     */
    private val ivrIdState = MutableStateFlow<String?>(null)
    private val languageState = MutableStateFlow<String?>(null)

    // Starts observing only once fetchIvrSource has supplied the language and the IVR id, and
    // follows the latest of both.
    @OptIn(ExperimentalCoroutinesApi::class)
    val ivrSourceFlow = combine(ivrIdState.filterNotNull(), languageState.filterNotNull(), ::Pair)
        .flatMapLatest { (ivrId, language) -> repository.ivrSourceById(ivrId, language) }

    suspend fun loadIvrEntry(ivrId: String): Ivr? = repository.getIvrEntry(ivrId)

    suspend fun fetchIvrSource(
        ivrId: String,
        languageIso: String,
    ) {
        // Setting these before the network call lets ivrSourceFlow emit any stored copy while
        // the download is still running.
        ivrIdState.value = ivrId
        languageState.value = languageIso
        return repository.fetchIvrSource(ivrId, languageIso)
    }

    fun isIvrFavorite(ivrId: String): Flow<Boolean> = repository.isIvrFavorite(ivrId)

    suspend fun addFavorite(ivrId: String) = repository.addFavorite(ivrId)
    suspend fun removeFavorite(ivrId: String) = repository.removeFavorite(ivrId)

    fun useAlternativeBaseUrl(alternativeBaseUrl: String) =
        repository.setAlternativeBaseUrl(alternativeBaseUrl)
}
