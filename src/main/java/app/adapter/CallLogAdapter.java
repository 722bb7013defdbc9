/*
 * The adapter keeps its own copy of the entries, so changes to the caller's list do not show until
 * setLogs replaces the copy and redraws every row. Each bind and each tap look the number up in
 * the shared AppData map, so the name and the tap target follow the map as it is at that moment.
 * The launching flag is set by a tap and cleared here only when the tap dials. After an IVR screen
 * opens, the owner must call setLaunching(false).
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmera.phoneivr.R;

import java.util.ArrayList;
import java.util.List;

import app.data.AppData;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.model.Ivr;
import calllog.CallLogEntry;

/**
 * The History tab's list: the latest call of each number, with the IVR's name when the number
 * belongs to a known IVR. A tap opens that IVR's screen, or calls the number back; further taps
 * wait until the tab clears the launching flag.
 */
public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallLogViewHolder> {
    private final Context context;
    private final List<CallLogEntry> logs = new ArrayList<>();
    /**
     * Set by a tap that opens an IVR screen; while it is true, every tap is ignored.
     */
    private boolean launching = false;

    public CallLogAdapter(Context context, List<CallLogEntry> logs) {
        this.context = context;
        this.logs.addAll(logs);
    }

    @Override
    public CallLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_call_log, parent, false);
        return new CallLogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CallLogViewHolder holder, int position) {
        CallLogEntry entry = logs.get(position);
        Ivr ivr = AppData.getInstance().getMapTypeB().get(entry.getNumber());
        String name = ivr != null ? LocaleUtils.getLocalizedText(ivr.getName()) : entry.getName();
        // A name of "unknown", from either the IVR or the call log, shows the number instead, for
        // example 5551234 on both lines.
        holder.nameText.setText(name.equals("unknown") ? entry.getNumber() : name);
        holder.numberText.setText(entry.getNumber());
        holder.dateText.setText(entry.getDate());
    }

    @Override
    public int getItemCount() {
        return logs.size();
    }

    public void setLogs(List<CallLogEntry> logs) {
        this.logs.clear();
        this.logs.addAll(logs);
        notifyDataSetChanged();
    }

    public void setLaunching(boolean launching) {
        this.launching = launching;
    }

    class CallLogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView nameText;
        final TextView numberText;
        final TextView dateText;

        CallLogViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.nameText);
            numberText = itemView.findViewById(R.id.numberText);
            dateText = itemView.findViewById(R.id.historyDate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row whose entry was removed, or whose data is being reset, has no position, and
            // its tap is dropped.
            int position = getAdapterPosition();
            if (launching || position == RecyclerView.NO_POSITION) {
                return;
            }
            launching = true;
            String number = logs.get(position).getNumber();
            Ivr ivr = AppData.getInstance().getMapTypeB().get(number);
            if (ivr != null) {
                AppHelper.openBrowser(context, ivr.getIvrId(), "fromApp");
            } else {
                // Dialling does not lock the list, so the flag is cleared before the call; only an
                // IVR screen holds the lock.
                launching = false;
                AppHelper.dialPhone(context, number, false);
            }
        }
    }
}
