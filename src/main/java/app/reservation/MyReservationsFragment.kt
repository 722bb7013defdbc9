/*
 * Shows the user's reservations in a list and lets them edit, book or cancel each one. On view
 * creation the fragment builds a MyReservationsAdapter whose three callbacks open other screens or
 * run cancellation, then loads the list through MyReservationsViewModel in lifecycleScope.
 * Cancelling asks for confirmation, shows a progress dialog while the view model removes the
 * reservation, and drops the row locally only on success. The screen title comes from a separate
 * TitleViewModel returned by getUiState.
 */
package app.reservation

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.lifecycleScope
import app.api.ReservationSerializer
import app.base2.ObservableState
import app.base2.getText2
import app.binding.EmptyListBinding
import app.helper.showConfirmationBottomSheet
import app.helper.showProgressDialog
import app.evtevo.LayoutFragment
import com.renmera.phoneivr.R
import com.renmera.phoneivr.browser.activities.ReservationMyActivity
import app.reservation2.ReservationDetailsActivity as ReservationMyDetailsActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class MyReservationsFragment : LayoutFragment(R.layout.my_reservations_fragment) {

    /**
     * Supplies a flow that emits the localized title once, so the title never changes while the
     * fragment lives.
     */
    class TitleViewModel(app: Application) : AndroidViewModel(app), ObservableState {
        private val title: Flow<CharSequence> = flowOf(getText2(R.string.My_reservations))
        override val titleText: Flow<CharSequence> get() = title
    }

    private val uiStateViewModel by viewModels<TitleViewModel>()
    override fun getUiState() = uiStateViewModel

    private val reservationsViewModel by viewModels<MyReservationsViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is taken from the my_reservations child view and supplies both the
        // recyclerView and the emptyGroup used below.
        val binding = EmptyListBinding.bind(view.findViewById(R.id.my_reservations))

        val adapter = MyReservationsAdapter(
            onEdit = { reservation ->
                val context = requireContext()
                val intent = Intent(context, ReservationMyDetailsActivity::class.java).apply {
                    // The edit screen receives the whole reservation as JSON plus its type as a
                    // separate extra.
                    putExtra("reservation", ReservationSerializer().toJson(reservation))
                    putExtra("reservation_type", reservation.reservationType)
                }
                startActivity(intent)
            },
            onBook = { reservation ->
                ReservationMyActivity.startDetails(requireActivity(), ReservationSerializer().toServerJson(reservation), reservation.reservationType, 1004)
            },
            onDelete = { reservation ->
                showConfirmationBottomSheet(
                    title = getText(R.string.Cancel),
                    confirmHeader = getText(R.string.are_you_sure_you_want_to_cancel_the_reservation),
                    declineText = getText(R.string.No),
                    confirmText = getText(R.string.Yes),
                    onConfirm = {
                        lifecycleScope.launch {
                            // The dialog stays up across the suspend call and is dismissed whether
                            // or not removal succeeded.
                            val dialog = showProgressDialog()
                            val result = reservationsViewModel.removeReservation(reservation)
                            if (result.isSuccess) {
                                // The list is rebuilt from the adapter's current list, so removing
                                // an item does not need a reload.
                                val adapter = binding.recyclerView.adapter as MyReservationsAdapter
                                // Kotlin's list minus creates a new list without the first item
                                // equal to reservation, so submitList sees a changed list.
                                adapter.submitList(adapter.currentList - reservation)
                            }
                            dialog.dismiss()
                        }
                    }
                )
            }
        )
        // The adapter is attached before loading starts, so it is empty until the results arrive.
        binding.recyclerView.adapter = adapter

        lifecycleScope.launch {
            val result = reservationsViewModel.loadReservations()
            // A failed load is treated like an empty result, which shows the empty group instead
            // of an error.
            val list = result.getOrElse { listOf() }
            adapter.submitList(list)
            binding.emptyGroup.isVisible = list.isEmpty()
        }
    }
}
