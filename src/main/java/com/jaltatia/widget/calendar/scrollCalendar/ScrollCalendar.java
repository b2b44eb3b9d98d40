/*
 * Shows months as ViewPager pages counted back from a base day, whose month is the last page.
 * setCurrentDate must come first: it sets the base day that the page-to-month and month-to-page
 * arithmetic needs, and attaches the adapter. Page changes are reported as the first day of the
 * page's month. Selected and marked days go to the adapter keyed by page number written as a
 * string.
 */
package com.jaltatia.widget.calendar.scrollCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.jaltatia.widget.calendar.MonthDateClickListener;
import com.jaltatia.widget.calendar.OneDayInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.views.CalendarPagerAdapter;
import app.views.ViewAnimationListener;

/**
 * A calendar of the 50 months up to the current date's month, one month a page (the last page is
 * the current month). It slides in with show() and out with hide().
 */
public class ScrollCalendar extends FrameLayout {

    /**
     * Hears the month of each newly selected page, given as that month's first day.
     */
    public interface OnMonthSelectedListener {
        void onMonthChanged(OneDayInfo date);
    }

    public final ViewPager viewPager;
    public final CalendarPagerAdapter monthAdapter = new CalendarPagerAdapter();
    public OnMonthSelectedListener onMonthSelectedListener;

    public ScrollCalendar(Context context) {
        this(context, null);
    }

    public ScrollCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fresh maps for the adapter, and -1 for no selected page, before any page is built.
        monthAdapter.context = context;
        monthAdapter.dayInfoCache = new HashMap();
        monthAdapter.viewCache = new HashMap();
        monthAdapter.markedDays = new HashMap();
        monthAdapter.selectedPosition = -1;
        viewPager = new ViewPager(context);
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages selected before setCurrentDate has set a base day are not reported, since
                // monthAt needs it.
                if (onMonthSelectedListener != null && monthAdapter.baseDay != null) {
                    onMonthSelectedListener.onMonthChanged(monthAt(position));
                }
            }
        });
    }

    /** Makes the date's month the last page and shows it. */
    public void setCurrentDate(OneDayInfo date) {
        // A copy, so later changes to the caller's object do not shift the pages; cached days and
        // marks belong to the old base and are dropped.
        monthAdapter.baseDay = date.clone();
        monthAdapter.dayInfoCache.clear();
        monthAdapter.markedDays = new HashMap();
        // The adapter is attached on the first call; later calls only tell the pager that the
        // pages changed.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(monthAdapter);
        } else {
            monthAdapter.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(monthAdapter.getCount() - 1, false);
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
        this.onMonthSelectedListener = listener;
    }

    public void setMonthDateClickListener(MonthDateClickListener listener) {
        monthAdapter.dateClickListener = listener;
    }

    /** The page of the date's month: the last page for the current month, one page less a month back. */
    public int getMonthPosition(OneDayInfo date) {
        OneDayInfo base = monthAdapter.baseDay;
        // Base March 2024 and a date in December 2023 give 12+3-12 = 3 months back, so page
        // getCount()-4; a month after the base gives a page past the last.
        int monthsBack = (base.year - date.year) * 12 + base.month - date.month;
        return monthAdapter.getCount() - 1 - monthsBack;
    }

    private OneDayInfo monthAt(int position) {
        OneDayInfo month = monthAdapter.baseDay.clone();
        // Zero-based months since year 0, less the pages between this one and the last; with base
        // March 2024 the last page gives 2024*12+2, so 2024 and month 3, and the page before gives
        // month 2.
        int total = month.year * 12 + month.month - 1 - (monthAdapter.getCount() - 1 - position);
        month.year = total / 12;
        month.month = total % 12 + 1;
        month.day = 1;
        return month;
    }

    /** Selects the day and turns to its month. */
    public void setSelectedDay(OneDayInfo day) {
        int position = getMonthPosition(day);
        // Kept in the adapter for pages built later; a page already built is looked up in
        // viewCache by its position string and told directly below.
        monthAdapter.selectedDayInfo = day;
        monthAdapter.selectedPosition = position;
        monthAdapter.notifyDataSetChanged();
        Object page = monthAdapter.viewCache.get(String.valueOf(position));
        if (page != null) {
            ((com.jaltatia.widget.calendar.MonthDateView) page).setSelectedDayInfo(day);
        }
        viewPager.setCurrentItem(position, false);
    }

    /** Marks the days that have memories, each on its month's page. */
    public void setMarkDays(List<OneDayInfo> days) {
        HashMap<String, List<Integer>> byPage = new HashMap<>();
        for (OneDayInfo day : days) {
            // Days are grouped by their month's page under a string key, as in the view cache;
            // only day-of-month numbers are kept.
            String key = String.valueOf(getMonthPosition(day));
            if (!byPage.containsKey(key)) {
                byPage.put(key, new ArrayList<>());
            }
            byPage.get(key).add(day.day);
        }
        monthAdapter.updateMarkedDays(byPage);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Slides down in 200 ms from one own height above to its place.
        Animation enter = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        enter.setDuration(200);
        startAnimation(enter);
    }

    /** Slides out; the view is gone once the animation ends. */
    public void hide() {
        // Nothing happens when already hidden, so a repeated hide does not replay the exit.
        if (getVisibility() != VISIBLE) {
            return;
        }
        Animation exit = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        exit.setDuration(200);
        exit.setAnimationListener(new ViewAnimationListener(this, 0));
        startAnimation(exit);
    }
}
