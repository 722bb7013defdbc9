package app.ivr.browser

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.Ivr
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BrowserViewModel(
    application: Application
) : AndroidViewModel(application) {
    private val repository = IvrRepository(getApplication())
    var dialogShown = false
    val baseUrl: String get() = repository.baseUrl
    /**
     * A deferred completes only once, so the id and language from the first fetchIvrSource call
     * are the only ones ever observed.
     */
    private val ivrIdState = CompletableDeferred<String>()
    private val languageState = CompletableDeferred<String>()

    // Starts observing only once fetchIvrSource has supplied the language and the IVR id.
    val ivrSourceFlow = flow {
        val language = languageState.await()
        val ivrId = ivrIdState.await()
        repository.ivrSourceById(ivrId, language).collect {
            emit(it)
        }
    }

    suspend fun loadIvrEntry(ivrId: String): Ivr? = repository.getIvrEntry(ivrId)

    suspend fun fetchIvrSource(
        ivrId: String,
        languageIso: String,
    ) {
        // Completing these before the network call lets ivrSourceFlow emit any stored copy while
        // the download is still running.
        ivrIdState.complete(ivrId)
        languageState.complete(languageIso)
        return repository.fetchIvrSource(ivrId, languageIso)
    }

    fun isIvrFavorite(ivrId: String): Flow<Boolean> = repository.isIvrFavorite(ivrId)

    suspend fun addFavorite(ivrId: String) = repository.addFavorite(ivrId)
    suspend fun removeFavorite(ivrId: String) = repository.removeFavorite(ivrId)

    fun useAlternativeBaseUrl(alternativeBaseUrl: String) =
        repository.setAlternativeBaseUrl(alternativeBaseUrl)
}
