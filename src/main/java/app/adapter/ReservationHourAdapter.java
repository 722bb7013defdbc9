/*
 * Shows a list of hour slots as buttons and lets the user pick one selectable slot at a time. Each
 * HourSlot's status is also its display state: 0 greyed out, 1 selectable, -1 selected. A tap or
 * selectByTime goes through selectPosition. It returns the previous selection to 1, marks the new
 * one -1, notifies the SelectionListener and redraws every row. getSelectedSlot then reads the
 * slot at selectedIndex. The adapter copies the given slots into its own list but keeps and
 * changes the same HourSlot objects.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.activities.ReservationActivity;

import java.util.ArrayList;
import java.util.List;

public class ReservationHourAdapter extends RecyclerView.Adapter<ReservationHourAdapter.HourViewHolder> {
    private Context context;
    /**
     * Own list, so clear and addAll never touch the caller's list; the slot objects themselves are
     * shared with it.
     */
    private List<ReservationActivity.HourSlot> hours = new ArrayList<>();
    private SelectionListener selectionListener;
    /**
     * Set while a click is handled; any click arriving while it is set is ignored.
     */
    private boolean clickLocked = false;
    /**
     * Index into hours of the selected slot, or -1 when none is selected.
     */
    private int selectedIndex = -1;

    class HourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        MaterialButton hourButton;

        HourViewHolder (View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            hourButton = (MaterialButton) itemView;
        }

        @Override
        public void onClick (View view) {
            // A holder that is being removed or not yet bound reports NO_POSITION, and hours.get
            // would throw on it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            if (!clickLocked) {
                clickLocked = true;
                // Only status 1 slots react. Greyed slots (0) and the current selection (-1) are
                // ignored, so tapping the selected slot does not fire the listener again.
                if (hours.get(getAdapterPosition()).status == 1) {
                    selectPosition(getAdapterPosition());
                }
                clickLocked = false;
            }
        }
    }

    private void selectPosition (int position) {
        // Puts the old selection back to selectable, which assumes it had status 1 before being
        // chosen.
        if (selectedIndex != -1) {
            hours.get(selectedIndex).status = 1;
        }
        selectedIndex = position;
        hours.get(selectedIndex).status = -1;
        // The listener runs before the redraw, so it can already call getSelectedSlot.
        selectionListener.onSelectionChanged();
        // The whole list is redrawn because two rows change: the old and the new selection.
        notifyDataSetChanged();
    }

    /**
     * Precondition: a slot is selected; with selectedIndex at -1, get throws
     * IndexOutOfBoundsException.
     */
    public ReservationActivity.HourSlot getSelectedSlot () {return hours.get(selectedIndex);}

    @Override
    public void onBindViewHolder (final HourViewHolder holder, int position) {
        ReservationActivity.HourSlot hour = hours.get(position);
        holder.hourButton.setText(hour.label);

        // 0: greyed out, 1: selectable, any other value: selected
        switch (hour.status) {
            // Reached by -1, the value selectPosition writes, and by any status other than 0 and
            // 1.
            default:
                holder.hourButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.purple)));
                holder.hourButton.setRippleColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dark_purple)));
                holder.hourButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                break;
            case 0:
                holder.hourButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_grey)));
                holder.hourButton.setRippleColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.button_grey)));
                holder.hourButton.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;
            case 1:
                holder.hourButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryTransparent)));
                holder.hourButton.setRippleColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.primaryTransparentDark)));
                holder.hourButton.setTextColor(ContextCompat.getColor(context, R.color.black));
                break;
        }
    }

    @Override
    public HourViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        View hourView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hour_reservation, parent, false);
        return new HourViewHolder(hourView);
    }

    public ReservationHourAdapter (List<ReservationActivity.HourSlot> hoursToShow, Context context, SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        // selectedIndex starts at -1, so nothing is selected until a click or selectByTime.
        hours.addAll(hoursToShow);
        this.context = context;
    }

    /**
     * Selects each slot whose label equals time, in list order, so with duplicate labels the last
     * match stays selected and the listener fires once per match. No match leaves the selection
     * unchanged, and a null time throws NullPointerException.
     */
    public void selectByTime (String time) {
        for (int i = 0; i < hours.size(); i++) {
            ReservationActivity.HourSlot hour = hours.get(i);
            if (time.equals(hour.label)) {
                // Forcing status 1 first lets a greyed-out slot be selected too, e.g. a "10:00"
                // slot with status 0 ends at -1.
                hour.setStatus(1);
                selectPosition(i);
            }
        }
    }

    /**
     * Replaces all slots and clears the selection, so selectedIndex is -1 until a slot of the new
     * list is selected.
     */
    public void setHours(List<ReservationActivity.HourSlot> newHours) {
        hours.clear();
        hours.addAll(newHours);
        selectedIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount () {return hours.size();}

    public interface SelectionListener {
        void onSelectionChanged ();
    }
}
