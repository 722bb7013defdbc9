/*
 * Shows the user's reservations in a vertical list and refreshes them from the server each time
 * the screen starts. The request posts the session's device and user ids. Each returned
 * reservation becomes a ReservationItem with its order time and waiting-list range formatted in
 * GMT, and the list goes to the adapter, which also gets swipe handling through SwipeCallback.
 * Tapping an item opens ReservationDetailsActivity with the reservation JSON, its order times
 * converted to milliseconds. startDetails is a static entry point that opens the booking or
 * waiting-list screen with status 2002 and the reservation JSON.
 */
package com.renmera.phoneivr.browser.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ReservationAdapter;
import app.api2.RequestManager;
import app.base.ToolbarActivity;
import app.reservation2.ReservationDetailsActivity;
import app.helpers.AppHelper;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;
import com.renmera.phoneivr.models.ReservationOrder;
import app.model.ReservationItem;
import ui.callback.SwipeCallback;

import com.android.volley.Response;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationMyActivity extends ToolbarActivity implements ReservationAdapter.ReservationActionListener {

    private ReservationAdapter adapter;
    /**
     * Refilled in place by parseReservations; the adapter is created with this list and given it
     * again after each parse.
     */
    private List<ReservationItem> reservations = new ArrayList<>();
    private SimpleDateFormat dateFormat;
    private DialogFragment progressDialog;

    /**
     * @param activity        activity starting the screen
     * @param reservation     reservation json string
     * @param reservationType 1 opens the reservation screen, any other value the waiting list
     * @param requestCode     request code for the result
     */
    public static void startDetails(Activity activity, String reservation,
                                    int reservationType, int requestCode) {
        Intent intent;
        if (reservationType == 1)
            intent = new Intent(activity, ReservationActivity.class);
        else
            intent = new Intent(activity, ReservationWaitingListActivity.class);
        intent.putExtra("reservation", reservation);
        // Status 2002 makes ReservationActivity bind straight from the reservation extra instead
        // of fetching the reservation by id.
        intent.putExtra("reservation_status", 2002);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reservation_my);
        super.onCreate(savedInstanceState);
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        list.addItemDecoration(divider);
        adapter = new ReservationAdapter(this, reservations, this);
        list.setAdapter(adapter);
        ItemTouchHelper.Callback callback = new SwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(list);
    }

    @Override  protected void onStart() {
        // Runs on every start, so coming back from another screen refetches the list. An earlier
        // dialog is dismissed first so that only one is tracked in progressDialog.
        // dismissAllowingStateLoss avoids the exception a plain dismiss can throw after the state
        // has been saved.
        super.onStart();
        adapter.notifyDataSetChanged();
        if (progressDialog != null)
            progressDialog.dismissAllowingStateLoss();
        progressDialog = AppHelper.showProgressDialog(this);
        fetchReservations();
    }

    private String formatTime(long time, String timezone) {
        // Changes the shared formatter's zone on each call. A time of 0 still yields the formatted
        // epoch rather than an empty string.
        dateFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        return dateFormat.format(time);
    }

    private void fetchReservations() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("device_id", UserSession.deviceId);
            obj.put("user_id", UserSession.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String body = obj.toString();
        // The language is added as the first query parameter of the URL.
        RequestManager.getInstance().postJsonBody(null, body, reservationsListener, reservationsErrorListener, Definitions.myReservationsUrls[Definitions.urlIndex] + "?iso=" + LocaleUtils.currentLanguage);
    }

    private Response.Listener<JSONObject> reservationsListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject object) {
            parseReservations(object);
            progressDialog.dismissAllowingStateLoss();
        }
    };

    /**
     * Rebuilds the whole list on each response. The local array shadows the field, so the field is
     * reached through this. A reservation with a non-empty waiting_dates object gets status 2 and
     * its from and to times; otherwise it keeps status 1 with both times at 0. One without an
     * order keeps an empty ReservationOrder and order date 0. Times are converted from seconds to
     * milliseconds, so 60 becomes 60000.
     */
    private void parseReservations(JSONObject object) {
        reservations.clear();
        JSONArray reservations = object.optJSONArray("reservations");
        if (reservations != null) {
            for (int i = 0; i < reservations.length(); i++) {
                JSONObject reservation = reservations.optJSONObject(i);
                if (reservation != null) {
                    JSONObject orderData = reservation.optJSONObject("order");
                    long orderDate = 0;
                    long pickupDateFrom = 0;
                    long pickupDateTo = 0;
                    int status = 1;
                    ReservationOrder order = new ReservationOrder();
                    if (orderData != null) {
                        orderDate = orderData.optLong("date", 0) * 1000;
                        JSONObject waitingList = orderData.optJSONObject("waiting_dates");
                        if (waitingList != null && waitingList.length() > 0) {
                            status = 2;
                            pickupDateFrom = waitingList.optLong("from", 0) * 1000;
                            pickupDateTo = waitingList.optLong("to", 0) * 1000;
                        }
                        // ReservationOrder receives the raw date from the JSON, in seconds, unlike
                        // the item's converted order date.
                        order = new ReservationOrder(
                                orderData.optInt("id"),
                                orderData.optLong("date"),
                                orderData.optInt("count"),
                                orderData.optString("comment"),
                                orderData.optString("name"),
                                orderData.optJSONObject("item_type"),
                                orderData.optJSONObject("waiting_dates")
                        );
                    }
                    this.reservations.add(new ReservationItem(
                            reservation.optInt("id"),
                            reservation.optString("logo"),
                            orderDate,
                            formatTime(orderDate, "GMT"),
                            pickupDateFrom,
                            formatTime(pickupDateFrom, "GMT"),
                            pickupDateTo,
                            formatTime(pickupDateTo, "GMT"),
                            reservation.optString("name"),
                            reservation.optString("address"),
                            status,
                            reservation.toString(),
                            order
                        )
                    );
                }
            }
        }
        adapter.setReservations(this.reservations);
    }

    /**
     * On failure, the list stays as it was before the request.
     */
    private Response.ErrorListener reservationsErrorListener = error -> {
        progressDialog.dismissAllowingStateLoss();
    };

    @Override
    public void onReservationClicked(ReservationItem reservation) {
        // reservation_type carries the item's type, and the result comes back under request code
        // 1003.
        Intent intent = new Intent(this, ReservationDetailsActivity.class);
        intent.putExtra("reservation", inMilliseconds(reservation.getJson()));
        intent.putExtra("reservation_type", reservation.getType());
        startActivityForResult(intent, 1003);
    }

    /**
     * The details screen reads the order's times in milliseconds, as the newer UI hands them on;
     * the server's JSON has seconds.
     */
    private static String inMilliseconds(String json) {
        // Works on a new object parsed from the string, so the item's stored JSON is unchanged; a
        // date of 90 becomes 90000. A missing date, or a missing from or to inside waiting_dates,
        // is written as 0. If the text does not parse, it is passed on unconverted.
        try {
            JSONObject reservation = new JSONObject(json);
            JSONObject order = reservation.optJSONObject("order");
            if (order != null) {
                order.put("date", order.optLong("date") * 1000);
                JSONObject waitingDates = order.optJSONObject("waiting_dates");
                if (waitingDates != null) {
                    waitingDates.put("from", waitingDates.optLong("from") * 1000);
                    waitingDates.put("to", waitingDates.optLong("to") * 1000);
                }
            }
            return reservation.toString();
        } catch (JSONException e) {
            return json;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, returning from the details screen clears the adapter's busy
        // state.
        if (requestCode == 1003) {
            adapter.setBusy(false);
        }
    }
}
