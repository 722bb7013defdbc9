/*
 * RecyclerView list adapter that renders ReservationDetail rows and forwards taps through the
 * three callbacks given to its constructor. Data arrives through ListAdapter's submitList, and
 * ReservationDiff limits updates to rows that changed. onBindViewHolder fills each row and sets
 * all of its listeners again on every bind. A recycled view therefore always calls back with its
 * current item.
 */
package app.reservation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.helper.ImageViewExtKt
import app.model.ReservationDetail
import com.renmera.phoneivr.R

/**
 * The user's reservations: the place, what was booked and when. A tap on the row shows the
 * details; the buttons change or cancel the reservation.
 */
class MyReservationsAdapter(
    private val onEdit: (ReservationDetail) -> Unit,
    private val onBook: (ReservationDetail) -> Unit,
    private val onDelete: (ReservationDetail) -> Unit
) : ListAdapter<ReservationDetail, MyReservationsAdapter.ReservationViewHolder>(ReservationDiff()) {

    class ReservationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: ImageView = view.findViewById(R.id.logo)
        val name: TextView = view.findViewById(R.id.businessName)
        val itemType: TextView = view.findViewById(R.id.itemTypeText)
        val date: TextView = view.findViewById(R.id.dateText)
        val edit: View = view.findViewById(R.id.edit_button)
        val cancel: View = view.findViewById(R.id.cancel_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReservationViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_my_reservation, parent, false)
    )

    override fun onBindViewHolder(holder: ReservationViewHolder, position: Int) {
        val reservation = getItem(position)
        ImageViewExtKt.loadImage(holder.logo, reservation.logo)
        holder.name.text = reservation.name
        // item_type may be null; orEmpty then shows a blank label.
        holder.itemType.text = reservation.order.item_type?.name.orEmpty()
        // A waiting-list request has a range of dates instead of one date.
        holder.date.text = if (reservation.order.waiting_dates == null) reservation.dateText
        else reservation.dateFromText + " - " + reservation.dateToText
        // A tap on the whole row calls onEdit, the edit button calls onBook, and the cancel button
        // calls onDelete.
        holder.itemView.setOnClickListener { onEdit(reservation) }
        holder.edit.setOnClickListener { onBook(reservation) }
        holder.cancel.setOnClickListener { onDelete(reservation) }
    }

    private class ReservationDiff : DiffUtil.ItemCallback<ReservationDetail>() {
        /**
         * Rows are matched by order id, so a reservation whose other fields change keeps its row
         * and is only rebound.
         */
        override fun areItemsTheSame(oldItem: ReservationDetail, newItem: ReservationDetail) =
            oldItem.order.id == newItem.order.id
        /**
         * Uses ReservationDetail's equals; a changed item that still compares equal is not
         * rebound.
         */
        override fun areContentsTheSame(oldItem: ReservationDetail, newItem: ReservationDetail) = oldItem == newItem
    }
}
