/*
 * Declares the IVR server calls as Retrofit suspend functions. Each one must run inside a
 * coroutine, and it returns the decoded body or throws when the request fails or the status is not
 * 2xx. The Gson converter from ApiClientFactory writes the request objects as JSON and reads the
 * response models. A bare @GET or @POST takes its address through @Url, which can be relative or
 * absolute.
 */
package network

import com.renmera.phoneivr.models.server.DeleteAccountRequest
import com.renmera.phoneivr.models.server.DeleteAccountResponse
import com.renmera.phoneivr.models.server.EditUserRequest
import com.renmera.phoneivr.models.server.EditUserResponse
import com.renmera.phoneivr.models.server.ForgotPasswordRequest
import com.renmera.phoneivr.models.server.ForgotPasswordResponse
import com.renmera.phoneivr.models.server.ForgotPasswordVerificationRequest
import com.renmera.phoneivr.models.server.ForgotPasswordVerificationResponse
import com.renmera.phoneivr.models.server.GetMyReservationsRequest
import com.renmera.phoneivr.models.server.GetMyReservationsResponse
import com.renmera.phoneivr.models.server.IvrDetailsResponse
import com.renmera.phoneivr.models.server.IvrSourceResponse
import com.renmera.phoneivr.models.server.RemoveReservationRequest
import com.renmera.phoneivr.models.server.RemoveReservationResponse
import com.renmera.phoneivr.models.server.SignInRequest
import com.renmera.phoneivr.models.server.SignInResponse
import com.renmera.phoneivr.models.server.SignUpRequest
import com.renmera.phoneivr.models.server.SignUpResponse
import com.renmera.phoneivr.models.server.SignUpVerificationRequest
import com.renmera.phoneivr.models.server.SignUpVerificationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The IVR server's endpoints, relative to the base URL the repositories pick by server index (the
 * same names as the tails in Definitions). Every call sends the API key as the Token header;
 * requests go out as JSON bodies.
 */
interface ApiService {

    @POST("SignInUser")
    suspend fun signIn(@Header("Token") apiKey: String, @Body request: SignInRequest): SignInResponse

    /**
     * None of these paths starts with "/", so each is resolved under the base URL's own path. For
     * example, a base ending in "/api/" gives "/api/registeruser".
     */
    @POST("registeruser")
    suspend fun signUp(@Header("Token") apiKey: String, @Body request: SignUpRequest): SignUpResponse

    @POST("checkotpregister")
    suspend fun signUpVerification(
        @Header("Token") apiKey: String,
        @Body request: SignUpVerificationRequest
    ): SignUpVerificationResponse

    @POST("forgotpassword")
    suspend fun forgotPassword(
        @Header("Token") apiKey: String,
        @Body request: ForgotPasswordRequest
    ): ForgotPasswordResponse

    @POST("checkotpforgotpassword")
    suspend fun forgotPasswordVerification(
        @Header("Token") apiKey: String,
        @Body request: ForgotPasswordVerificationRequest
    ): ForgotPasswordVerificationResponse

    /**
     * URL paths are case-sensitive and Retrofit keeps them as written, so the mixed-case editUser
     * and deleteAccount must match the server's spelling exactly.
     */
    @POST("editUser")
    suspend fun editUser(@Header("Token") apiKey: String, @Body request: EditUserRequest): EditUserResponse

    @POST("deleteAccount")
    suspend fun deleteAccount(
        @Header("Token") apiKey: String,
        @Body request: DeleteAccountRequest
    ): DeleteAccountResponse

    /** The caller passes the whole getivrsource address. */
    @GET
    suspend fun getIvrSource(
        @Url url: String,
        @Header("Token") apiKey: String,
        @Query("language") languageIso: String,
        @Query("updatetime") updateTime: String,
        @Query("ivr_id") ivrId: String
    ): IvrSourceResponse

    /**
     * Unlike getIvrSource, this call has a fixed relative path. The key goes in the Token header
     * and the two values go as the ivr_id and updatetime query parameters, URL-encoded by
     * Retrofit.
     */
    @GET("getivrdetails")
    suspend fun getIvrDetails(
        @Header("Token") apiKey: String,
        @Query("ivr_id") ivrID: String,
        @Query("updatetime") HTTP_GET_API_CALL_TIME: String
    ): IvrDetailsResponse

    /** The caller passes the path with its language query, e.g. "getmyreservations/?iso=en". */
    @POST
    suspend fun getMyReservations(
        @Url url: String,
        @Header("Token") apiKey: String,
        @Body request: GetMyReservationsRequest
    ): GetMyReservationsResponse

    /**
     * As with getMyReservations, the caller builds the path and any query string, and the request
     * object becomes the JSON body.
     */
    @POST
    suspend fun removeReservation(
        @Url url: String,
        @Header("Token") apiKey: String,
        @Body request: RemoveReservationRequest
    ): RemoveReservationResponse
}
