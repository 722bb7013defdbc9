/*
 * Lists a user's reservations and handles cancelling one. confirmCancel records the target row,
 * shows a yes/no dialog, and on yes cancelReservation shows a progress dialog and posts the order
 * id to the delete endpoint; the success listener removes that row, the error listener redraws,
 * and both dismiss the progress dialog. A row tap reaches the ReservationActionListener once, then
 * is ignored until setBusy(false) clears the busy flag. Each item's type serves as the row's view
 * type and decides how its date is shown.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.ReservationMyActivity;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.api2.RequestManager;
import app.model.ReservationItem;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;

public class ReservationAdapter extends RecyclerView.Adapter<ReservationAdapter.ReservationViewHolder> {
    private ReservationActionListener actionListener;
    private List<ReservationItem> reservations;
    /**
     * Set by the first accepted row tap; the host clears it through setBusy.
     */
    private boolean busy;
    /**
     * Progress dialog shown while a delete request runs; both delete listeners dismiss it.
     */
    private DialogFragment fragmentManager;
    private final Context context;
    /**
     * Row targeted by the pending cancellation; confirmCancel writes it, and the request body and
     * success listener read it, so it must not change while a request is in flight.
     */
    private int position;
    private com.android.volley.Response.Listener<JSONObject> deleteListener;
    private com.android.volley.Response.ErrorListener deleteErrorListener;

    public ReservationAdapter(Context context, List<ReservationItem> reservations, ReservationActionListener actionListener) {
        this.reservations = new ArrayList();
        this.busy = false;
        this.deleteListener = new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // Removes the stored row and animates only that row out instead of redrawing the
                // whole list.
                ReservationAdapter.this.reservations.remove(position);
                notifyItemRemoved(position);
                fragmentManager.dismiss();
            }
        };
        this.deleteErrorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure nothing is removed; the rows are only redrawn.
                notifyDataSetChanged();
                fragmentManager.dismiss();
            }
        };
        this.reservations.addAll(reservations);
        this.context = context;
        this.actionListener = actionListener;
    }

    public void openReservation(int position) {
        ReservationItem reservationItem = reservations.get(position);
        // Request code 1004 lets the host recognize the result; context must be an Activity for
        // the cast.
        ReservationMyActivity.startDetails((Activity)context, reservationItem.getJson(), reservationItem.getType(), 1004);
    }

    private void onConfirmCancel(DialogInterface dialog, int which) {
        cancelReservation();
    }

    private void onDeclineCancel(DialogInterface dialog, int which) {
        // Declining changes no data and only redraws the rows.
        notifyDataSetChanged();
    }

    public void confirmCancel(int pos) {
        position = pos;
        androidx.appcompat.app.AlertDialog.Builder builder = (new androidx.appcompat.app.AlertDialog.Builder(context)).setMessage(R.string.Do_you_want_to_cancel_the_reservation);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> onConfirmCancel(dialog, which));
        builder.setNegativeButton(R.string.no, (dialog, which) -> onDeclineCancel(dialog, which));
        builder.create().show();
    }

    private void cancelReservation() {
        // The cast requires context to be an AppCompatActivity for the progress dialog.
        fragmentManager = AppHelper.showProgressDialog((androidx.appcompat.app.AppCompatActivity)context);
        // The JSON body is built by hand with the id unquoted, so order id 42 gives
        // {"order_id":42}.
        String params = "{\"order_id\":" + reservations.get(position).getOrder().getId() + "}";
        // The URL is the delete endpoint for the current base URL index with the current language
        // added as the iso query parameter.
        RequestManager.getInstance().postJsonBody(
                null,
                params, deleteListener, deleteErrorListener,
                Definitions.deleteReservationUrls[Definitions.urlIndex] + "?iso=" + LocaleUtils.currentLanguage);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public ReservationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reservation, parent, false);
        // The view type goes into the holder so bind can choose the date layout.
        return new ReservationViewHolder(v, viewType, actionListener);
    }

    @Override
    public void onBindViewHolder(ReservationViewHolder holder, int position) {
        holder.bind(reservations.get(position));
    }

    public void setReservations(List<ReservationItem> reservations) {
        this.reservations.clear();
        this.reservations.addAll(reservations);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items with different types get different view types, so their holders are not reused for
        // each other.
        return reservations.get(position).getType();
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    class ReservationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private int viewType;
        private TextView companyName;
        private TextView address;
        private TextView date;
        private ImageView companyImage;
        private ProgressBar imageProgress;
        private ReservationActionListener listener;

        ReservationViewHolder(View itemView, int viewType, ReservationActionListener listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            this.companyImage = itemView.findViewById(R.id.companyImage);
            this.imageProgress = itemView.findViewById(R.id.imageProgress);
            this.companyName = itemView.findViewById(R.id.companyName);
            this.address = itemView.findViewById(R.id.address);
            this.date = itemView.findViewById(R.id.date);
            this.viewType = viewType;
        }

        @SuppressLint("SetTextI18n")
        void bind(ReservationItem reservation) {
            if (reservation != null) {
                companyName.setText(reservation.getCompanyName());
                String dateText;
                // Type 1 shows the full date in one string; other types show date and time on two
                // lines.
                if (viewType == 1) {
                    dateText = reservation.getFullDate();
                }
                else {
                    dateText = reservation.getDate() + "\n" + reservation.getTime();
                }

                date.setText(dateText);
                address.setText(reservation.getAddress());
                ImageLoader.getInstance().loadImage(Definitions.baseUrls[Definitions.urlIndex] + reservation.getImagePath(), companyImage,
                        imageProgress);
            }
        }

        @Override
        public void onClick(View view) {
            // Drops taps on a holder that is being removed or is not yet laid out.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (!busy) {
                busy = true;
                // The item is read at the holder's current adapter position, so a row shifted by
                // an earlier removal still reports its own reservation.
                listener.onReservationClicked(reservations.get(getAdapterPosition()));
            }

        }
    }

    public interface ReservationActionListener {
        void onReservationClicked(ReservationItem reservation);
    }
}
