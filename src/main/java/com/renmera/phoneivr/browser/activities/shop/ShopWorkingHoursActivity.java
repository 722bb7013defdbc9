/*
 * Shows a business's weekly opening hours, which arrive as a JSON array in the launching intent.
 * onCreate binds seven rows of day, start and end views plus the locale's weekday symbols, then
 * calls loadWorkingHours. That method sets the header from the business name and parses the array,
 * and fillSchedule writes each entry into the row at its array position. If either extra is
 * missing or the JSON does not parse, a toast is shown and the activity finishes.
 */
package com.renmera.phoneivr.browser.activities.shop;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.renmera.phoneivr.R;

import java.text.DateFormatSymbols;

import app.base.ToolbarActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopWorkingHoursActivity extends ToolbarActivity {

    /**
     * Index i across the three arrays forms one schedule row.
     */
    private final TextView[] dayViews = new TextView[7];
    private final TextView[] hourStartViews = new TextView[7];
    private final TextView[] hourEndViews = new TextView[7];
    private JSONArray workingHours;
    private TextView headerView;
    private DateFormatSymbols dateSymbols;

    private String getWeekdayName(int day) {
        return dateSymbols.getShortWeekdays()[day];
    }

    private void loadWorkingHours() {
        Intent intent = getIntent();
        String workingHoursJson = intent.getStringExtra("browser.activities.shop.working.hours");
        String businessName = intent.getStringExtra("browser.activities.shop.business.name");
        boolean success = false;

        // success becomes true only when both extras are present, and returns to false on a parse
        // error.
        if (workingHoursJson != null && businessName != null) {
            success = true;
            // The header is set before parsing, so it is already filled if the array then fails
            // and the screen closes.
            setBusinessName(businessName);

            try {
                workingHours = new JSONArray(workingHoursJson);
                fillSchedule();
            } catch (JSONException e) {
                success = false;
                e.printStackTrace();
            }
        }

        if (!success) {
            Toast.makeText(this, R.string.Oops_Something_went_wrong_Try_later, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void setBusinessName(String name) {
        String header = String.format(getString(R.string.Working_Schedule_for_x), name);
        headerView.setText(header);
    }

    private void fillSchedule() {
        // Rows are filled by array position, not by the day value, so the array must list at most
        // seven entries in display order; rows for null entries keep their layout text.
        for (int i = 0; i < workingHours.length(); i++) {
            JSONObject dayInfo = workingHours.optJSONObject(i);

            if (dayInfo != null) {
                // A missing status reads as 0, which counts as closed.
                boolean isOpen = dayInfo.optInt("status", 0) == 1;
                // Maps day 0 to 6 onto indexes 1 to 7 of the short weekday table, where 1 is
                // Sunday: day 0 gives Sunday, day 6 gives Saturday, and day 7 wraps to Sunday.
                int dayIndex = dayInfo.optInt("day", 0) % 7 + 1;
                dayViews[i].setText(getWeekdayName(dayIndex));
                if (isOpen) {
                    hourStartViews[i].setText(dayInfo.optString("hour_start", ""));
                    hourEndViews[i].setText(dayInfo.optString("hour_end", ""));
                } else {
                    // Closed days show dashes and disabled views in all three columns.
                    dayViews[i].setEnabled(false);
                    hourStartViews[i].setText("-");
                    hourStartViews[i].setEnabled(false);
                    hourEndViews[i].setText("-");
                    hourEndViews[i].setEnabled(false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shop_template);
        setContentLayout(R.layout.content_shop_working_days);
        super.onCreate(savedInstanceState);
        setTitle(R.string.Working_Schedule);
        headerView = findViewById(R.id.header);
        dayViews[0] = findViewById(R.id.day1);
        dayViews[1] = findViewById(R.id.day2);
        dayViews[2] = findViewById(R.id.day3);
        dayViews[3] = findViewById(R.id.day4);
        dayViews[4] = findViewById(R.id.day5);
        dayViews[5] = findViewById(R.id.day6);
        dayViews[6] = findViewById(R.id.day7);
        hourStartViews[0] = findViewById(R.id.hour1);
        hourStartViews[1] = findViewById(R.id.hour2);
        hourStartViews[2] = findViewById(R.id.hour3);
        hourStartViews[3] = findViewById(R.id.hour4);
        hourStartViews[4] = findViewById(R.id.hour5);
        hourStartViews[5] = findViewById(R.id.hour6);
        hourStartViews[6] = findViewById(R.id.hour7);
        hourEndViews[0] = findViewById(R.id.hour11);
        hourEndViews[1] = findViewById(R.id.hour12);
        hourEndViews[2] = findViewById(R.id.hour13);
        hourEndViews[3] = findViewById(R.id.hour14);
        hourEndViews[4] = findViewById(R.id.hour15);
        hourEndViews[5] = findViewById(R.id.hour16);
        hourEndViews[6] = findViewById(R.id.hour17);
        // Created before loadWorkingHours because fillSchedule reads it; weekday names follow the
        // default locale.
        dateSymbols = new DateFormatSymbols();
        loadWorkingHours();
    }

}
