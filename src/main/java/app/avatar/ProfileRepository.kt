/*
 * Sends profile edits and account deletion to the server on the IO dispatcher and mirrors each
 * outcome into shared preferences. Every request carries the API key, the stored user id and the
 * current language. A response whose success is true updates the local name, phone, image and
 * signed-in flag. Any other response yields a failure holding the server message, or an empty
 * message when no response was obtained.
 */
package app.avatar

import network.ApiClientFactory
import network.ApiService
import android.content.Context
import android.content.SharedPreferences
import app.helpers.LocaleUtils
import com.renmera.phoneivr.MainRepository
import com.renmera.phoneivr.helpers.PreferenceHelper
import com.renmera.phoneivr.models.server.DeleteAccountRequest
import com.renmera.phoneivr.models.server.EditUserAttributes
import com.renmera.phoneivr.models.server.EditUserRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProfileRepository(private val context: Context) {

    /**
     * Read at request time, so a user id stored just before a call is the one that gets sent.
     */
    private val preferences: SharedPreferences = PreferenceHelper.getPreferences(context)

    // The stored server index selects which pair of native base URLs is used
    private val api: ApiService = ApiClientFactory.build(
        if (PreferenceHelper.getServerIndex(preferences) == 0) MainRepository.Main.stringBaseUrl1FromJNI() + MainRepository.Main.stringBaseIVRUrl1FromJNI()
        else MainRepository.Main.stringBaseUrl2FromJNI() + MainRepository.Main.stringBaseIVRUrl2FromJNI()
    ).create(ApiService::class.java)

    suspend fun updateUser(name: String, phone: String, imageUrl: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            // A thrown network or parsing error becomes null here, so it takes the failure branch
            // with an empty message instead of propagating to the caller.
            val response = runCatching {
                api.editUser(
                    MainRepository.Main.getApiKey(),
                    EditUserRequest(
                        user_id  = PreferenceHelper.getUserId(preferences),
                        language = LocaleUtils.currentLanguage,
                        attributes = EditUserAttributes(name, phone, imageUrl)
                    )
                )
            }.getOrNull()

            if (response?.success == true) {
                // Stores the values the server returned rather than the arguments, so local state
                // matches what the server accepted; a missing field is saved as an empty string.
                saveProfile(name = response.user_fullname.orEmpty(),
                    phone = response.user_phone.orEmpty(), image = response.user_image.orEmpty())
                Result.success(Unit)
            } else {
                Result.failure(Exception(response?.message.orEmpty()))
            }
        }
    /**
     * Always marks the user signed in, so a caller that needs the flag off must clear it after
     * this call.
     */
    private fun saveProfile(name: String, phone: String, image: String) {
        PreferenceHelper.setUserName(preferences,name)
        PreferenceHelper.setUserPhone(preferences, phone)
        PreferenceHelper.setUserImage(preferences, image)
        PreferenceHelper.setSignedIn(preferences,true)
    }

    suspend fun deleteAccount(): Result<Unit> = withContext(Dispatchers.IO) {
        val response = runCatching {
            api.deleteAccount(
                MainRepository.Main.getApiKey(),
                DeleteAccountRequest(PreferenceHelper.getUserId(preferences), LocaleUtils.currentLanguage)
            )
        }.getOrNull()
        if (response?.success == true) {
            // Blanks the stored name, phone and image, and clears the signed-in flag that
            // saveProfile sets.
            saveProfile("", "", "")
            PreferenceHelper.setSignedIn(preferences, false)
            Result.success(Unit)
        } else {
            Result.failure(Exception(response?.message.orEmpty()))
        }
    }
}
