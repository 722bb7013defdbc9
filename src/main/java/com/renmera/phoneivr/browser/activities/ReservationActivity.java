/*
 * Runs the booking screen for one reservation. It takes the reservation JSON from the intent when
 * the status extra is 2002, which is what ReservationMyActivity.startDetails sends; otherwise it
 * fetches the reservation by id. It then fills the header, counter and item-type spinner. Choosing
 * an item type requests the bookable dates, which configure the date picker, and choosing a date
 * requests that day's hour slots for a horizontal list. The reserve button is switched off
 * whenever hours are reset or reloaded and on again when a slot is selected; pressing it sends the
 * collected fields to ReservationRegistrationActivity. Results from the registration and
 * waiting-list screens are passed back to this screen's caller through onBackPressed.
 */
package com.renmera.phoneivr.browser.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemTypeAdapter;
import app.adapter.ReservationHourAdapter;
import app.api2.RequestManager;
import app.base.ToolbarActivity;
import app.helpers.AppHelper;
import app.helpers.ImageLoader;
import app.helpers.LocaleUtils;
import app.helpers.UserSession;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renmera.phoneivr.Definitions;
import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.legacy.CounterView;
import com.renmera.phoneivr.utils.views.Spinner2;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationActivity extends ToolbarActivity implements DatePickerDialog.OnDateSetListener, ReservationHourAdapter.SelectionListener {

    private TextView datesView;
    private TextView timesView;
    private TextView numberOfPeopleView;
    private RecyclerView hoursList;
    private List<HourSlot> hours = new ArrayList<>();
    private Calendar selectedDate;
    /**
     * Set when a tap opens another screen and cleared in onActivityResult, so repeated taps before
     * a result start only one screen.
     */
    private boolean clickLocked = false;
    /**
     * Carried back to the caller by onBackPressed; keeps its default unless a registration or
     * waiting-list result supplied a value.
     */
    private String reservationResponseData = "";
    private int reservationStatus;
    /**
     * True until the first availability response or error in the 2002 flow, so the saved order
     * time is preselected once only.
     */
    private boolean firstLoad = true;
    /**
     * Holds the chosen day: onDateSet sets its date fields, restoreSavedDate sets its whole
     * instant, and buildReservationTime writes the slot's hour and minute into it.
     */
    private Calendar reservationCalendar;
    private TextView commentView;
    private CounterView counter;
    /**
     * Produces HH:mm slot labels; parseHours and bindReservation switch its zone to timeZoneId so
     * labels and setSelectedDate's lookup agree.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Zone in which slot times, labels and the built reservation time are read.
     */
    private String timeZoneId = "GMT";
    private ArrayAdapter<String> itemTypeAdapter;
    private JSONArray itemTypes;
    /**
     * Request body for the registration screen: bindReservation rebuilds it with ids, and
     * openRegistration completes it.
     */
    private JSONObject reservationData;
    /**
     * Saved order from the reservation JSON, or null when there is none; read when restoring a
     * 2002 reservation.
     */
    private JSONObject order;
    private ReservationHourAdapter hoursAdapter;
    /**
     * Id of the chosen item type, taken from the name-to-id map; it goes into the hours and
     * availability URLs and the registration data.
     */
    private String itemTypeId;
    private Spinner2 itemSpinner;
    private DialogFragment progressDialog;
    private Button reserveButton;
    private boolean reservationFromResponse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reservation);
        super.onCreate(savedInstanceState);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        reservationCalendar = Calendar.getInstance();
        // The status defaults to 2001 when the extra is absent; 2002 means the intent already
        // holds the reservation JSON, so no fetch is made.
        reservationStatus = getIntent().getIntExtra("reservation_status", 2001);
        String reservationId = getIntent().getStringExtra("reservation_id");
        if (reservationStatus == 2002)
            bindReservation(null);
        else
            loadReservation(reservationId);
    }

    /**
     * A failed fetch closes the screen, since there is nothing to bind.
     */
    private Response.ErrorListener reservationErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();
            finish();
        }
    };

    /**
     * bindReservation gets the server's object and uses it in place of the intent extra.
     */
    private Response.Listener<JSONObject> reservationListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject object) {
            progressDialog.dismiss();
            bindReservation(object);
        }
    };

    /**
     * Picks position 0 of the spinner. Its names come from a HashMap key set, so the first entry
     * is not necessarily the first type in the server's array.
     */
    private void selectFirstItemType() {
        if (itemTypes.length() > 0) {
            itemSpinner.setSelection(0);
        }
    }

    /**
     * Even when the dates request fails, a 2002 reservation still shows its saved day and requests
     * that day's hours.
     */
    private Response.ErrorListener hoursErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();
            if (reservationStatus == 2002) {
                restoreSavedDate();
            }
        }
    };
    private Response.Listener<JSONObject> hoursListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject object) {
            // Configures the picker; for a 2002 reservation it then goes straight to the saved
            // day, which starts the availability request.
            setupDatePicker(object);
            progressDialog.dismiss();
            if (reservationStatus == 2002)
                restoreSavedDate();
        }
    };

    /**
     * Hands the shared hours list to the adapter after each parse or reset.
     */
    private void refreshHours() {
        hoursAdapter.setHours(hours);
    }

    /**
     * The count defaults to 1 and the comment to empty. The item type is matched by name in the
     * spinner's adapter; getPosition gives -1 for an unknown name, which leaves the current
     * selection.
     */
    private void restoreFromOrder() {
        if (order != null) {
            counter.setCurrentCount(order.optInt("count", 1));
            commentView.setText(order.optString("comment", ""));
            JSONObject itemTypeDetails = order.optJSONObject("item_type");
            if (itemTypeDetails != null) {
                int i = itemTypeAdapter.getPosition(itemTypeDetails.optString("name", ""));
                if (i >= 0)
                    itemSpinner.setSelection(i);
            }
        }
    }

    private void setupHoursList() {
        RecyclerView.LayoutManager layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        hoursList.setLayoutManager(layoutManager);
        // The adapter gets the same hours list that parseHours and resetSelection change in place.
        hoursAdapter = new ReservationHourAdapter(hours, this, this);
        hoursList.setAdapter(hoursAdapter);
    }

    /**
     * Entries that are not objects are skipped. A missing name becomes an empty key and a missing
     * id becomes "0"; a repeated name keeps the id of its last entry.
     */
    private HashMap<String, String> buildItemTypeMap(JSONArray itemTypes) {
        HashMap<String, String> names = new HashMap<>();
        for (int i = 0; i < itemTypes.length(); i++) {
            JSONObject type = itemTypes.optJSONObject(i);
            if (type != null) {
                names.put(type.optString("name", ""), type.optString("id", "0"));
            }
        }
        return names;
    }

    private Response.ErrorListener dateErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressDialog.dismiss();
            // On failure, the saved time is still passed to setSelectedDate once, against whatever
            // hours the adapter already holds.
            if (reservationStatus == 2002 && firstLoad) {
                setSelectedDate();
                firstLoad = false;
            }
        }
    };
    private Response.Listener<JSONObject> dateListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject object) {
            // New slots replace the old list, so the reserve button is turned off until a slot is
            // chosen again.
            disableReserveButton();
            parseHours(object);
            refreshHours();
            progressDialog.dismiss();
            if (reservationStatus == 2002 && firstLoad) {
                setSelectedDate();
                firstLoad = false;
            }
        }
    };

    private void onSeeMoreClicked(String reservationJson, View view) {
        // clickLocked stays set until onActivityResult runs, so a double tap opens the next screen
        // only once.
        if (!clickLocked) {
            clickLocked = true;
            openAbout(reservationJson);
        }
    }

    private void onReserveClicked(View view) {
        if (!clickLocked) {
            clickLocked = true;
            openRegistration();

        }
    }

    private void onWaitingListClicked(String reservationJson, View view) {
        if (!clickLocked) {
            clickLocked = true;
            openWaitingList(reservationJson);
        }
    }

    private void showDatePicker(DatePickerDialog datePicker, View view) {
        datePicker.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Completes reservationData with type, comment, epoch-second time and count.
     * buildReservationTime reads the adapter's selected slot, and the reserve button is enabled
     * from onSelectionChanged. A JSONException is only logged, and the screen opens with whatever
     * fields were put.
     */
    private void openRegistration() {
        try {
            reservationData.put("type_id", itemTypeId);
            reservationData.put("comment", commentView.getText());
            reservationData.put("date", buildReservationTime());
            reservationData.put("count", counter.getCurrentCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ReservationRegistrationActivity.class);
        intent.putExtra("reservation_initial_data", reservationData.toString());
        intent.putExtra("reservation_type", 1);
        // Request code 1003 routes the result to the registration branch of onActivityResult.
        startActivityForResult(intent, 1003);
    }

    private void openAbout(String reservationJson) {
        Intent intent = new Intent(this, ReservationAboutActivity.class);
        intent.putExtra("reservation", reservationJson);
        startActivityForResult(intent, 1001);
    }

    private void openWaitingList(String reservationJson) {
        Intent intent = new Intent(this, ReservationWaitingListActivity.class);
        intent.putExtra("reservation", reservationJson);
        // The waiting list is opened with status 2001 here, whatever this screen's own status.
        intent.putExtra("reservation_status", 2001);
        startActivityForResult(intent, 1002);
    }

    private void disableReserveButton() {
        reserveButton.setEnabled(false);
    }

    /**
     * Runs whenever the item type changes, because the day, slots and selection belong to the old
     * type.
     */
    private void resetSelection() {
        datesView.setText("");
        hours.clear();
        refreshHours();
        disableReserveButton();
    }

    private void loadHours() {
        // The URL is the base for Definitions.urlIndex, then the type id, then the language.
        RequestManager.getInstance().requestJson(null, hoursListener,
                hoursErrorListener, Definitions.freeDatesUrls[Definitions.urlIndex] + itemTypeId + "&iso=" + LocaleUtils.currentLanguage);
    }

    private void loadAvailability(Calendar calendar) {
        // The day is sent as epoch seconds of the calendar's current instant, time of day
        // included; for example, 86400000 ms becomes 86400.
        RequestManager.getInstance().requestJson(null, dateListener,
                dateErrorListener, String.format(Definitions.freeTimeUrls[Definitions.urlIndex], calendar.getTimeInMillis() / 1000, itemTypeId) + "&iso=" + LocaleUtils.currentLanguage);
    }

    /**
     * Limits the picker to the range from now to max_date, given in seconds; a missing value gives
     * 0, the epoch. Each listed closed day is disabled, and a missing entry also gives 0. The date
     * field's listener is replaced on each call, so it opens the picker from the latest response;
     * until the first response none is set here.
     */
    private void setupDatePicker(JSONObject object) {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(object.optLong("max_date", 0) * 1000);
        JSONArray closedDates = object.optJSONArray("not_available_dates");
        Calendar[] unavailableDates;
        if (closedDates != null) {
            unavailableDates = new Calendar[closedDates.length()];
            for (int i = 0; i < unavailableDates.length; i++) {
                unavailableDates[i] = Calendar.getInstance();
                unavailableDates[i].setTimeInMillis(closedDates.optLong(i, 0) * 1000);
            }
        } else
            unavailableDates = new Calendar[0];
        DatePickerDialog datepickerdialog = DatePickerDialog.newInstance(this);
        datepickerdialog.setAccentColor(getResources().getColor(R.color.purple));
        datepickerdialog.setMinDate(startCalendar);
        datepickerdialog.setMaxDate(endCalendar);
        datepickerdialog.setDisabledDays(unavailableDates);
        datesView.setOnClickListener(view -> showDatePicker(datepickerdialog, view));
    }

    /**
     * One bookable time. label is the HH:mm text in the formatter's zone, and hour and minute are
     * read from the calendar, whose zone parseHours sets to match. buildReservationTime reads hour
     * and minute back. Values are copied at construction, so the caller can reuse its calendar.
     */
    public static class HourSlot {
        public String label;
        public int status;
        private int hour;
        private int minute;

        HourSlot(Calendar time, int status, SimpleDateFormat timeFormat) {
            this.status = status;
            this.label = timeFormat.format(time.getTime());
            this.hour = time.get(Calendar.HOUR_OF_DAY);
            this.minute = time.get(Calendar.MINUTE);
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Converts each entry's time from seconds: in GMT, a time of 5400 becomes 5400000 ms, label
     * 01:30, hour 1, minute 30. The list is cleared only when an hours array is present; otherwise
     * the previous slots stay. Non-object entries are skipped, and a missing status gives 0.
     */
    private void parseHours(JSONObject object) {
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeZone(timeZone);
        timeFormat.setTimeZone(timeZone);
        JSONArray hours = object.optJSONArray("hours");
        if (hours != null) {
            this.hours.clear();
            for (int i = 0; i < hours.length(); i++) {
                JSONObject hour = hours.optJSONObject(i);
                if (hour != null) {
                    startTime.setTimeInMillis(hour.optLong("time", 0) * 1000);
                    this.hours.add(new HourSlot(startTime, hour.optInt("status", 0), timeFormat));
                }
            }
        }
    }

    /**
     * Spinner order follows the map's key order. onItemSelected maps the position back through the
     * same names list to the type id, resets the day and slots, and requests that type's dates
     * behind a progress dialog.
     */
    private void setupItemSpinner() {
        HashMap<String, String> itemTypeMap = buildItemTypeMap(itemTypes);
        List<String> itemTypeNames = new ArrayList<>(itemTypeMap.keySet());
        this.itemTypeAdapter = new ItemTypeAdapter(this, android.R.layout.simple_list_item_1, itemTypeNames);
        itemTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itemSpinner = findViewById(R.id.items);
        itemSpinner.setAdapter(itemTypeAdapter);
        itemSpinner.setOnItemSelectedListener2(new Spinner2.ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                progressDialog = AppHelper.showProgressDialog(ReservationActivity.this);
                resetSelection();
                itemTypeId = itemTypeMap.get(itemTypeNames.get(position));
                loadHours();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * With null, reads the reservation from the intent extra, or uses an empty object when the
     * extra is absent. With a server object, it also uses that object's text as the JSON passed to
     * the about and waiting-list screens. A parse failure falls back to an empty object, so every
     * view gets its default. reservationData is rebuilt here with device, user, reservation and
     * order ids.
     */
    private void bindReservation(JSONObject obj) {
        TextView description = findViewById(R.id.description);
        reservationData = new JSONObject();
        String reservationJson = getIntent().getStringExtra("reservation");
        order = null;
        try {
            if (obj == null) {
                if (reservationJson != null) {
                    obj = new JSONObject(reservationJson);
                } else obj = new JSONObject();
            } else
                reservationJson = obj.toString();
            reservationData.put("device_id", UserSession.deviceId);
            reservationData.put("user_id", UserSession.userId);
            reservationData.put("reservation_id", obj.optString("id", ""));
            JSONObject about = obj.optJSONObject("about");
            order = obj.optJSONObject("order");
            if (about != null) {
                TimeZone gmt = TimeZone.getTimeZone(timeZoneId);
                reservationCalendar.setTimeZone(gmt);
                timeFormat.setTimeZone(gmt);
                description.setText(about.optString("description", ""));
            }
            if (order != null) {
                String orderId = order.optString("id", "");
                reservationData.put("order_id", orderId);
            } else
                reservationData.put("order_id", "");
        } catch (JSONException e) {
            obj = new JSONObject();
            e.printStackTrace();
        }
        // Missing item types give an empty array, so the spinner and selectFirstItemType work on
        // zero entries.
        itemTypes = obj.optJSONArray("item_types");
        if (itemTypes == null)
            itemTypes = new JSONArray();
        ImageView logo = findViewById(R.id.logo);
        ImageLoader.getInstance().loadImageOrGif(Definitions.baseUrls[Definitions.urlIndex] + obj.optString("logo", ""), logo);
        TextView businessName = findViewById(R.id.businessName);
        businessName.setText(obj.optString("name", ""));
        TextView address = findViewById(R.id.address);
        address.setText(obj.optString("address", ""));
        TextView type = findViewById(R.id.itemType);
        type.setText(obj.optString("item_label", ""));
        // A copy is needed because the lambdas capture only effectively final locals, and
        // reservationJson may be reassigned above.
        String finalReservationJson = reservationJson;
        findViewById(R.id.seeMore).setOnClickListener(v -> onSeeMoreClicked(finalReservationJson, v));
        reserveButton = findViewById(R.id.reserve);
        reserveButton.setOnClickListener((v) -> onReserveClicked(v));
        // The limits and the starting count each default to 1 when the JSON lacks them.
        int maxCount = obj.optInt("max_count", 1);
        int minCount = obj.optInt("min_count", 1);
        int defaultCount = obj.optInt("default_count", 1);
        counter = findViewById(R.id.counter);
        counter.bindViews();
        counter.setMaxCount(maxCount);
        counter.setMinCount(minCount);
        counter.setCurrentCount(defaultCount);
        View waitingList = findViewById(R.id.waitingList);
        waitingList.setOnClickListener(v -> onWaitingListClicked(finalReservationJson, v));
        setupItemSpinner();
        datesView = findViewById(R.id.dates);
        timesView = findViewById(R.id.times);
        numberOfPeopleView = findViewById(R.id.numberOfPeople);
        commentView = findViewById(R.id.commentText);
        hoursList = findViewById(R.id.hours);
        setupHoursList();

        // The type selection comes last because the spinner listener calls resetSelection and
        // loadHours, which use datesView and hoursAdapter set up above; restoreFromOrder also
        // reads commentView.
        if (reservationStatus == 2002) {
            restoreFromOrder();
        } else {
            selectFirstItemType();
        }
    }

    /**
     * Shows and loads the saved order day. It also sets reservationCalendar to the same instant,
     * so a reservation made without picking a new day keeps that day.
     */
    private void restoreSavedDate() {
        // the order date comes in seconds
        long date = order.optLong("date", 0) * 1000;
        selectedDate = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        selectedDate.setTimeInMillis(date);
        reservationCalendar.setTimeInMillis(date);
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        datesView.setText(format.format(selectedDate.getTime()));
        loadAvailability(selectedDate);
    }

    /**
     * Formats with timeFormat, whose zone parseHours set, so the text matches an HourSlot label
     * exactly, such as 14:30.
     */
    private void setSelectedDate() {
        hoursAdapter.selectByTime(timeFormat.format(selectedDate.getTime()));
    }

    private void loadReservation(String reservationId) {
        // Either reservation listener dismisses this dialog.
        progressDialog = AppHelper.showProgressDialog(this);
        RequestManager.getInstance().requestJson(null, reservationListener,
                reservationErrorListener, Definitions.reservationActionUrls[Definitions.urlIndex] + reservationId + "&iso=" + LocaleUtils.currentLanguage);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so it is padded below 9 and shown plus one: day 5 with month
        // index 2 gives "05/03/" followed by the year. Only the date fields change;
        // reservationCalendar keeps its time of day, which loadAvailability sends along.
        progressDialog = AppHelper.showProgressDialog(this);
        StringBuilder date = new StringBuilder();
        if (dayOfMonth < 10)
            date.append("0");
        date.append(dayOfMonth).append("/");
        if (monthOfYear < 9)
            date.append("0");
        date.append(monthOfYear + 1).append("/").append(year);
        datesView.setText(date);
        reservationCalendar.set(Calendar.YEAR, year);
        reservationCalendar.set(Calendar.MONTH, monthOfYear);
        reservationCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        loadAvailability(reservationCalendar);
    }

    private void showTimeError() {
        // 0xffff0000 is opaque red in ARGB.
        timesView.setTextColor(0xffff0000);
    }
    private void showPeopleError() {
        numberOfPeopleView.setTextColor(0xffff0000);
    }

    private Long buildReservationTime() {
        // Writes the selected slot's hour and minute into reservationCalendar itself, not a copy,
        // and returns epoch seconds. The zone is set first so the hour is read in the same zone as
        // the slot labels: slot 14:30 on a GMT day gives that day's 14:30 GMT in milliseconds,
        // divided by 1000.
        Calendar calendar = reservationCalendar;
        ReservationActivity.HourSlot slot = hoursAdapter.getSelectedSlot();
        calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        calendar.set(Calendar.HOUR_OF_DAY, slot.hour);
        calendar.set(Calendar.MINUTE, slot.minute);
        // The slot starts on the minute: seconds left from the time the calendar was made would
        // name a time that is no slot.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

    @Override
    public void onSelectionChanged() {
        // Any slot selection enables reserving; resets and new hour lists disable it again.
        reserveButton.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning screen unlocks taps. For registration (1003) and the waiting list (1002),
        // a result flagged reservation_from_response closes this screen with the data.
        // Registration errors 405 and 406 are the exception: they mark the time or people label
        // and keep the screen open. Other request codes, results without data and unflagged
        // results also leave the screen open.
        super.onActivityResult(requestCode, resultCode, data);
        clickLocked = false;
        if (resultCode == RESULT_OK) {
            if (requestCode == 1003) {
                if (data == null) return;
                reservationFromResponse = data.getBooleanExtra("reservation_from_response", false);
                // display error markers
                int error = data.getIntExtra("reservation_error", 0);
                reservationResponseData = data.getStringExtra("reservation_response_data");
                if (!reservationFromResponse) return;
                if (error == 405) {
                    showTimeError();
                    return;
                } else if (error == 406) {
                    showPeopleError();
                    return;
                }
            } else if (requestCode == 1002) {
                if (data == null) return;
                reservationFromResponse = data.getBooleanExtra("reservation_from_response", false);
                reservationResponseData = data.getStringExtra("reservation_response_data");
                if (!reservationFromResponse) return;
            } else return;
            // hand the response back to the caller
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK with both extras in every case, so a plain back press sends the flag
        // as false and the response data as last set.
        Intent intent = new Intent();
        intent.putExtra("reservation_from_response", reservationFromResponse);
        intent.putExtra("reservation_response_data", reservationResponseData);
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }
}
