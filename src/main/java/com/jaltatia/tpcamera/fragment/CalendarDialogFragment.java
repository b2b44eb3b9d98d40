/*
 * Shows a month calendar in a dialog near the top of the screen, with previous and next arrows and
 * a year-month header. Callers set the selected day, marked days, listeners and an arrow state
 * before the dialog is built, and onCreateDialog then fixes the date range and wires the views. In
 * MODE_SINGLE an arrow click only calls MonthNavCallback, so the caller changes the month through
 * setHeaderText and re-enables arrows through the enable setters. In MODE_MULTI the view pages
 * itself between minDay and maxDay. Clicking a date reports it and runs onDismiss, which clears
 * the state kept for one showing.
 */
package com.jaltatia.tpcamera.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.skylight.R;
import com.jaltatia.tpcamera.utils.log.Logger;
import com.jaltatia.widget.calendar.CalendarDay;
import com.jaltatia.widget.calendar.DateClickListener;
import com.jaltatia.widget.calendar.DateSelectListener;
import com.jaltatia.widget.calendar.DismissListener;
import com.jaltatia.widget.calendar.MonthDateView;
import com.jaltatia.widget.calendar.MonthNavCallback;

import java.util.ArrayList;
import java.util.Calendar;

public class CalendarDialogFragment extends DialogFragment {
    private final int topGravity = Gravity.TOP;
    private ImageView lastMonthView;
    private ImageView nextMonthView;
    private TextView monthInfoView;
    private MonthDateView monthDateView;
    /**
     * Applied to the view only in initViews, so it must be set before the dialog is created.
     */
    private CalendarDay selectedDay;
    private ArrayList<CalendarDay> markedDays;
    private CalendarDay minDay;
    private CalendarDay maxDay;
    private DisplayMetrics metrics;
    private DateSelectListener dateSelectListener;
    private DismissListener dismissListener;
    private MonthNavCallback monthNavCallback;
    private int mode = MODE_SINGLE;
    /**
     * Read once in initViews and put back to NAV_STATE_NONE by onDismiss, so it must be set again
     * before each showing.
     */
    private int navState = NAV_STATE_NONE;
    /**
     * Last arrow pressed: 0 for previous, 1 for next. At a bound, updateHeader keeps only the
     * arrow that just reached it disabled.
     */
    private int direction = 1;
    public static final int MODE_SINGLE = 1;
    public static final int MODE_MULTI = 0;
    private static final int NAV_STATE_NONE = 0;
    private static final int NAV_STATE_LEFT = 1;
    private static final int NAV_STATE_RIGHT = 2;
    private static final int NAV_STATE_LEFT_RIGHT = 3;

    /**
     * Months here are one-based and Calendar.MONTH is zero-based, hence the +1: a Calendar.MONTH
     * of 0 becomes month 1. maxDay is today.
     */
    private void initDateRange() {
        minDay = new CalendarDay(1970, 1, 1);
        maxDay = new CalendarDay(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Must run after initDateRange, because updateHeader below compares against minDay and maxDay
     * in MODE_MULTI. The selected day serves as both the selected-day info and the marked day, and
     * the marked days go in as day-of-month numbers.
     */
    private void initViews(View view) {
        lastMonthView = (ImageView) view.findViewById(R.id.iv_last_month);
        nextMonthView = (ImageView) view.findViewById(R.id.iv_next_month);
        monthInfoView = (TextView) view.findViewById(R.id.tv_month_info);
        monthDateView = (MonthDateView) view.findViewById(R.id.calendar_month_days);
        monthDateView.setSelectedDayInfo(selectedDay);
        monthDateView.setMarkedDay(selectedDay);
        monthDateView.setMarkedDays(toDayNumbers(markedDays));
        // A navState value outside the four constants matches no branch and leaves both arrows as
        // the layout set them.
        if (navState == NAV_STATE_LEFT) {
            setLastMonthEnabled(true);
            setNextMonthEnabled(false);
        } else if (navState == NAV_STATE_RIGHT) {
            setLastMonthEnabled(false);
            setNextMonthEnabled(true);
        } else if (navState == NAV_STATE_LEFT_RIGHT) {
            setLastMonthEnabled(true);
            setNextMonthEnabled(true);
        } else if (navState == NAV_STATE_NONE) {
            setLastMonthEnabled(false);
            setNextMonthEnabled(false);
        }
        updateHeader();

        monthDateView.invalidate();
        monthDateView.setMonthDateClickListener(new DateClickListener() {
            @Override
            public void onDateClick(CalendarDay day) {
                // dateSelectListener must be set before a date can be clicked, and the onDismiss
                // call that follows also needs dismissListener.
                dateSelectListener.onDateSelected(day);
                onDismiss(getDialog());
            }
        });
        lastMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow is disabled at once. In MODE_SINGLE it stays that way until the caller
                // re-enables it, and in MODE_MULTI updateHeader re-enables it unless the new month
                // is a bound's month.
                lastMonthView.setEnabled(false);
                direction = 0;
                // The probe day takes the shown year and month plus minDay's day of month, so only
                // year and month can differ from the bound. If the check fails, nothing moves and
                // the arrow stays disabled.
                if (mode == MODE_SINGLE) {
                    monthNavCallback.onPreviousMonth();
                } else if (mode == MODE_MULTI) {
                    // "> 0" means the shown month is after the month of minDay, so paging back
                    // stops at the month of the lower bound.
                    if (new CalendarDay(monthDateView.getSelectedYear(), monthDateView.getSelectedMonth(),
                            minDay.getDay()).compareTo(minDay) > 0) {
                        monthDateView.showLastMonth();
                        updateHeader();
                    }
                }
            }
        });
        nextMonthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextMonthView.setEnabled(false);
                direction = 1;
                if (mode == MODE_SINGLE) {
                    monthNavCallback.onNextMonth();
                } else if (mode == MODE_MULTI) {
                    // "< 0" means the shown month is before the month of maxDay, which is today.
                    if (new CalendarDay(monthDateView.getSelectedYear(), monthDateView.getSelectedMonth(),
                            maxDay.getDay()).compareTo(maxDay) < 0) {
                        // Moves one month forward, and updateHeader then re-enables both arrows
                        // unless this is maxDay's month.
                        monthDateView.showNextMonth();
                        updateHeader();
                    }
                }
            }
        });
    }

    /**
     * Keeps only each day's day of month and drops year and month, so days 3 and 17 of any months
     * give [3, 17]. A null list gives null, and an empty list gives an empty one.
     */
    private ArrayList toDayNumbers(ArrayList<CalendarDay> daysList) {
        ArrayList daysNumberList = null;
        if (daysList != null) {
            daysNumberList  = new ArrayList<>();
            for (CalendarDay day : daysList) {
                daysNumberList.add(day.getDay());
            }
        }
        return daysNumberList;
    }


    /**
     * The header is the year, a dash and a two-digit month: month 7 gives "07" and month 11 stays
     * "11".
     */
    private void updateHeader() {
        StringBuffer dateBuffer = new StringBuffer();
        dateBuffer.append(monthDateView.getSelectedYear()).append("-");
        if (monthDateView.getSelectedMonth() < 10) dateBuffer.append("0");
        dateBuffer.append(monthDateView.getSelectedMonth());
        monthInfoView.setText(dateBuffer.toString());
        // Disable the arrow that would leave the allowed date range
        if (mode == 0) {
            CalendarDay calendarDay = monthDateView.getSelectedDayInfo();
            // An arrow is disabled only when the shown month is a bound's month, and only when it
            // is the arrow just pressed.
            if (new CalendarDay(monthDateView.getSelectedYear(), monthDateView.getSelectedMonth(),
                    maxDay.getDay()).compareTo(maxDay) == 0) {
                // At maxDay's month the next arrow stays disabled only if next was just pressed,
                // and the previous arrow keeps whatever state it had.
                if (direction == 1) {
                    nextMonthView.setEnabled(false);
                }
            } else if (new CalendarDay(monthDateView.getSelectedYear(), monthDateView.getSelectedMonth(),
                    minDay.getDay()).compareTo(minDay) == 0) {
                if (direction == 0) {
                    lastMonthView.setEnabled(false);
                }
            } else {
                // In any other month both arrows are enabled again, which undoes the disabling
                // done by the click handlers.
                lastMonthView.setEnabled(true);
                nextMonthView.setEnabled(true);
            }
        }
    }

    /**
     * Takes effect only when initViews runs at dialog creation.
     */
    public void setNavState(int navState) {
        this.navState = navState;
    }

    public void setDateSelectListener(DateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setMonthNavCallback(MonthNavCallback monthNavCallback) {
        this.monthNavCallback = monthNavCallback;
    }

    public void setSelectedDay(CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
    }

    /**
     * Splits the header on "-" and takes the first two parts as year and month, keeping the view's
     * marked day as the day of month. It needs the views from onCreateDialog. If the text does not
     * parse, it is still shown, but the view's month stays unchanged and the error is logged.
     */
    public void setHeaderText(String headerText) {
        monthInfoView.setText(headerText);
        try {
            String[] dateInfo = headerText.split("-");
            monthDateView.setSelectedDayInfo(new CalendarDay(Integer.parseInt(dateInfo[0]), Integer.parseInt(dateInfo[1]), monthDateView.getMarkedDay()));
        } catch (Exception e){
            Logger.log("TEST","Calendar Header Info Error");
        }
    }

    /**
     * Before the dialog exists the list is only stored and initViews applies it later. After that
     * it goes to the view at once and is redrawn.
     */
    public void setMarkedDays(ArrayList<CalendarDay> markedDays) {
        this.markedDays = markedDays;
        if (monthDateView != null) {
            monthDateView.setMarkedDays(toDayNumbers(markedDays));
            monthDateView.invalidate();
        }
    }

    /**
     * The null check lets callers call this before the views exist, but such calls are dropped, so
     * setNavState is the way to set the starting state.
     */
    public void setLastMonthEnabled(boolean enabled) {
        if (lastMonthView != null)
            lastMonthView.setEnabled(enabled);
    }

    public void setNextMonthEnabled(boolean enabled) {
        if (nextMonthView != null)
            nextMonthView.setEnabled(enabled);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_calendar, null);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        params.gravity = topGravity;
        // The offset is 48 times scaledDensity, with the cast applied after multiplying. A
        // density of 2.625 gives 126 px.
        params.y = (int) (metrics.scaledDensity * 48);
        dialog.getWindow().setAttributes(params);
        // Uses the full display width and keeps the height already in the window attributes.
        dialog.getWindow().setLayout(metrics.widthPixels, dialog.getWindow().getAttributes().height);
        initDateRange();
        initViews(view);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the state kept for one showing (marked days, arrow enablement and arrow state),
        // so the next showing starts from whatever the caller sets again.
        markedDays = null;
        lastMonthView.setEnabled(false);
        nextMonthView.setEnabled(false);
        navState = NAV_STATE_NONE;
        // dismissListener is called without a null check, so it must be set.
        dismissListener.onDismiss();
        super.onDismiss(dialog);
    }
}
