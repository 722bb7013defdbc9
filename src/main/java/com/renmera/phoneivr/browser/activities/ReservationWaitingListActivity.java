/*
 * Collects a waiting-list request for a reservation (item type, from and to date and time, count
 * and comment), sends it as JSON to ReservationRegistrationActivity, and passes that screen's
 * answer back to the caller. onCreate reads the reservation JSON from the intent and fills the
 * spinner and counter. When the status is 2002, it also preloads the values of an existing order.
 * Each picker callback writes into fromCalendar or toCalendar, shows the text and sets one bit in
 * validFlags, and the reserve button is enabled only while all five bits are set. The to-date and
 * to-time pickers take their minimums from the from values, and a to value that falls before the
 * from value is cleared along with its bit.
 */
package com.renmera.phoneivr.browser.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.adapter.ItemTypeAdapter;
import app.base.ToolbarActivity;
import app.helpers.UserSession;

import com.renmera.phoneivr.R;
import com.renmera.phoneivr.browser.legacy.CounterView;
import com.renmera.phoneivr.utils.views.Spinner2;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationWaitingListActivity
        extends ToolbarActivity
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Request body sent on submit; onCreate puts the device, user, reservation and order ids in
     * it, and submitReservation adds the dates, type, comment and count.
     */
    private JSONObject reservationData;
    private DatePickerDialog fromDatePicker, toDatePicker;
    private TimePickerDialog fromTimePicker, toTimePicker;
    private TextView fromDateView, toDateView, fromTimeView, toTimeView;
    private TextView commentView;
    private Button reserveButton;
    private CounterView counterView;
    private Spinner2 itemTypeSpinner;
    private ArrayAdapter<String> itemTypeAdapter;
    /**
     * All four calendars start in the device zone. onCreate moves fromCalendar, toCalendar and
     * nowCalendar to GMT for an existing order or when the reservation has an about object, while
     * toMinCalendar keeps the device zone.
     */
    private Calendar fromCalendar, toCalendar, nowCalendar, toMinCalendar;
    /**
     * Id of the spinner's chosen type, looked up by name in the map built by setupItemTypes; it
     * stays null until the spinner listener fires.
     */
    private String selectedTypeId;

    /**
     * submitting blocks a second launch of the registration screen until onActivityResult resets
     * it; the two response fields are what onActivityResult receives and onBackPressed hands back
     * to the caller.
     */
    private boolean submitting = false, reservationFromResponse = false;
    private String reservationResponseData = "";

    // The reserve button is enabled only once every flag below is set
    private int allValidFlags = 69905;
    /**
     * Bit set of the fields filled so far; markValidFlags ORs a bit in, clearValidFlags ANDs a
     * mask, and both then re-evaluate the reserve button.
     */
    private int validFlags = 0x00000000;
    /**
     * Each flag is one bit in its own hex digit, and ORed together they give 0x11111, which is
     * 69905, the allValidFlags value. clearValidFlags is passed the complement of one flag, so
     * ~toDateFlag clears only bit 0x100.
     */
    private int
            typeFlag = 0x00000001,
            fromDateFlag = 0x00000010,
            toDateFlag = 0x00000100,
            fromTimeFlag = 0x00001000,
            toTimeFlag = 0x00010000;

    /**
     * Reads the reservation_status and reservation extras, builds the starting request JSON, and
     * sets up the spinner, counter and pickers; with status 2002 it also fills every field from
     * the reservation's order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_waiting_list);

        super.onCreate(savedInstanceState);
        // initViews must run before the code below, because updateToDateLimits, updateTimeRange
        // and applyFromDateMinimum use the picker dialogs it creates; it needs the layout set
        // above for findViewById.
        initViews();
        reservationData = new JSONObject();

        // Any status other than 2002, including the 2001 default when the extra is missing, is
        // handled as a new request.
        final int status = getIntent().getIntExtra("reservation_status", 2001);
        String reservationString = getIntent().getStringExtra("reservation");

        reservationData = new JSONObject();
        JSONObject reservation;
        try {
            // A missing reservation extra gives an empty object, so every optX call below falls
            // back to its default; a malformed one throws, and the catch also falls back to an
            // empty object.
            if(reservationString == null) reservation = new JSONObject();
            else reservation = new JSONObject(reservationString);
            reservationData.put("device_id", UserSession.deviceId);
            reservationData.put("user_id", UserSession.userId);
            reservationData.put("reservation_id", reservation.optString("id", ""));
            reservationData.put("order_id", "");
        } catch (JSONException e) {
            reservation = new JSONObject();
            e.printStackTrace();
        }

        fromCalendar = new GregorianCalendar();
        toCalendar = new GregorianCalendar();
        nowCalendar = new GregorianCalendar();
        toMinCalendar = new GregorianCalendar();
        // A missing item_types array leaves the spinner empty instead of failing.
        JSONArray types = reservation.optJSONArray("item_types");
        if(types == null) types = new JSONArray();

        setupItemTypes(types);

        TextView typeLabel = (TextView)findViewById(R.id.itemType);
        typeLabel.setText(reservation.optString("item_label", ""));
        commentView = (TextView)findViewById(R.id.commentText);

        // Each count limit defaults to 1 when its key is absent.
        int maxCount = reservation.optInt("max_count", 1);
        int minCount = reservation.optInt("min_count", 1);
        int defaultCount = reservation.optInt("default_count", 1);

        reserveButton = (Button)findViewById(R.id.reserve);

        counterView = (CounterView)findViewById(R.id.counter);
        counterView.bindViews();
        counterView.setMaxCount(maxCount);
        counterView.setMinCount(minCount);
        counterView.setCurrentCount(defaultCount);

        String reservationID = reservation.optString("id", "");
        String orderID = "";

        // For status 2002 the text is formatted in GMT and the calendars are moved to GMT as well,
        // so the shown date and time match the calendar fields compared later.
        if(status == 2002) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

            TimeZone utcTimeZone = TimeZone.getTimeZone("GMT");
            dateFormat.setTimeZone(utcTimeZone);
            timeFormat.setTimeZone(utcTimeZone);

            fromCalendar.setTimeZone(utcTimeZone);
            toCalendar.setTimeZone(utcTimeZone);
            nowCalendar.setTimeZone(utcTimeZone);

            JSONObject order = reservation.optJSONObject("order");
            if(order != null) {
                orderID = order.optString("id", "");
                int count = order.optInt("count", 1);
                counterView.setCurrentCount(count);
                JSONObject waitingDates = order.optJSONObject("waiting_dates");
                String comment = order.optString("comment", "");
                commentView.setText(comment);
                if(waitingDates != null) {
                    // A missing from or to key yields 0, so that calendar is set to the epoch.
                    long fromTimeStamp = waitingDates.optLong("from", 0) * 1000;
                    long toTimeStamp = waitingDates.optLong("to", 0) * 1000;

                    // The timestamps arrive in seconds, as submitReservation sends them.
                    fromCalendar.setTimeInMillis(fromTimeStamp);
                    toCalendar.setTimeInMillis(toTimeStamp);

                    // Order matters: updateToDateLimits sets the to-date minimum and makes the
                    // to-date view clickable; then updateTimeRange and applyFromTime set the
                    // to-time minimum when both dates fall on the same day.
                    updateToDateLimits();
                    updateTimeRange();
                    applyFromTime(fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE), fromCalendar.get(Calendar.SECOND));

                    // Normally applyDate makes a time view clickable after its date is picked;
                    // here the dates are preloaded, so the listeners are wired directly.
                    fromTimeView.setOnClickListener(this::onFromTimeClicked);
                    toTimeView.setOnClickListener(this::onToTimeClicked);

                    fromDateView.setText(dateFormat.format(fromTimeStamp));
                    toDateView.setText(dateFormat.format(toTimeStamp));
                    fromTimeView.setText(timeFormat.format(fromTimeStamp));
                    toTimeView.setText(timeFormat.format(toTimeStamp));

                    // Every field is prefilled, so all bits are marked at once instead of one by
                    // one through the picker callbacks.
                    reserveButton.setEnabled(true);
                    validFlags = allValidFlags;
                }
                JSONObject itemType = order.optJSONObject("item_type");
                if(itemType == null) itemType = new JSONObject();
                // getPosition returns -1 when the order's type name is not among the spinner
                // entries, and the spinner then keeps its default selection.
                int position = itemTypeAdapter.getPosition(itemType.optString("name", ""));
                if(position >= 0) itemTypeSpinner.setSelection(position);

                try {
                    // Replaces the empty order_id put at the start with the loaded order's id.
                    reservationData.put("order_id", orderID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // For other statuses the calendars switch to GMT only when the reservation has an
            // about object; otherwise they stay in the device zone.
            JSONObject about = reservation.optJSONObject("about");
            if(about != null) {
                TimeZone utcTimeZone = TimeZone.getTimeZone("GMT");

                fromCalendar.setTimeZone(utcTimeZone);
                toCalendar.setTimeZone(utcTimeZone);
                nowCalendar.setTimeZone(utcTimeZone);
            }
        }

        applyFromDateMinimum();
        // orderID is reassigned above, so the lambda needs this effectively final copy.
        String finalOrderID = orderID;
        reserveButton.setOnClickListener(v -> {
            onSubmitClicked(reservationID, finalOrderID, v);
        });
    }

    /**
     * Builds a name-to-id map, shows the names in the spinner, and on selection records the chosen
     * id and sets the type flag. The names follow HashMap key order, not array order, and the
     * listener indexes the same typesList the adapter was given, so the positions line up.
     */
    private void setupItemTypes(JSONArray types) {
        HashMap<String, String> itemTypeMap = parseItemTypes(types);
        List<String> typesList = new ArrayList<>(itemTypeMap.keySet());

        itemTypeAdapter = new ItemTypeAdapter(this, android.R.layout.simple_list_item_1, typesList);
        itemTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itemTypeSpinner = (Spinner2)findViewById(R.id.items);
        itemTypeSpinner.setAdapter(itemTypeAdapter);
        itemTypeSpinner.setOnItemSelectedListener2(new Spinner2.ItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemPosition, long l) {
               String itemTypeName = typesList.get(itemPosition);
               selectedTypeId = itemTypeMap.get(itemTypeName);
               markValidFlags(typeFlag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Runs after the from date changes and during preload. It sets the to-date minimum to the from
     * day, makes the to-date view clickable, and clears a to date that now lies before the from
     * date. For example, a from day of 15 and a to day of 10 in the same month empties the to-date
     * text and clears bit 0x100, which disables the button. toCalendar keeps its old value; only
     * the text and the flag are reset.
     */
    private void updateToDateLimits() {
        // Only year, month and day are set, so toMinCalendar keeps the time it got when it was
        // created.
        toMinCalendar.set(fromCalendar.get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH), fromCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePicker.setMinDate(toMinCalendar);
        toDateView.setOnClickListener(this::onToDateClicked);
        if(fromCalendar.get(Calendar.YEAR) > toCalendar.get(Calendar.YEAR)
                || (fromCalendar.get(Calendar.YEAR) == toCalendar.get(Calendar.YEAR) && fromCalendar.get(Calendar.MONTH) > toCalendar.get(Calendar.MONTH))
                || (fromCalendar.get(Calendar.YEAR) == toCalendar.get(Calendar.YEAR) && fromCalendar.get(Calendar.MONTH) == toCalendar.get(Calendar.MONTH)
                && fromCalendar.get(Calendar.DAY_OF_MONTH) > toCalendar.get(Calendar.DAY_OF_MONTH))) {
            toDateView.setText("");
            clearValidFlags(~toDateFlag);
        }
        // When both calendars fall on the same day and a from time is shown, a to time earlier
        // than the from time is cleared, comparing hour first and then minute, and the to-time
        // picker gets the from time as its minimum.
        if(!fromTimeView.getText().toString().equals("")
                && fromCalendar.get(Calendar.DAY_OF_MONTH) == toCalendar.get(Calendar.DAY_OF_MONTH)
                && fromCalendar.get(Calendar.MONTH) == toCalendar.get(Calendar.MONTH)
                && fromCalendar.get(Calendar.YEAR) == toCalendar.get(Calendar.YEAR)) {

            if (fromCalendar.get(Calendar.HOUR_OF_DAY) > toCalendar.get(Calendar.HOUR_OF_DAY)
                    || (fromCalendar.get(Calendar.HOUR_OF_DAY) == toCalendar.get(Calendar.HOUR_OF_DAY)
                    && fromCalendar.get(Calendar.MINUTE) > toCalendar.get(Calendar.MINUTE))) {
                toTimeView.setText("");
                clearValidFlags(~toTimeFlag);
                if(!fromTimeView.getText().toString().equals("")) {
                    toTimePicker.setMinTime(fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE),
                            fromCalendar.get(Calendar.SECOND));
                }
            }
        }
    }

    /**
     * Runs after the to date is picked. When both dates share a day, it clears a to time earlier
     * than the from time and, once a from time is shown, limits the to-time picker to it. On
     * different days the limit is reset to 00:00:00, so any time is allowed.
     */
    private void updateTimeRange() {
        if(fromCalendar.get(Calendar.DAY_OF_MONTH) == toCalendar.get(Calendar.DAY_OF_MONTH)
                && fromCalendar.get(Calendar.MONTH) == toCalendar.get(Calendar.MONTH)
                && fromCalendar.get(Calendar.YEAR) == toCalendar.get(Calendar.YEAR)) {
                if (fromCalendar.get(Calendar.HOUR_OF_DAY) > toCalendar.get(Calendar.HOUR_OF_DAY)
                    || (fromCalendar.get(Calendar.HOUR_OF_DAY) == toCalendar.get(Calendar.HOUR_OF_DAY)
                    && fromCalendar.get(Calendar.MINUTE) > toCalendar.get(Calendar.MINUTE))) {
                    toTimeView.setText("");
                    clearValidFlags(~toTimeFlag);
                }
                if (!fromTimeView.getText().toString().equals("")) {
                    toTimePicker.setMinTime(fromCalendar.get(Calendar.HOUR_OF_DAY), fromCalendar.get(Calendar.MINUTE), fromCalendar.get(Calendar.SECOND));
                }
        }
        else toTimePicker.setMinTime(0, 0, 0);
    }

    /**
     * Runs after a from time is picked or preloaded, when fromCalendar already holds that hour and
     * minute. Only for a same-day range does it raise the to-time minimum and clear a to time that
     * is now earlier; on different days the to-time minimum is left as it was.
     */
    private void applyFromTime(int hour, int minute, int second) {
        if(fromCalendar.get(Calendar.DAY_OF_MONTH) == toCalendar.get(Calendar.DAY_OF_MONTH)
                && fromCalendar.get(Calendar.MONTH) == toCalendar.get(Calendar.MONTH)
                && fromCalendar.get(Calendar.YEAR) == toCalendar.get(Calendar.YEAR)){
            toTimePicker.setMinTime(hour, minute, second);

            if(fromCalendar.get(Calendar.HOUR_OF_DAY) > toCalendar.get(Calendar.HOUR_OF_DAY)
                    || (fromCalendar.get(Calendar.HOUR_OF_DAY) == toCalendar.get(Calendar.HOUR_OF_DAY)
                    && fromCalendar.get(Calendar.MINUTE) > toCalendar.get(Calendar.MINUTE))) {
                toTimeView.setText("");
                clearValidFlags(~toTimeFlag);
            }
        }
    }

    /**
     * mask is a complement such as ~toTimeFlag, so the AND clears just that bit; for example,
     * 0x11111 & ~0x10000 gives 0x01111, and the button is disabled.
     */
    private void clearValidFlags(int mask) {
        validFlags &= mask;
        reserveButton.setEnabled(validFlags == allValidFlags);
    }

    /**
     * Setting a bit that is already set changes nothing, so picking the same field twice is
     * harmless.
     */
    private void markValidFlags(int flag) {
        validFlags |= flag;
        reserveButton.setEnabled(validFlags == allValidFlags);
    }

    /**
     * Maps each type's name to its id. Entries that are not objects are skipped, a missing id
     * becomes "0", a missing name becomes the empty string, and a repeated name keeps the id of
     * its last entry.
     */
    private HashMap<String, String> parseItemTypes(JSONArray types) {
        HashMap<String, String> itemTypesMap = new HashMap<>();
        for(int i=0; i<types.length(); i++) {

            JSONObject type = types.optJSONObject(i);
            if (type == null) continue;

            String value = type.optString("id", "0");
            String key = type.optString("name", "");

            itemTypesMap.put(key, value);
        }
        return itemTypesMap;
    }

    /**
     * Builds dd/MM/yyyy text from a zero-based month, so day 5 and month 2 give 05/03/ followed by
     * the year. The same listener serves both date pickers, which are told apart by the dialog
     * instance.
     */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        StringBuilder date = new StringBuilder();
        if(day<10) date.append("0");
        date.append(day).append("/");
        if(month<9) date.append("0");
        date.append(month+1).append("/").append(year);


        // A new from date can make the to date or to time invalid, so the to limits are
        // recomputed.
        if(dialog.equals(fromDatePicker)) {
            applyDate(year, month, day, date, fromCalendar, fromDateView, fromTimeView, fromDateFlag, fromTimePicker);
            updateToDateLimits();
        }
        // A new to date changes whether both dates share a day, and that decides the to-time
        // minimum.
        if(dialog.equals(toDatePicker)) {
            applyDate(year, month, day, date, toCalendar, toDateView, toTimeView, toDateFlag, toTimePicker);
            updateTimeRange();
        }
    }

    /**
     * Stores the date in the calendar, shows it, marks its flag, and makes the matching time view
     * open its picker, so outside the preload in onCreate a time can be chosen only after its
     * date.
     */
    private void applyDate(int year, int month, int day, StringBuilder date, Calendar calendar, TextView dateText,
                           TextView timeView, int flag, TimePickerDialog timePicker) {
        // set(year, month, day) leaves the hour and minute already in the calendar unchanged.
        calendar.set(year, month, day);
        dateText.setText(date);
        markValidFlags(flag);

        timeView.setOnClickListener(v -> {
            onTimePickerClicked(timePicker, v);
        });
    }

    /**
     * The from picker's minimum is nowCalendar, captured in onCreate, so earlier days cannot be
     * picked.
     */
    private void applyFromDateMinimum(){
        fromDatePicker.setMinDate(nowCalendar);
    }

    /**
     * Creates the four pickers with this activity as their listener and finds the four text views.
     * Only the from-date view is clickable at first; the others get listeners from
     * updateToDateLimits, applyDate or the order preload in onCreate.
     */
    private void initViews() {
        fromDatePicker = DatePickerDialog.newInstance(this);
        fromDatePicker.setAccentColor(ReservationWaitingListActivity.this.getResources().getColor(R.color.purple));

        fromDateView = (TextView)findViewById(R.id.datesFrom);
        fromDateView.setOnClickListener(v -> onFromDateClicked(v));

        toDatePicker = DatePickerDialog.newInstance(this);
        toDatePicker.setAccentColor(ReservationWaitingListActivity.this.getResources().getColor(R.color.purple));

        toDateView = (TextView)findViewById(R.id.datesTo);

        // The second argument puts the time pickers in 24-hour mode, which matches the HH:mm text.
        fromTimePicker = TimePickerDialog.newInstance(this, true);
        fromTimePicker.setAccentColor(ReservationWaitingListActivity.this.getResources().getColor(R.color.purple));

        fromTimeView = (TextView)findViewById(R.id.timesFrom);

        toTimePicker = TimePickerDialog.newInstance(this, true);
        toTimePicker.setAccentColor(ReservationWaitingListActivity.this.getResources().getColor(R.color.purple));

        toTimeView = (TextView)findViewById(R.id.timesTo);

    }

    /**
     * Formats HH:mm, so 9 and 5 give 09:05; seconds are not shown but are passed on as part of the
     * to-time minimum.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        StringBuilder time = new StringBuilder();
        if(hourOfDay<10) time.append("0");
        time.append(hourOfDay).append(":");
        if(minute<10) time.append("0");
        time.append(minute);

        // applyTime updates fromCalendar first, because applyFromTime compares it with toCalendar.
        if(view.equals(fromTimePicker)) {
            applyTime(hourOfDay, minute, time, fromCalendar, fromTimeView, fromTimeFlag);
            applyFromTime(hourOfDay, minute, second);
        }
        if(view.equals(toTimePicker)) applyTime(hourOfDay, minute, time, toCalendar, toTimeView, toTimeFlag);
    }

    /**
     * Only hour and minute are set, so the seconds keep whatever value the calendar already held.
     */
    private void applyTime(int hourOfDay, int minute, StringBuilder time, Calendar calendar, TextView timeView, int flag) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        timeView.setText(time);

        markValidFlags(flag);
    }

    /**
     * Any result allows submitting again. For request 1001, it stores the registration screen's
     * outcome; when a response is reported, this screen closes and forwards it through
     * onBackPressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        submitting = false;
        if (resultCode == RESULT_OK) {
            if(data == null) return;
            if (requestCode == 1001) {
                reservationFromResponse = data.getBooleanExtra("reservation_from_response", false);
                reservationResponseData = data.getStringExtra("reservation_response_data");
                if(reservationFromResponse) onBackPressed();
            }
        }
    }

    private void onToDateClicked(View v) {
        toDatePicker.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    private void onFromTimeClicked(View v) {
        fromTimePicker.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    private void onToTimeClicked(View v) {
        toTimePicker.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    /**
     * The submitting flag ignores every tap after the first until onActivityResult clears it.
     */
    private void onSubmitClicked(String reservationID, String orderID, View v) {
        if(!submitting) {
            submitting = true;
            submitReservation(reservationID, orderID);
        }
    }

    private void onTimePickerClicked(TimePickerDialog picker, View v) {
        picker.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    private void onFromDateClicked(View v) {
        fromDatePicker.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Fills reservationData with the dates in seconds (milliseconds divided by 1000), the selected
     * type, the comment, the ids and the count, then opens the registration screen with request
     * code 1001, which onActivityResult checks. A JSONException is only logged, and the screen
     * still opens with whatever was put.
     */
    private void submitReservation(String reservationID, String orderID) {
        JSONObject waitingDates = new JSONObject();
        try {
            waitingDates.put("from", fromCalendar.getTimeInMillis()/1000);
            waitingDates.put("to", toCalendar.getTimeInMillis()/1000);
            reservationData.put("waiting_dates", waitingDates);
            reservationData.put("type_id", selectedTypeId);
            reservationData.put("comment", commentView.getText());
            // order_id is written twice here, and the later put with orderID is the value sent.
            reservationData.put("order_id", "");
            reservationData.put("device_id", UserSession.deviceId);
            reservationData.put("user_id", UserSession.userId);
            reservationData.put("reservation_id", reservationID);
            reservationData.put("order_id", orderID);
            reservationData.put("count", counterView.getCurrentCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent result = new Intent(this, ReservationRegistrationActivity.class);
        result.putExtra("reservation_initial_data", reservationData.toString());
        result.putExtra("reservation_type", 2);
        startActivityForResult(result, 1001);
    }

    /**
     * Always returns RESULT_OK with the two response values, which are false and the empty string
     * unless onActivityResult replaced them.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("reservation_from_response", reservationFromResponse);
        intent.putExtra("reservation_response_data", reservationResponseData);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

}
