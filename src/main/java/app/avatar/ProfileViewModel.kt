/*
 * Forwards network profile operations to ProfileRepository and exposes plain getters and setters
 * over the same preference fields the repository writes. Getters read the store at call time, so
 * after updateUser succeeds they return the server's accepted values. The suspend functions must
 * be called from a coroutine.
 */
package app.avatar

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.helpers.UserSession
import com.renmera.phoneivr.helpers.PreferenceHelper

class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val repository  = ProfileRepository(application.applicationContext)
    private val preferences = PreferenceHelper.getPreferences(application)

    suspend fun updateUser(name: String, phone: String, imageUrl: String) =
        repository.updateUser(name, phone, imageUrl)

    suspend fun deleteAccount() = repository.deleteAccount()

    fun getEmail(): String = PreferenceHelper.getUserEmail(preferences)
    fun getName(): String = PreferenceHelper.getUserName(preferences)
    fun getPhone(): String = PreferenceHelper.getUserPhone(preferences)
    fun getUserImage(): String = PreferenceHelper.getUserImage(preferences)

    /**
     * Writes the stored id, which the repository reads on every request, and also copies it into
     * UserSession so in-memory readers see it without touching preferences.
     */
    fun setUserId(userId: String) {
        PreferenceHelper.setUserId(preferences, userId)
        UserSession.userId = userId
    }
    fun setName(name: String)       = PreferenceHelper.setUserName(preferences, name)
    fun setPhone(phone: String)     = PreferenceHelper.setUserPhone(preferences, phone)
    fun setUserImage(userImage: String) = PreferenceHelper.setUserImage(preferences, userImage)
    fun setEmail(email: String)     = PreferenceHelper.setUserEmail(preferences, email)
    /**
     * Same flag that a successful updateUser sets and deleteAccount clears, so a later call to
     * either overrides this value.
     */
    fun setLoggedIn(value: Boolean) = PreferenceHelper.setSignedIn(preferences,value)

}
