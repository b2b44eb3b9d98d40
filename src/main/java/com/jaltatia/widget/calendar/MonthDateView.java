/*
 * Draws one month and turns taps into day choices: onDraw puts day d in cell firstColumn + d - 1
 * of the grid, and dayAt inverts that mapping for touches. Each setter changes the shown month,
 * the selection or the marks, then calls invalidate so the next draw shows the change.
 */
package com.jaltatia.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month as a grid of 7 columns (Sunday first) and up to 6 rows. Marked days carry a dot, the
 * selected day a filled circle; a tapped day becomes the selected one and goes to the listener.
 */
public class MonthDateView extends View {

    private static final int COLUMNS = 7;
    /**
     * Six rows fit every month: a 31-day month starting on a Saturday fills cells 6 to 36,
     * reaching the sixth row.
     */
    private static final int ROWS = 6;

    public int shownYear;
    /** 1 to 12. */
    public int shownMonth;
    /** 0 when no day of the shown month is selected. */
    public int selectedDay;
    /**
     * setMarkedDays replaces null with an empty list.
     */
    public List<Integer> markedDays = new ArrayList<>();
    /**
     * Both listeners, when set, hear the same tap.
     */
    public MonthDateClickListener monthDateClickListener;
    public DateClickListener dateClickListener;
    /** The older calendar's highlighted day of the shown month, 0 for none. */
    public int markedDay;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Day under the last ACTION_DOWN, 0 when the press was outside the month's days.
     */
    private int downDay;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Calendar today = Calendar.getInstance();
        shownYear = today.get(Calendar.YEAR);
        // Calendar months count from 0, hence the +1 to keep shownMonth in 1 to 12.
        shownMonth = today.get(Calendar.MONTH) + 1;
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        markPaint.setColor(Color.rgb(0x5B, 0x87, 0xC8));
        selectedPaint.setColor(Color.rgb(0x5B, 0x87, 0xC8));
    }

    /** Number of days in the month (1 to 12) of the year. */
    public static int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field so nothing of the current time leaks in; month - 1 maps 1 to 12
        // onto Calendar's 0 to 11, e.g. (2024, 2) gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void setMonthDateClickListener(MonthDateClickListener listener) {
        this.monthDateClickListener = listener;
    }

    /**
     * Same name as the other setter, but it fills dateClickListener; both listeners can be set at
     * once.
     */
    public void setMonthDateClickListener(DateClickListener listener) {
        this.dateClickListener = listener;
    }

    /** Same as getMonthDays. */
    public static int getSpeMonthDays(int year, int month) {
        return getMonthDays(year, month);
    }

    public void setSelectedDayInfo(CalendarDay day) {
        setSelectedDayInfo(new OneDayInfo(day.getYear(), day.getMonth(), day.getDay()));
    }

    public CalendarDay getSelectedDayInfo() {
        // Day is 0 when nothing is selected, so the result is then not a real date.
        return new CalendarDay(shownYear, shownMonth, selectedDay);
    }

    public int getSelectedYear() {
        return shownYear;
    }

    public int getSelectedMonth() {
        return shownMonth;
    }

    public void setMarkedDay(CalendarDay day) {
        // Only the day number is kept, so it is highlighted in whatever month is shown.
        markedDay = day.getDay();
        invalidate();
    }

    public int getMarkedDay() {
        return markedDay;
    }

    public void showLastMonth() {
        // Steps from the shown month, e.g. January 2024 to December 2023; setSelectedMonth then
        // clears the selection.
        CalendarDay month = getSelectedDayInfo();
        month.previousMonth();
        setSelectedMonth(month.getYear(), month.getMonth());
    }

    public void showNextMonth() {
        CalendarDay month = getSelectedDayInfo();
        month.nextMonth();
        setSelectedMonth(month.getYear(), month.getMonth());
    }

    /** Shows the day's month with the day selected. */
    public void setSelectedDayInfo(OneDayInfo dayInfo) {
        shownYear = dayInfo.getYear();
        shownMonth = dayInfo.getMonth();
        selectedDay = dayInfo.getDay();
        invalidate();
    }

    /** Shows the month with no day selected. */
    public void setSelectedMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        selectedDay = 0;
        invalidate();
    }

    public void setNotSelected() {
        selectedDay = 0;
        invalidate();
    }

    /** The days of the shown month to mark; null marks none. */
    public void setMarkedDays(List<Integer> days) {
        markedDays = days == null ? new ArrayList<>() : days;
        invalidate();
    }

    /** Column of the month's first day, 0 for Sunday. */
    private int firstColumn() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(shownYear, shownMonth - 1, 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so this gives 0 to 6; March 2024
        // starts on a Friday, giving 5.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height, the grid keeps 6:7 proportions, e.g. a width of 700 gives a
        // height of 600.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width * ROWS / COLUMNS;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        int first = firstColumn();
        int days = getMonthDays(shownYear, shownMonth);
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int day = 1; day <= days; day++) {
            // Example: March 2024 has first = 5, so day 10 sits in cell 14, which is column 0 of
            // row 2.
            int cell = first + day - 1;
            float centerX = (cell % COLUMNS + 0.5f) * cellWidth;
            float centerY = (cell / COLUMNS + 0.5f) * cellHeight;
            // markedDay is drawn exactly like the selected day.
            boolean selected = day == selectedDay || day == markedDay;
            if (selected) {
                canvas.drawCircle(centerX, centerY, radius, selectedPaint);
            }
            // The paint is shared across days and also draws dots, so its color is reset for each
            // day.
            textPaint.setColor(selected ? Color.WHITE : Color.DKGRAY);
            // Shifting by half of ascent plus descent centers the digits vertically on centerY.
            canvas.drawText(String.valueOf(day), centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            if (markedDays.contains(day)) {
                // A small dot below the number, drawn white on a filled circle and in the mark
                // color otherwise.
                canvas.drawCircle(centerX, centerY + radius * 0.75f, radius / 8, selected ? textPaint : markPaint);
            }
        }
    }

    /** The day under the point, 0 outside the month's days. */
    private int dayAt(float x, float y) {
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        // Inverse of onDraw's layout: in March 2024, row 2 and column 0 give 14 + 0 - 5 + 1 = 10;
        // cells before the first day or past the last give 0.
        int day = row * COLUMNS + column - firstColumn() + 1;
        return day >= 1 && day <= getMonthDays(shownYear, shownMonth) ? day : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downDay = dayAt(event.getX(), event.getY());
            // Returning true on the down is what makes the view receive the matching up.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = dayAt(event.getX(), event.getY());
            // A press that slides to another day, or lands outside the days, selects nothing.
            if (day != 0 && day == downDay) {
                selectedDay = day;
                invalidate();
                if (monthDateClickListener != null) {
                    monthDateClickListener.onDateClick(shownYear, shownMonth, day);
                }
                if (dateClickListener != null) {
                    dateClickListener.onDateClick(new CalendarDay(shownYear, shownMonth, day));
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
