/*
 * Shows one reservation taken from a JSON string in the "reservation" intent extra, plus an int
 * "reservation_type" that defaults to 1. onCreate parses the JSON and fills in the business name,
 * address, item label and, when an "about" object exists, the description. If an "order" object
 * exists it also shows the item type, the dates, the guest count and the comment. Type 1 shows a
 * single date and time, and any other type shows a from/to range and hides the time views.
 */
package app.reservation2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import app.base.ToolbarActivity;

import com.renmera.phoneivr.R;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class ReservationDetailsActivity extends ToolbarActivity {

    /**
     * Set from the parsed extra, or to an empty object when parsing fails, so the optString
     * lookups below fall back to "".
     */
    protected JSONObject reservationObject;
    protected String reservationJson;
    protected int reservationType;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout holds the toolbar, so it is set before ToolbarActivity looks for it.
        setContentView(R.layout.activity_reservation_details);
        super.onCreate(savedInstanceState);
        TextView tDescription = findViewById(R.id.description);
        // Dates are epoch milliseconds formatted in the device locale. The time zone is the
        // device's unless it is switched to GMT below.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // A missing extra gives 1, which selects the single date and time layout.
        reservationType = getIntent().getIntExtra("reservation_type", 1);
        reservationJson = getIntent().getStringExtra("reservation");

        JSONObject order = null;

        if (reservationJson != null) {
            try {
                reservationObject = new JSONObject(reservationJson);
                order = reservationObject.optJSONObject("order");
                JSONObject about = reservationObject.optJSONObject("about");

                if (about != null) {
                    if (tDescription != null) {
                        tDescription.setText(about.optString("description", ""));
                    }
                    // GMT is applied only when an "about" object exists; without it the same
                    // millisecond value is shown in the device's time zone. For example, 0 shows
                    // as 01/01/1970 00:00 in GMT.
                    dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    timeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor throws here, so order is still null and the
                // whole order section below is skipped.
                reservationObject = new JSONObject();
                e.printStackTrace();
            }
        }

        TextView tBusinessName = findViewById(R.id.businessName);
        tBusinessName.setText(reservationObject.optString("name", ""));
        TextView tAddress = findViewById(R.id.address);
        if (tAddress != null) {
            tAddress.setText(reservationObject.optString("address", ""));
        }

        TextView tItemType = findViewById(R.id.itemType);
        tItemType.setText(reservationObject.optString("item_label", ""));

        if (order != null) {
            JSONObject itemType = order.optJSONObject("item_type");
            String itemTypeName = "";
            if (itemType != null) {
                itemTypeName = itemType.optString("name", "");
                TextView tItemTypeText = findViewById(R.id.itemTypeText);
                tItemTypeText.setText(itemTypeName);
            }
            // A missing date gives 0, which is the start of the epoch.
            long date = order.optLong("date", 0);
            long dateFrom = 0;
            long dateTo = 0;
            JSONObject waitingDates = order.optJSONObject("waiting_dates");

            // Both range bounds stay at 0 when "waiting_dates" is absent.
            if (waitingDates != null) {
                dateFrom = waitingDates.optLong("from", 0);
                dateTo = waitingDates.optLong("to", 0);
            }

            // Type 1 shows a single date and time; other types show a from/to range
            if (reservationType == 1) {
                TextView tDate = findViewById(R.id.dateText);
                tDate.setText(dateFormatter.format(date));
                TextView tTime = findViewById(R.id.timeText);
                tTime.setText(timeFormatter.format(date));
            } else {
                TextView tFromTo = findViewById(R.id.dateText);
                // Builds two lines of "date time", for example "05/03/2021 14:30\n05/03/2021
                // 16:00", one for each bound.
                tFromTo.setText(dateFormatter.format(dateFrom) + " " + timeFormatter.format(dateFrom) + "\n" +
                        dateFormatter.format(dateTo) + " " + timeFormatter.format(dateTo));
                TextView tTime = findViewById(R.id.timeText);
                // The range text already holds the times, so the separate time value and its label
                // are hidden.
                tTime.setVisibility(View.GONE);
                TextView tTimeText = findViewById(R.id.time);
                tTimeText.setVisibility(View.GONE);
            }

            TextView tGuests = findViewById(R.id.guestsText);
            // Concatenating with "" turns the int into text, and a missing count shows as "0".
            tGuests.setText("" + order.optInt("count", 0));
            TextView tComment = findViewById(R.id.commentText);
            tComment.setText(order.optString("comment", ""));
        }
    }


}
