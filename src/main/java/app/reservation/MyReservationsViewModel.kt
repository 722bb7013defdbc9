/*
 * Forwards loading and removal of reservations to a MyReservationRepository built from the
 * application context and returns its Result unchanged.
 */
package app.reservation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.ReservationDetail

class MyReservationsViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val repository = MyReservationRepository(application.applicationContext)

    suspend fun loadReservations(): Result<List<ReservationDetail>> {
        return repository.getMyReservations()
    }

    /**
     * A null reservation is handed to the repository as is.
     */
    suspend fun removeReservation(reservation: ReservationDetail?): Result<String> {
        return repository.removeReservation(reservation)
    }
}
