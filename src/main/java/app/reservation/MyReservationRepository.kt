/*
 * Fetches and deletes the current user's reservations through an API client built once per
 * repository, whose base URL depends on the stored server index. Both calls run on the IO
 * dispatcher, turn any thrown exception into a failed Result, and map server records into
 * ReservationDetail objects.
 */
package app.reservation

import android.content.Context
import android.content.SharedPreferences
import network.ApiClientFactory
import network.ApiService
import app.helpers.LocaleUtils
import app.mapper.ReservationMapper
import app.model.ReservationDetail
import com.renmera.phoneivr.MainRepository
import com.renmera.phoneivr.helpers.PreferenceHelper
import com.renmera.phoneivr.models.server.GetMyReservationsRequest
import com.renmera.phoneivr.models.server.RemoveReservationRequest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MyReservationRepository(context: Context) {

    /**
     * Dates are formatted in GMT rather than the device zone, so a reservation shows the same time
     * on every device.
     */
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy | HH:mm", Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }
    private val preferences: SharedPreferences = PreferenceHelper.getPreferences(context)

    // The base URL depends on the server index stored in the preferences
    private val api = ApiClientFactory.createClient(
        if (PreferenceHelper.getServerIndex(preferences) == 0)
            MainRepository.Main.stringBaseUrl1FromJNI() + MainRepository.Main.stringBaseIVRUrl1FromJNI()
        else
            MainRepository.Main.stringBaseUrl2FromJNI() + MainRepository.Main.stringBaseIVRUrl2FromJNI()
    ).create(ApiService::class.java)

    suspend fun getMyReservations(): Result<List<ReservationDetail>> = withContext(Dispatchers.IO) {
        // Any exception from the request, including a network error, becomes null here, so the
        // caller sees only a generic failure and never the cause.
        val response = runCatching {
            api.getMyReservations(
                "getmyreservations/?iso=${LocaleUtils.currentLanguage}",
                MainRepository.Main.apiKey,
                GetMyReservationsRequest(
                    PreferenceHelper.getUserId(preferences)
                )
            )
        }.getOrNull()

        val reservations = response?.reservations

        // A reply with no reservations list is a failure. Records the mapper turns into null are
        // dropped, so the list can be shorter than the server's.
        if (response != null && reservations != null) {
            Result.success(
                reservations.mapNotNull { server ->
                    ReservationMapper.toReservationDetail(
                        server,
                        dateFormat,
                        PreferenceHelper.getServerIndex(preferences)
                    )
                }
            )
        } else Result.failure(Exception("empti response"))
    }

    suspend fun removeReservation(reservation: ReservationDetail?) = withContext(Dispatchers.IO) {
        val response = runCatching {
            // A null reservation throws inside runCatching, so it ends as a failure with an empty
            // message.
            api.removeReservation(
                "deletereservation/?iso=${LocaleUtils.currentLanguage}",
                MainRepository.Main.apiKey,
                RemoveReservationRequest(
                    reservation!!.order.id
                )
            )
        }.getOrNull()

        val message = response?.message

        // Only an explicit true flag succeeds.
        if (response?.success == true)
            Result.success(message ?: "")
        else
            Result.failure(Exception(message ?: ""))
    }

}
