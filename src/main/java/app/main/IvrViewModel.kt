/*
 * Exposes the repository's data streams to the UI as hot shared flows tied to this view model, and
 * passes load, refresh and settings calls straight to that repository. Each shared flow starts
 * collecting when the view model is built and replays its latest value, so the search helpers can
 * read the current map with first(). A loading flag is kept in a private mutable state flow and
 * handed out read-only. setLoading is its only writer.
 */
package app.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.helpers.UserSession
import app.model.Ivr
import com.renmera.phoneivr.MainRepository
import com.renmera.phoneivr.MyApplication
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

class IvrViewModel(app: Application) : AndroidViewModel(app) {

    private val application = getApplication<MyApplication>()
    /**
     * Each view model builds its own repository from the application instance.
     */
    private val repository = MainRepository(application)
    
    private val isLoading = MutableStateFlow(false)
    /**
     * A read-only view, so callers of getLoadingState cannot change the flag.
     */
    private val loadingState = isLoading.asStateFlow()
    
    fun getLoadingState(): StateFlow<Boolean> = loadingState
    
    // Flows
    val ivrList = repository.selectedIvrs.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    /**
     * Every flow here uses Eagerly with replay 1. Upstream collection begins at construction and
     * lasts until viewModelScope is cancelled. A late subscriber gets the last emitted value at
     * once.
     */
    val categoryIvrList = repository.recommendedIvrs.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val ivrMapByCategory = repository.ivrsByCategory.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val ivrMapByGroup = repository.selectedIvrsByCategory.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val ivrNamesByCategory = repository.categoriesByCountry.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    /**
     * Holds the keys of the same map behind ivrMapByCategory, in that map's iteration order. It is
     * shared separately, so repository.ivrsByCategory is collected twice.
     */
    val categories = repository.ivrsByCategory.map { it.keys.toList() }.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val numberIvrList = repository.selectedIvrList.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val ivrSettings = repository.homeData.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val phoneNumbers = repository.languageList.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val menus = repository.countries.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val options = repository.couponList.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val categoriesById = repository.categoriesById.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val ivrByName = repository.ivrsById.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    val ivrById = repository.allIvrsById.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
    
    suspend fun refreshIvrs() = repository.fetchHomeData()
    
    suspend fun clearIvrs() = repository.fetchIvrList()

    fun getIvrCount() = repository.providerType

    suspend fun hasUpdates(): Boolean {
        return repository.isOnboardingShowed()
    }

    // Selected IVRs narrowed to those of the given category
    fun ivrsByCategory(categoryId: String): Flow<List<Ivr>> =
        repository.selectedIvrs.map { list -> list.filter { it.category == categoryId } }

    /**
     * Case-sensitive substring match on the keys of the latest ivrByName map. An empty query
     * matches every key. It suspends until that flow has emitted once. Example: query "12" matches
     * key "5123" but not "1-2".
     */
    suspend fun searchIvr(query: String): List<Ivr> {
        val map = ivrByName.first()
        return map.filterKeys { it.contains(query) }.values.toList()
    }

    /**
     * Same matching, applied to the keys of the ivrById map.
     */
    suspend fun searchIvrByNumber(query: String): List<Ivr> {
        val map = ivrById.first()
        return map.filterKeys { it.contains(query) }.values.toList()
    }

    fun getIvrsByNumber(number: String): List<Ivr> = repository.findIvrsByNumber(number)

    fun setUseCache(enable: Boolean) = repository.setOnboardingShowed(enable)
    
    /**
     * The session value is set before the coroutine is launched, so the refresh request sees it.
     * The refresh stops if viewModelScope is cancelled first.
     */
    fun setNetworkCountryIso(networkCountryIso: String) {
        UserSession.networkCountryIso = networkCountryIso
        viewModelScope.launch { repository.requestRefresh(networkCountryIso) }
    }
    
    fun setLoading(loading: Boolean) {
        isLoading.value = loading
    }
    
    suspend fun saveIvrName(name: String) = repository.activateCoupon(name)
    
    suspend fun deleteIvr(id: Int) = repository.changeProvider(id)
    
    suspend fun fetchIvrs() = repository.clearCache()
    
    suspend fun fetchCategories() = repository.fetchCategoryList()
    
    suspend fun getCountryInfo() = repository.fetchConfig()
    
    suspend fun refreshMenus() = repository.fetchCoupons()
    
    /**
     * Unlike the other loaders, this one returns Unit and drops any result of fetchLists.
     */
    suspend fun reloadPhoneNumbers() {
        repository.fetchLists()
    }
}
