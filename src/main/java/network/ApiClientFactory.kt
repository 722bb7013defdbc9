/*
 * Creates a new Retrofit instance on every call, with Gson converting bodies. build,
 * createRetrofit and createClient all delegate to getClient, so all four give the same setup and
 * nothing is cached.
 */
package network

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit client for one base URL (which must end in "/"), with Gson reading and
 * writing the server models. The repositories ask for it under different names.
 */
object ApiClientFactory {

    @JvmStatic
    fun getClient(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    @JvmStatic
    fun build(baseUrl: String): Retrofit = getClient(baseUrl)

    @JvmStatic
    fun createRetrofit(baseUrl: String): Retrofit = getClient(baseUrl)

    @JvmStatic
    fun createClient(baseUrl: String): Retrofit = getClient(baseUrl)
}
