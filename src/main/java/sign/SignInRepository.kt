/*
 * Wraps the account endpoints (sign-in, sign-up, password reset and their verification steps) in
 * suspend functions that run on the IO dispatcher. Each call sends the API key from
 * MainRepository.Main with a request object. runCatching turns any thrown exception into a null
 * response, and a call counts as successful only when the server's success flag is true.
 * Successful sign-in and verification calls pass the returned user fields to storeSession, which
 * marks the user as signed in. The API client is built once at construction, so a later change to
 * the stored server index only takes effect in a new repository.
 */
package sign

import network.ApiClientFactory
import network.ApiService
import android.content.Context
import android.content.SharedPreferences
import app.helpers.UserSession
import com.renmera.phoneivr.MainRepository
import com.renmera.phoneivr.helpers.PreferenceHelper
import com.renmera.phoneivr.models.server.ForgotPasswordRequest
import com.renmera.phoneivr.models.server.ForgotPasswordVerificationRequest
import com.renmera.phoneivr.models.server.SignInRequest
import com.renmera.phoneivr.models.server.SignUpRequest
import com.renmera.phoneivr.models.server.SignUpVerificationRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInRepository(private val context: Context) {
    /**
     * The same preferences object supplies the server index for the client below and receives the
     * session fields in storeSession.
     */
    private val prefs: SharedPreferences = PreferenceHelper.getPreferences(context)
    // The stored server index selects which base URL pair the client talks to
    private val api: ApiService =
        ApiClientFactory.getClient(if (PreferenceHelper.getServerIndex(prefs) == 0) MainRepository.Main.stringBaseUrl1FromJNI()+MainRepository.Main.stringBaseIVRUrl1FromJNI()
                             else MainRepository.Main.stringBaseUrl2FromJNI()+MainRepository.Main.stringBaseIVRUrl2FromJNI()
        ).create(ApiService::class.java)

    /**
     * Sets the in-memory user id first, then persists each field, and writes the signed-in flag
     * only after all the user fields are stored.
     */
    private fun storeSession(id: String, email: String, name: String, phone: String, image: String) {
        UserSession.userId = id
        PreferenceHelper.setUserId(prefs, id)
        PreferenceHelper.setUserEmail(prefs, email)
        PreferenceHelper.setUserName(prefs, name)
        PreferenceHelper.setUserPhone(prefs, phone)
        PreferenceHelper.setUserImage(prefs, image)
        PreferenceHelper.setSignedIn(prefs, true)
    }

    /**
     * Starts the reset flow without storing anything; a network failure gives false with an empty
     * message.
     */
    suspend fun forgotPassword(email: String): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        val response = runCatching { api.forgotPassword(MainRepository.Main.getApiKey(), ForgotPasswordRequest(email)) }.getOrNull()
        val ok = response?.success == true
        val message = response?.message ?: ""
        ok to message
    }

    suspend fun forgotPasswordVerification(email: String, code: String, password: String): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        val response = runCatching { api.forgotPasswordVerification(MainRepository.Main.getApiKey(), ForgotPasswordVerificationRequest(email, code, password)) }.getOrNull()
        val ok = response?.success == true
        val message = response?.message ?: ""
        // The null check is already implied by !ok, but writing it out lets the compiler
        // smart-cast response to non-null below.
        if (!ok || response == null) return@withContext false to message
        val data = response.data ?: return@withContext false to message
        // Even when the server reports success, missing data or a missing user_id makes this
        // return false, still passing on the server's message.
        val id = data.user_id ?: return@withContext false to message
        // The stored email is the one the caller supplied, not one read from the response.
        storeSession(id, email, data.user_fullname ?: "", data.user_phone ?: "", data.user_image ?: "")
        true to message
    }

    /**
     * Returns only a Boolean, so the server message is dropped and callers cannot tell a network
     * failure from a rejection.
     */
    suspend fun signIn(signMode: Int, countryNum: String, userName: String): Boolean = withContext(Dispatchers.IO) {
        val response = runCatching { api.signIn(MainRepository.Main.getApiKey(), SignInRequest(countryNum, "", userName, signMode)) }.getOrNull()
        if (response == null || response.success != true) return@withContext false
        val data = response.data ?: return@withContext false
        val id = data.user_id ?: return@withContext false
        // Unlike the verification calls, the email must come from the server because the request
        // carries no email, and a missing one fails the sign-in.
        val email = data.user_email ?: return@withContext false
        storeSession(id, email, data.user_fullname ?: "", data.user_phone ?: "", data.user_image ?: "")
        true
    }

    /**
     * Only registers the account; the session is stored after signUpVerification succeeds.
     */
    suspend fun signUp(userFullName: String, inputEmail: String, phoneNumber: String, password: String, signMode: Int): Pair<Boolean, String> = withContext(Dispatchers.IO) {

        val response = runCatching { api.signUp(MainRepository.Main.getApiKey(), SignUpRequest(inputEmail, password, userFullName, phoneNumber, signMode)) }.getOrNull()
        val ok = response?.success == true
        val message = response?.message ?: ""
        ok to message
    }

    suspend fun signUpVerification(inputEmail: String, token: String): Pair<Boolean, String> = withContext(
        Dispatchers.IO) {
        val response = runCatching { api.signUpVerification(MainRepository.Main.getApiKey(), SignUpVerificationRequest(inputEmail, token
        )) }.getOrNull()
        val ok = response?.success == true
        val message = response?.message ?: ""
        if (!ok || response == null) return@withContext false to message
        val data = response.data ?: return@withContext false to message
        val id = data.user_id ?: return@withContext false to message
        // Uses the email the caller typed, and replaces missing optional fields with empty
        // strings.
        storeSession(id, inputEmail, data.user_fullname ?: "", data.user_phone ?: "", data.user_image ?: "")
        true to message
    }
}
