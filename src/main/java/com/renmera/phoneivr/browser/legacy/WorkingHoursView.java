/*
 * Builds a collapsible weekly hours panel in code: a status line at the top and seven rows, each a
 * day label and an hours label lined up by a barrier. initialize must be called once before the
 * other public methods, because it allocates the id array, creates every child and hides the 14
 * row labels through a Group. A tap on the panel toggles that group and swaps the status line's
 * end icon. Rows are filled either by setSchedule, which formats timestamp hours and works out
 * open or closed, or by setDaysWithTextAndStatus, which shows preformatted hour strings.
 */
package com.renmera.phoneivr.browser.legacy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.renmera.phoneivr.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import app.helpers.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkingHoursView extends ConstraintLayout {



    /**
     * One slot per schedule row; both fill loops stop after seven entries even if the array is
     * longer.
     */
    private final TextView dayLabels[] =  new TextView[7];
    private final TextView hoursLabels[] =  new TextView[7];

    private Barrier barrier;
    private Group hoursGroup;
    private TextView statusView;
    /**
     * True while the rows are hidden: toggleHours shows them when this is true and then clears it,
     * so the first tap after initialize expands.
     */
    private boolean expanded= true;
    /**
     * Drawable resource ids for the status line; toggleHours treats 0 as no icon.
     */
    private int startIconRes;
    private int collapsedIconRes;
    private int expandedIconRes;
    private SimpleDateFormat localFormat;
    private DateFormatSymbols weekdaySymbols;
    private SimpleDateFormat utcFormat;
    /**
     * Fourteen ids: the day labels fill indexes 0 to 6 and the hours labels 7 to 13, all handed to
     * hoursGroup so one visibility call shows or hides every row.
     */
    private int[] referencedIds;

    public WorkingHoursView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An END barrier placed after the day labels it references (set in createDayViews), so every
     * hours label starts at the same x, past the longest day name.
     */
    private void addBarrier(){
        barrier = new Barrier(getContext());
        barrier.setId(View.generateViewId());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        barrier.setLayoutParams(params);
        barrier.setType(Barrier.END);
        addView(barrier);
    }

    private void createDayViews(){

        int refDayLabels[] = new int[dayLabels.length];

        for (int i = 0; i< dayLabels.length; i++){
            dayLabels[i]  = new TextView(getContext());
            dayLabels[i].setId(View.generateViewId());
            // setTextViewParams gives a 16dp start margin; the following statement replaces it
            // with 64dp, indenting the day column.
            setTextViewParams(dayLabels[i]);
            ((MarginLayoutParams) dayLabels[i].getLayoutParams()).setMarginStart(AppHelper.dpToPx(64));


            addView(dayLabels[i]);
            ConstraintSet set = new  ConstraintSet();
            set.clone(this);
            set.connect(dayLabels[i].getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(dayLabels[i].getId(), ConstraintSet.END, barrier.getId(), ConstraintSet.START);
            // Row 0 hangs below the status line and each later row below the one before, stacking
            // the seven days top to bottom.
            set.connect(dayLabels[i].getId(), ConstraintSet.TOP, i>0? dayLabels[i-1].getId() : statusView.getId(), ConstraintSet.BOTTOM);
            set.setHorizontalBias(dayLabels[i].getId(), 0);
            set.applyTo(this);

            refDayLabels[i] = dayLabels[i].getId();
            referencedIds[i] = dayLabels[i].getId();
        }

        barrier.setReferencedIds(refDayLabels);
    }

    private void createStatusView() {
        statusView  = new TextView(getContext(), null, 0, R.style.TextViewReservationHomeBold);
        statusView.setId(View.generateViewId());
        statusView.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusView.setLayoutParams(params);
        ((MarginLayoutParams)statusView.getLayoutParams()).topMargin = 0;
        statusView.setCompoundDrawablePadding(AppHelper.dpToPx(16));
        int padding = AppHelper.dpToPx(8);
        statusView.setPadding(padding, padding, padding, padding);
        addView(statusView);

        ConstraintSet set = new ConstraintSet();
        set.clone(this);
        set.connect(statusView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        set.connect(statusView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        set.connect(statusView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        set.setHorizontalBias(statusView.getId(), 0);
        set.applyTo(this);
    }


    private void createHoursViews(){
        for (int i=0;i< hoursLabels.length;i++){

            hoursLabels[i] = new TextView(getContext());
            hoursLabels[i].setId(View.generateViewId());
            setTextViewParams(hoursLabels[i]);

            addView(hoursLabels[i]);
            ConstraintSet set = new ConstraintSet();
            set.clone(this);
            set.connect(hoursLabels[i].getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(hoursLabels[i].getId(), ConstraintSet.START, barrier.getId(), ConstraintSet.END);
            set.connect(hoursLabels[i].getId(), ConstraintSet.TOP, i>0? hoursLabels[i-1].getId() : statusView.getId(), ConstraintSet.BOTTOM);
            set.setHorizontalBias(hoursLabels[i].getId(), 0);
            set.applyTo(this);

            referencedIds[dayLabels.length+i] = hoursLabels[i].getId();
        }
        hoursGroup.setReferencedIds(referencedIds);
    }

    private void createGroup() {
       hoursGroup = new Group(getContext());
       hoursGroup.setId(View.generateViewId());
        hoursGroup.setLayoutParams( new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(hoursGroup);
    }


    private void buildLayout() {
        // Order matters: the day rows need the status view and the barrier to anchor to, and the
        // hours rows need the group and the day ids already in referencedIds.
        createGroup();
        createStatusView();
        addBarrier();
        createDayViews();
        createHoursViews();
    }


    public void initialize(){
        // Must come before buildLayout, which writes into this array.
        referencedIds = new int[dayLabels.length + hoursLabels.length];
        buildLayout();

        hoursGroup.setVisibility(GONE);
        // Zero-padded 24-hour strings, so plain string comparison orders times correctly, e.g.
        // "09:30" < "17:00" < "23:15".
        localFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        utcFormat =   new SimpleDateFormat("HH:mm", Locale.getDefault());
        weekdaySymbols = new DateFormatSymbols();

        this.setOnClickListener(this::onHoursClicked);

    }

    /**
     * Each entry's day (0..6) picks the weekday name, and hour_start and hour_end are seconds
     * since the epoch; a zero or missing value in either marks the day closed. Only the entry
     * whose weekday is today in the given zone sets the status line.
     */
    @SuppressLint("SetTextI18n")
    public void setSchedule(JSONArray schedule, String timezone) {

        TimeZone locTz = TimeZone.getTimeZone(timezone);
        TimeZone utcTz = TimeZone.getTimeZone("GTM");
        Calendar calendar = Calendar.getInstance(locTz);
        Calendar utcCalendar = Calendar.getInstance(Locale.getDefault());
        // Calendar numbering, 1 for Sunday to 7 for Saturday, matched against each entry's weekDay
        // below.
        int todayGlobal =calendar.get(Calendar.DAY_OF_WEEK);

        localFormat.setTimeZone(locTz);
        utcFormat.setTimeZone(utcTz);

        // Current time in the given zone, e.g. "14:05", used for every open/closed check in the
        // loop.
        String currentHoursStr = localFormat.format(calendar.getTime());

        for (int i =0; i<schedule.length() && i< dayLabels.length; i++){
            JSONObject obj = schedule.optJSONObject(i);

            if (obj == null){
                // Null entries are skipped, and their rows keep whatever text they had.
                continue;
            }

            int day = obj.optInt("day", 0);
            // Maps day 0..6 to Calendar's 1..7, e.g. 0 becomes 1 (Sunday) and 6 becomes 7; this is
            // also the index into getShortWeekdays, whose slot 0 is unused.
            int weekDay = (day%7) + 1;

            // Seconds scaled to milliseconds; a missing key gives 0.
            long hourStart = obj.optLong("hour_start", 0) * 1000;
            long hourEnd = obj.optLong("hour_end", 0) * 1000;


            String hours;
            SpannableString openClosedText;

            if (hourStart != 0 && hourEnd != 0) {
                utcCalendar.setTimeInMillis(hourStart);
                String localHourStart = utcFormat.format(utcCalendar.getTime());
                utcCalendar.setTimeInMillis(hourEnd);
                String localHourEnd = utcFormat.format(utcCalendar.getTime());


                hours = localHourStart + " - " + localHourEnd;

                // Open when now is in [start, end), e.g. 09:00-17:00 at 14:05; or when the range
                // crosses midnight (start > end, e.g. 22:00-02:00) and now is at or after start,
                // e.g. 23:10; or when the previous entry's overnight range still covers now.
                if ((currentHoursStr.compareTo(localHourStart) >= 0 &&
                        currentHoursStr.compareTo(localHourEnd) < 0)
                        || (currentHoursStr.compareTo(localHourStart)>=0 &&
                        localHourStart.compareTo(localHourEnd) > 0) ||
                        (isOpenFromPreviousDay(currentHoursStr, schedule, i, calendar))){
                    openClosedText = buildOpenText();
                }else openClosedText = buildClosedText();
            }else {
                // A closed day can still read as open now if the previous entry's overnight hours
                // reach into the current time.
                hours = getContext().getString(R.string.Closed).toUpperCase();

                if (!isOpenFromPreviousDay(currentHoursStr, schedule, i, calendar))
                    openClosedText = buildClosedText();
                else openClosedText=  buildOpenText();
            }
            hoursLabels[i].setText(hours);

            String weekDayFullStr = weekdaySymbols.getShortWeekdays()[weekDay];
            dayLabels[i].setText(weekDayFullStr);

            // Only today's row is bolded and drives the status line; if no entry matches, the
            // status keeps its earlier text.
            if (weekDay== todayGlobal){
                dayLabels[i].setTypeface(Typeface.DEFAULT_BOLD);
                hoursLabels[i].setTypeface(Typeface.DEFAULT_BOLD);
                statusView.setText(openClosedText);
                // The colored span is exclusive at both ends, so the appended hours keep the
                // default color.
                statusView.append(" "+hours);
                onTodayUpdated();
            }
        }
    }

    private void onTodayUpdated(){

    }

    private boolean isOpenFromPreviousDay(String currentHoursStr, JSONArray schedule, int i, Calendar calendar) {

        // The previous entry is i-1, wrapping to the last entry when i is 0; with 7 entries and i
        // = 0 it reads index 6.
        JSONObject prevDay =  schedule.optJSONObject((i==0? schedule.length() : i)-1);
        if (prevDay == null){
            return false;
        }


        long startHourPrev = prevDay.optLong("hour_start", 0) * 1000;
        long endHourPrev = prevDay.optLong("hour_end", 0)*1000;
        boolean pastDayWrapping = false;
        // True only for an overnight previous range with now before both ends: 22:00-02:00 at
        // 01:30 gives true, and at 03:00 gives false because 03:00 is not before 02:00.
        if (startHourPrev != 0 && endHourPrev!=0){
            // Reuses the caller's calendar; setSchedule has already read today and the current
            // time from it, so moving its time here does not change those values.
            calendar.setTimeInMillis(startHourPrev);
            String startHourPrevStr =  utcFormat.format(calendar.getTime());
            calendar.setTimeInMillis(endHourPrev);
            String endHourPrevStr =  utcFormat.format(calendar.getTime());

            // check if hours intersect next day
            pastDayWrapping = (startHourPrevStr.compareTo(endHourPrevStr) > 0 &&
                    (currentHoursStr.compareTo(startHourPrevStr) < 0) &&
                    (currentHoursStr.compareTo(endHourPrevStr) < 0));
        }
        return pastDayWrapping;
    }

    private void onHoursClicked(View view) {
        toggleHours();
    }

    private void toggleHours(){

        // Expanding shows the rows with expandedIconRes at the end, and collapsing hides them with
        // collapsedIconRes; the start icon is kept either way.
        if (expanded){
            hoursGroup.setVisibility(VISIBLE);
            statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(startIconRes == 0 ? null : ContextCompat.getDrawable(getContext(),
                            startIconRes),
                    null,
                    expandedIconRes == 0 ? null : ContextCompat.getDrawable(getContext(),
                    expandedIconRes),null);
            expanded=false;
        }else {
            hoursGroup.setVisibility(GONE);
            statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(startIconRes == 0 ? null : ContextCompat.getDrawable(getContext(),
                            startIconRes), null,
                    collapsedIconRes == 0 ? null : ContextCompat.getDrawable(getContext(),
                    collapsedIconRes), null );
            expanded=true;
        }
    }

    /**
     * Both status spans cover the whole localized string, red for closed and green for open.
     */
    private SpannableString buildClosedText() {
        String closedStr = getContext().getString(R.string.Closed_Now);
        SpannableString closedString = new SpannableString(closedStr);
        closedString.setSpan(new ForegroundColorSpan(Color.RED),
                0, closedStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return closedString;
    }

    private SpannableString buildOpenText() {
        String openStr = getContext().getString(R.string.Open_Now);
        SpannableString openString = new SpannableString(openStr);
        openString.setSpan(new ForegroundColorSpan(Color.GREEN),
                0, openStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return openString;
    }


    private void setTextViewParams(TextView view){
        // Shared look for all fourteen row labels: one line ellipsized at the end, 18sp black
        // text, and 16dp margins on both sides.
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
        params.setMarginEnd(AppHelper.dpToPx(16));
        params.setMarginStart(AppHelper.dpToPx(16));
        view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setSingleLine(true);
        view.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }


    // PUBLIC

    @SuppressLint("SetTextI18n")
    public void setDaysWithTextAndStatus(JSONArray schedule){

        // A null or empty array leaves every row untouched. Otherwise hours show the raw
        // hour_start and hour_end strings joined by "-" when status is 1, and a grey Closed for
        // any other status.
        if (schedule == null || schedule.length() <= 0) {
            return;
        }

        // Today is taken in the device's default zone, unlike setSchedule, which uses the zone
        // passed to it.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int todayGlobal =calendar.get(Calendar.DAY_OF_WEEK);

        // keeps the last parsed weekday when an entry is missing
        int weekDay = 0;

        for (int i =0; i<schedule.length() && i< dayLabels.length; i++){
            JSONObject obj = schedule.optJSONObject(i);

            if (obj != null){
                int day = obj.optInt("day", 0);
                weekDay = (day%7) + 1;

                dayLabels[i].setText(weekdaySymbols.getShortWeekdays()[weekDay]);

                int status = obj.optInt("status", 0);

                if (status == 1){
                    hoursLabels[i].setText(obj.optString("hour_start", "")+
                            "-"+obj.optString("hour_end", ""));
                }else {
                    hoursLabels[i].setTextColor(ContextCompat.getColor(getContext(),R.color.grey_text ));
                    hoursLabels[i].setText(R.string.Closed);
                }
            }

            // For a null entry, weekDay still holds the previous entry's day, so that row is
            // compared as if it were that day.
            if (weekDay==todayGlobal){
                dayLabels[i].setTypeface(Typeface.DEFAULT_BOLD);
                hoursLabels[i].setTypeface(Typeface.DEFAULT_BOLD);
                statusView.setText(dayLabels[i].getText()+" "+hoursLabels[i].getText());
            }
        }
    }

    public void setIcons(int startIcon,
                         int collapsedIcon,
                         int expandedIcon){
        // Does nothing before initialize has created statusView. The collapsed icon is applied at
        // once because the rows start hidden.
        if (statusView != null){
            startIconRes = startIcon;
            collapsedIconRes= collapsedIcon;
            this.expandedIconRes = expandedIcon;

            statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(getContext().getDrawable(startIconRes),
                    null,
                    getContext().getDrawable(collapsedIconRes),
                    null );
        }
    }

}
