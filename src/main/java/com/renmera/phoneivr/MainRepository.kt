/*
 * Keeps a Room cache of IVRs, categories, countries, languages, home data and coupons in sync with
 * the backend, and exposes that cache as flows of models. Every row, URL table lookup and stored
 * update time is keyed by providerType, the server index. Each fetch function runs on the IO
 * dispatcher and sends the last stored update time for its data. It writes the returned entries,
 * deletes the returned removed ids, then stores the new update time, so the next fetch only asks
 * for later changes. countryCode drives the country-specific flows through transformLatest, so a
 * country switch in requestRefresh cancels the previous inner collection. clearCache and
 * changeProvider wipe one server's rows and times, then run the fetches again one after another.
 */
package com.renmera.phoneivr

import android.content.Context
import app.helpers.UserSession
import app.mapper.CategoriesMapper
import app.mapper.ConfigMapper
import app.mapper.CouponMapper
import app.mapper.HomeDataMapper
import app.mapper.IvrMapper
import app.model.Category
import app.model.Config
import app.model.Ivr
import app.util.IvrDataKt
import com.google.gson.Gson
import com.renmera.phoneivr.db.room.StarPhoneDatabase
import com.renmera.phoneivr.helpers.PreferenceHelper
import com.renmera.phoneivr.models.server.ActivateCouponRequest
import com.renmera.phoneivr.models.server.ActivateCouponResponse
import com.renmera.phoneivr.models.server.CategoriesResponse
import com.renmera.phoneivr.models.server.ConfigResponse
import com.renmera.phoneivr.models.server.CountriesAndLanguagesResponse
import com.renmera.phoneivr.models.server.CouponsResponse
import com.renmera.phoneivr.models.server.HomeDataResponse
import com.renmera.phoneivr.models.server.IvrResponse
import http.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import mapping.IvrMappingKt.toIvrModel
import java.net.URLEncoder

/**
 * The data of the new screens. Fetches the directory, home data, categories, lists, config and
 * coupons of the current server (provider) and country from the backend (the tables of Definitions)
 * into the Room cache, and offers the cache as flows of models built by the Flow, Collector and
 * Lambda classes beside it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MainRepository(context: Context) {

    /**
     * One shared database instance; the DAO flows below are built from it once, when the
     * repository is constructed.
     */
    val database: StarPhoneDatabase = StarPhoneDatabase.getInstance(context)
    private val preferences = PreferenceHelper.getPreferences(context)
    private val gson = Gson()
    /**
     * Read from preferences at construction; in this class only changeProvider assigns it, and
     * every DAO call and Definitions URL table here is indexed by it.
     */
    var providerType: Int = PreferenceHelper.getServerIndex(preferences)
        private set

    /**
     * Seeded from the session's country; requestRefresh updates the session and this flow
     * together, and each new value restarts selectedIvrs and recommendedIvrs.
     */
    private val countryCode = MutableStateFlow(UserSession.countryIso)
    /** Category ids per country, from the last categories answer. */
    private val countryCategories = MutableStateFlow<Map<String, List<String>>>(emptyMap())

    /**
     * The server's IVRs of all countries, unlike selectedIvrs; the favourites and allIvrsById are
     * built from it so they do not depend on the current country.
     */
    private val allIvrs: Flow<List<Ivr>> = IvrModelFlow(database.ivrDao().getIvrs(providerType))
    private val categories: Flow<List<Category>> =
        NonSpecialCategoryFlow(IvrCategoryModelFlow(database.ivrCategoryDao().getCategoriesByServerIndex(providerType)))

    /** The IVRs of the current country. */
    val selectedIvrs: Flow<List<Ivr>> = countryCode.transformLatest { FlatMapLatestIvrListByIso(this@MainRepository)(this, it) }
    /** The e-shop IVRs of the current country. */
    val recommendedIvrs: Flow<List<Ivr>> = countryCode.transformLatest { FlatMapLatestEshopIvr(this@MainRepository)(this, it) }
    /**
     * Re-emits whenever the category list changes; the three combines below read categories
     * through this map.
     */
    val categoriesById: Flow<Map<String, Category>> = CategoryMapFlow(categories)
    /**
     * combine emits only after both selectedIvrs and categoriesById have emitted once, then again
     * on each change of either; this and the next flow differ only in the grouping lambda.
     */
    val ivrsByCategory: Flow<Map<Category?, List<Ivr>>> = combine(selectedIvrs, categoriesById, IvrsByCategoriesLambda())
    val selectedIvrsByCategory: Flow<Map<Category?, List<Ivr>>> = combine(selectedIvrs, categoriesById, IvrsByEshopCategoriesLambda())
    /**
     * countryCategories lives only in memory, so this map stays empty until fetchCategoryList
     * succeeds in this repository instance.
     */
    val categoriesByCountry: Flow<Map<String, List<Category>>> = combine(categories, countryCategories, CategoriesByCountryLambda())
    /** The favourites. */
    val selectedIvrList: Flow<List<Ivr>> =
        combine(IvrSelectedNamesFlow(database.ivrSelectedDao().observeSelectedIvrs(providerType)), allIvrs, FavoriteListLambda())
    /**
     * These four flows are bound to the server index that providerType held when the repository
     * was constructed.
     */
    val homeData = HomeDataFlow(database.homeDataDao().observeHomeData(providerType))
    val languageList = IvrLanguageFlow(database.ivrLanguageDao().getLanguages(providerType))
    val countries = IvrCountryFlow(database.ivrCountryDao().getCountriesByServerIndex(providerType))
    val couponList = CouponModelFlow(database.couponDao().observeCoupons(providerType), this)
    /** The IVRs of the current country by their search text. */
    val ivrsById: Flow<Map<String, Ivr>> = combine(selectedIvrs, categoriesById) { ivrs, map -> IvrsForSearchLambda()(ivrs, map) }
    /** All IVRs by their numbers. */
    val allIvrsById: Flow<Map<String, Ivr>> = IvrMapFlow(allIvrs)

    fun isOnboardingShowed(): Boolean = PreferenceHelper.INSTANCE.isOnboardingShowed(preferences)

    fun setOnboardingShowed(value: Boolean) = PreferenceHelper.INSTANCE.setOnboardingShowed(preferences, value)

    /** The IVRs that hold the number among their real numbers. */
    fun findIvrsByNumber(number: String): List<Ivr> =
        database.ivrDao().getIvrList(providerType, "%\"$number\"%").map { toIvrModel(it) }

    /**
     * The country that every per-country fetch and stored update time uses.
     */
    private fun iso(): String = countryCode.value

    /** GET (or POST with a JSON body) on the backend; null unless it answers 200. */
    private fun <T> call(url: String, type: Class<T>, body: Any? = null): T? {
        // A new client per call, because the status code is read back from the instance after the
        // request; headers are rebuilt each time, so a user id changed by a previous page is sent
        // on the next one.
        val client = HttpClient(arrayOf(arrayOf("Content-Type", "application/json"), arrayOf("Token", apiKey),
            arrayOf("Userid", UserSession.userId), arrayOf("Deviceid", UserSession.deviceId)))
        // No body means GET; otherwise the body is serialised to JSON and sent as UTF-8 bytes.
        val text = if (body == null) client.get(url) else client.post(url, gson.toJson(body).toByteArray())
        // Any status other than 200, or text that Gson cannot parse, gives null, and each fetch
        // below then returns without writing anything.
        return if (client.statusCode == 200) runCatching { gson.fromJson(text, type) }.getOrNull() else null
    }

    /**
     * Keys are written as they are and only values are URL-encoded; for example ("updatetime" to
     * "0", "countries" to "[\"TH\"]") gives ?updatetime=0&countries=%5B%22TH%22%5D.
     */
    private fun query(vararg pairs: Pair<String, String>) =
        pairs.joinToString("&", "?") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }

    /**
     * An empty JSON array when the session uses the global list, otherwise a one-element array
     * holding the current country, for example ["TH"].
     */
    private fun countries() = if (UserSession.isGlobalList) "[]" else "[\"${iso()}\"]"

    suspend fun fetchIvrList() = withContext(Dispatchers.IO) {
        // The country is captured once, so the update time is stored for the country that was
        // actually fetched even if countryCode changes while pages load.
        val iso = iso()
        var url: String? = Definitions.ivrListUrls[providerType] +
                query("updatetime" to PreferenceHelper.INSTANCE.getListUpdateTime(preferences, iso), "countries" to countries())
        // Holds the last non-null last_update_time seen across all pages.
        var lastUpdateTime: String? = null
        // Follows next_page_url until a page has none. A failed page returns at once without
        // storing a time, so pages already written are kept and the next run asks again from the
        // old time.
        while (url != null) {
            val response = call(url, IvrResponse::class.java) ?: return@withContext
            response.ivrs?.mapNotNull { IvrMapper.toIvrEntry(it, providerType) }?.let { database.ivrDao().insertAll(it) }
            // Removals are applied after the inserts of the same page.
            response.removed_ivr_IDs?.takeIf { it.isNotEmpty() }?.let { database.ivrDao().deleteByServerIndexAndNames(providerType, it) }
            // An answer may carry a different user id; it replaces the session's id and is saved,
            // and later calls send it in the Userid header.
            response.user_id?.takeIf { it.isNotEmpty() && UserSession.userId != it }?.let {
                UserSession.userId = it
                PreferenceHelper.setUserId(preferences, it)
            }
            lastUpdateTime = response.last_update_time ?: lastUpdateTime
            url = response.next_page_url
        }
        // Saved only after the last page, and only if some page returned a time.
        lastUpdateTime?.let { PreferenceHelper.INSTANCE.setListUpdateTime(preferences, iso, it) }
    }

    suspend fun fetchHomeData() = withContext(Dispatchers.IO) {
        val iso = iso()
        val response = call(Definitions.homeDataUrls[providerType] + query("country" to iso,
            "updatetime" to PreferenceHelper.INSTANCE.getHomeDataUpdateTime(preferences, iso)), HomeDataResponse::class.java)
            ?: return@withContext
        // An answer without top IVRs and without banners leaves the cached row in place, while its
        // update time is still stored below.
        if (response.top_ivrs != null || response.banners != null) {
            // One country's home data per server: the flow reads the first row of the server.
            database.homeDataDao().deleteHomeData(providerType)
            database.homeDataDao().insertHomeData(HomeDataMapper.toHomeDataEntry(response, providerType, iso))
        }
        response.last_update_time?.let { PreferenceHelper.INSTANCE.setHomeDataUpdateTime(preferences, iso, it) }
    }

    /**
     * Categories use one update time for all countries, unlike the IVR list and coupons.
     */
    suspend fun fetchCategoryList() = withContext(Dispatchers.IO) {
        val response = call(Definitions.categoriesListUrls[providerType] +
                query("updatetime" to PreferenceHelper.INSTANCE.getCategoriesUpdateTime(preferences)), CategoriesResponse::class.java)
            ?: return@withContext
        CategoriesMapper.toCategoryEntries(response, providerType)?.let { database.ivrCategoryDao().insertCategories(it) }
        // Replaces the whole in-memory country map, and only when the mapper returns one.
        CategoriesMapper.categoriesToMap(response)?.let { countryCategories.value = it }
        response.last_update_time?.let { PreferenceHelper.INSTANCE.setCategoriesUpdateTime(preferences, it) }
    }

    /** Countries, languages and removed categories. */
    suspend fun fetchLists() = withContext(Dispatchers.IO) {
        // One update time covers countries, languages and removed categories, all of which come in
        // this single answer.
        val response = call(Definitions.listsUrls[providerType] +
                query("updatetime" to PreferenceHelper.INSTANCE.getLanguagesUpdateTime(preferences)), CountriesAndLanguagesResponse::class.java)
            ?: return@withContext
        // Empty removal lists are skipped, so no delete query runs with an empty id list.
        response.categories?.removed_categories?.takeIf { it.isNotEmpty() }?.let {
            database.ivrCategoryDao().deleteCategoriesByIds(providerType, it)
        }
        response.languages?.active_languages?.let { list ->
            database.ivrLanguageDao().insertAll(list.mapNotNull { IvrDataKt.createLanguageEntry(it, providerType) })
        }
        response.languages?.removed_languages?.takeIf { it.isNotEmpty() }?.let {
            database.ivrLanguageDao().deleteByServerIndexAndNames(providerType, it)
        }
        response.countries?.active_countries?.let { list ->
            database.ivrCountryDao().insertCountries(list.mapNotNull { IvrDataKt.createCountryEntry(it, providerType) })
        }
        response.countries?.removed_countries?.takeIf { it.isNotEmpty() }?.let {
            database.ivrCountryDao().deleteCountriesByNames(providerType, it)
        }
        response.last_update_time?.let { PreferenceHelper.INSTANCE.setLanguagesUpdateTime(preferences, it) }
    }

    /**
     * Unlike the other fetches this one does not return early: a failed call passes null to the
     * mapper, so the returned Config always comes from ConfigMapper.
     */
    suspend fun fetchConfig(): Config = withContext(Dispatchers.IO) {
        val iso = iso()
        // Country and time are path segments here, not encoded query parameters.
        val response = call(Definitions.configUrls[providerType] + "/iso/" + iso + "/updatetime_android/" +
                PreferenceHelper.INSTANCE.getConfigUpdateTime(preferences, iso), ConfigResponse::class.java)
        response?.last_update_time?.let { PreferenceHelper.INSTANCE.setConfigUpdateTime(preferences, iso, it) }
        ConfigMapper.toRemoteConfig(response)
    }

    suspend fun fetchCoupons() = withContext(Dispatchers.IO) {
        // Coupon update times are kept per country, like the IVR list.
        val iso = iso()
        val response = call(Definitions.couponsListUrls[providerType] + query("updatetime" to
                PreferenceHelper.INSTANCE.getCouponsUpdateTime(preferences, iso), "countries" to countries()), CouponsResponse::class.java)
            ?: return@withContext
        val dao = database.couponDao()
        // Inserts run before the special marks and code updates, so a coupon that arrives in the
        // same answer can already be marked and given its code.
        response.coupons?.mapNotNull { CouponMapper.toCouponEntry(it, providerType) }?.let { dao.insertCoupons(it) }
        response.deleted_ids?.takeIf { it.isNotEmpty() }?.let { dao.deleteCouponsByIds(providerType, it) }
        response.special_offers?.forEach { dao.markSpecial(providerType, it) }
        response.my_coupons?.forEach { mine ->
            val images = mine.img_urls.orEmpty()
            // A missing code is stored as "0", and missing images as empty strings; for example an
            // entry with one image URL stores that URL first and "" second.
            mine.coupon_id?.let { dao.updateCodes(providerType, it, mine.code ?: "0", images.getOrElse(0) { "" }, images.getOrElse(1) { "" }) }
        }
        response.last_update_time?.let { PreferenceHelper.INSTANCE.setCouponsUpdateTime(preferences, iso, it) }
    }

    /** Asks the backend for a code of the coupon and stores it with its barcode and QR code. */
    suspend fun activateCoupon(couponId: String) = withContext(Dispatchers.IO) {
        // Passing a request body makes call send a POST with the user id and coupon id.
        val response = call(Definitions.couponsCodeUrls[providerType], ActivateCouponResponse::class.java,
            ActivateCouponRequest(UserSession.userId, couponId)) ?: return@withContext
        // An answer without a code leaves the coupon as it was.
        val code = response.code ?: return@withContext
        val images = response.img_urls.orEmpty()
        database.couponDao().updateCodes(providerType, couponId, code, images.getOrElse(0) { "" }, images.getOrElse(1) { "" })
    }

    /** Drops the cached data of the current server (favourites stay) and fetches it again. */
    suspend fun clearCache() {
        // The deletes cover nine tables of the current server; the selected-IVR table is not
        // touched.
        withContext(Dispatchers.IO) {
            // The index is read once, so all deletes and the time reset refer to the same server.
            val index = providerType
            database.couponDao().deleteByServerIndex(index)
            database.homeDataDao().deleteHomeData(index)
            database.ivrCategoryDao().deleteByServerIndex(index)
            database.ivrCountryDao().deleteByServerIndex(index)
            database.ivrLanguageDao().deleteByServerIndex(index)
            database.ivrDao().deleteByServerIndex(index)
            database.ivrSourceDao().deleteSourcesByServerIndex(index)
            database.historyDao().deleteByServerIndex(index)
            database.ivrRegistrationFieldsDao().deleteByServerIndex(index)
            val iso = iso()
            // Every country's IVRs and coupons of this server are gone, so no country keeps its list
            // and coupon times (a time that is not stored reads "0").
            val times = preferences.edit()
            // Removes every stored list or coupon time whose key ends with the server index, for
            // all countries, so the refetches below ask for full data.
            preferences.all.keys.filter { (it.startsWith("list_update_time_") || it.startsWith("coupons_update_time_")) && it.endsWith(index.toString()) }.forEach { times.remove(it) }
            times.apply()
            // Home data, categories and languages are reset by writing "0" rather than removing
            // keys, and only the home data time of the current country is reset.
            PreferenceHelper.INSTANCE.setHomeDataUpdateTime(preferences, iso, "0")
            PreferenceHelper.INSTANCE.setCategoriesUpdateTime(preferences, "0")
            PreferenceHelper.INSTANCE.setLanguagesUpdateTime(preferences, "0")
        }
        // The fetches run one after another; one that returns early because its call gave null
        // does not stop the ones after it.
        fetchLists()
        fetchCategoryList()
        fetchIvrList()
        fetchHomeData()
        fetchCoupons()
    }

    /** Switches to the other server and fills the cache from it. */
    suspend fun changeProvider(index: Int) {
        // The index is saved before the cache is cleared, so preferences already name the new
        // server while it refills.
        PreferenceHelper.INSTANCE.setServerIndex(preferences, index)
        providerType = index
        clearCache()
    }

    /** Switches to the country and fetches its IVRs, home data and coupons. */
    suspend fun requestRefresh(iso: String) {
        // The cached home data row belongs to the previous country, so fetch this country's in full.
        if (iso != countryCode.value) PreferenceHelper.INSTANCE.setHomeDataUpdateTime(preferences, iso, "0")
        // The session and the flow change before the fetches, so each fetch reads the new country
        // through iso().
        UserSession.countryIso = iso
        countryCode.value = iso
        fetchIvrList()
        fetchHomeData()
        fetchCoupons()
    }

    /**
     * Loading the native library in the companion's initialiser happens before the external
     * functions below are first called.
     */
    companion object Main {
        init {
            System.loadLibrary("native-lib")
        }

        external fun stringBaseUrl1FromJNI(): String
        external fun stringBaseUrl2FromJNI(): String
        external fun stringBaseIVRUrl1FromJNI(): String
        external fun stringBaseIVRUrl2FromJNI(): String
        private external fun stringFromJNI(): String

        /** Base URL of each server, for the relative image paths of the cache. */
        val baseUrls: List<String> = listOf(stringBaseUrl1FromJNI(), stringBaseUrl2FromJNI())

        /** The Token header value. */
        @JvmField
        val apiKey: String = stringFromJNI()

        /**
         * Returns the same value as apiKey, for callers that use a getter.
         */
        fun getApiKey(): String = apiKey
    }
}
