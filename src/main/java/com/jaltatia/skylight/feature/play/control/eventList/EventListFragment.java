/*
 * Shows the detected events of one device for a single day and lets the user page day by day or
 * open a month calendar that marks days with events. initViews reads the device's time zone from
 * the cached device state and sets up the adapter and divider. initData then gives the presenter
 * its lists, its cache and a single-thread executor, which selectDay relies on. selectDay works
 * out the day's bounds in that time zone and either serves events from the presenter's cache or
 * submits a new EventListTask. It also requests the neighbouring days through requestDayZone,
 * passing true for the following day and false for the preceding one. toggleCalendar switches
 * between the list and the calendar, and onDestroyView cancels the running task and resets the
 * shared state.
 */
package com.jaltatia.skylight.feature.play.control.eventList;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.device2.DeviceHelper;
import listeners.EventListTaskCallback;
import app.device.avatar.NamedThreadFactory;
import app.views.ViewAnimationListener;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.manage.eventList.EventListTask;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.TPMvpFragment;
import com.jaltatia.skylight.feature.play.vod.CalendarChangedCallback;
import com.jaltatia.widget.calendar.MonthDateClickListener;
import com.jaltatia.widget.calendar.MonthDateView;
import com.jaltatia.widget.calendar.OneDayInfo;
import com.jaltatia.widget.divider.RecycleViewDivider;
import com.jaltatia.widget.loading.LoadingView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Serves as the view for EventListPresenter. It also receives row clicks from EventListAdapter and
 * day clicks from MonthDateView; both listeners are registered in initViews.
 */
public class EventListFragment extends TPMvpFragment<EventListView, EventListPresenter> implements EventListView, EventListAdapter.OnRecyclerViewItemClickListener, MonthDateClickListener {

    /**
     * Key under which the fragment arguments carry the device MAC that initViews reads.
     */
    private static final String MACADDRESS         = "macAddress";
    /**
     * Milliseconds in one day (86,400,000), used as the modulus when rounding an instant down to
     * the start of its day.
     */
    private static final long   LONG_ONE_DAY_TIME  = 1000L * 60 * 60 * 24;
    /**
     * Header pattern in month mode; the day pattern below is also used in selectDay to compare two
     * instants by calendar day.
     */
    private static final String YYYY_MM_FORMAT     = "yyyy-MM";
    private static final String YYYY_MM_DD_FORMAT  = "yyyy-MM-dd";
    /**
     * 数据显示区域
     */
    @BindView(R.id.detectListRecyclerView)
    RecyclerView                       recyclerView;
    /**
     * 根据时间段获取的事件列表
     */
    public ArrayList<DetectZoneVO>     zoneList;
    /**
     * 年月日显示的文本框
     */
    @BindView(R.id.currentDateTextView)
    TextView                           currentDateTextView;
    /**
     * 日历控件的根View
     */
    @BindView(R.id.calendarView)
    View                               calendarView;
    /**
     * 加载动画
     */
    @BindView(R.id.loadingView)
    LoadingView                        loadingView;
    /**
     * Holds zoneList as its items, so the rows show whatever zoneList contains after
     * notifyDataSetChanged is called.
     */
    public EventListAdapter            adapter;
    /**
     * 展开日历和收缩日历的动画
     */
    public Animation                   enterAnimation, exitAnimation;
    /**
     * Looks up the device in the device cache and its device context for tasks and presenter
     * requests.
     */
    public String                      macAddress;
    /**
     * Used for all date arithmetic, formatting and parsing in this class so that days follow the
     * device's clock rather than the phone's.
     */
    public TimeZone                    timeZone;
    /**
     * 无事件时显示的提示文字
     */
    @BindView(R.id.emptyTextView)
    TextView                           emptyTextView;
    @BindView(R.id.switchToPreImageButton)
    ImageButton                        switchToPreImageButton;
    @BindView(R.id.switchToNextImageButton)
    ImageButton                        switchToNextImageButton;
    @BindView(R.id.calendar_month_view)
    MonthDateView                      monthDateView;
    /**
     * Instant of the selected day. A value of 0 means nothing is selected yet; the header click is
     * then ignored, and the next selectDay adopts its own argument.
     */
    public long                        selectedTimeMillis    = 0;
    /**
     * Bounds of the loaded day, start inclusive and end one day later, in milliseconds. A value of
     * 0 in either field forces selectDay to recompute them.
     */
    public long                        dayStartMillis        = 0, dayEndMillis = 0;
    /**
     * 菊花控件的状态
     */
    public boolean                     loading               = false;
    /**
     * Records whether the last result was empty, even when showEmptyView keeps the text hidden.
     */
    public boolean                     empty                 = false;
    /**
     * When true, showEmptyView still records the empty state but never shows the text.
     */
    public boolean                     suppressEmpty         = false;
    /**
     * True while the calendar is open; it selects the month header format and makes the switch
     * buttons page by month.
     */
    public boolean                     monthMode             = false;
    /**
     * Receives the start time, in milliseconds, of an event row the user clicks.
     */
    public CalendarChangedCallback     calendarChangedCallback;
    /**
     * The date captured when the calendar opens; it replaces selectedTimeMillis only if the
     * calendar is closed with isChange true.
     */
    public long                        pendingMillis         = 0;

    @Override
    public final EventListPresenter createPresenter() {
        return new EventListPresenter();
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.fragment_event_list, group, false);
    }

    @Override
    public final void initViews() {
        // Starts in day mode with no loaded bounds, so the first selectDay computes them.
        monthMode = false;
        dayStartMillis = dayEndMillis = 0;
        zoneList = new ArrayList<>();

        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.head_enter);
        enterAnimation.setAnimationListener(new ViewAnimationListener(this, 3));
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.head_exit);
        exitAnimation.setAnimationListener(new EventListAnimationListener(this));

        macAddress = getArguments().getString(MACADDRESS);
        // The zone comes from the device state's area only when both the state and its timezone
        // state exist; otherwise the phone's default zone is used below.
        DeviceState deviceState = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(macAddress).getDeviceState();
        if (deviceState != null) {
            TimezoneState timezoneState = deviceState.getTimezoneState();
            if (timezoneState != null) {
                timeZone = SystemTools.getTimeZoneById(timezoneState.getArea());
            }
        }
        if (timeZone == null) {
            timeZone = TimeZone.getDefault();
        }

        adapter = new EventListAdapter();
        // The listener is set through setOnItemClickListener once the adapter is configured;
        // thumbnails stay off unless the storage check below passes.
        adapter.itemClickListener = null;
        adapter.thumbnailEnabled = false;
        adapter.deviceMac = macAddress;
        adapter.fragment = this;
        adapter.items = zoneList;
        // Row times are formatted in the device zone so they agree with the date in the header.
        adapter.dateFormat = new SimpleDateFormat("HH:mm:ss");
        adapter.dateFormat.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        adapter.calendar = Calendar.getInstance();
        CameraModules modules = DeviceHelper.getCameraModules(DeviceHelper.getDeviceContext(macAddress));
        // Thumbnails are enabled only when the camera supports storage and that storage supports
        // picture download.
        if (modules.isSupportStorage() && modules.getStorage().isSupportDownloadPicture()) {
            adapter.thumbnailEnabled = true;
        }
        adapter.setOnItemClickListener(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        Context context = getContext();
        // This 5 dp height, converted to pixels, is the final divider height; it replaces the
        // value of 2 assigned first.
        int dividerHeight = SystemTools.dpToPx(getContext(), 5.0F);
        int dividerColor = getResources().getColor(R.color.light_blue);
        RecycleViewDivider divider = new RecycleViewDivider();
        divider.dividerHeight = 2;
        divider.orientation = 0;
        // Takes the divider drawable from the theme attributes and recycles the array as soon as
        // the drawable has been read.
        TypedArray attributes = context.obtainStyledAttributes(RecycleViewDivider.ATTRS);
        divider.divider = attributes.getDrawable(0);
        attributes.recycle();
        divider.dividerHeight = dividerHeight;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        divider.paint = paint;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        monthDateView.setMonthDateClickListener(this);
    }

    @Override
    public final void initData() {
        // Both switch buttons start enabled; setDaySwitchEnabled may turn either one off later.
        switchToPreImageButton.setEnabled(true);
        switchToNextImageButton.setEnabled(true);
        presenter.zoneInfos = new ArrayList<>();
        // The cache maps a day's key to its event list; selectDay reads it, and onDestroyView
        // clears it.
        presenter.zoneCache = new HashMap<>();
        // One worker thread runs event tasks one at a time in submit order. onDestroyView shuts it
        // down, and selectDay checks isShutdown before submitting.
        presenter.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(10));
    }

    public final void toggleCalendar(boolean isChange) {
        // The assignment flips monthMode, and the branch tests the new value. Opening saves the
        // date, requests the month's data, hides the list, loading and empty views, and slides the
        // calendar in.
        if (monthMode = !monthMode) {
            pendingMillis = selectedTimeMillis;
            presenter.requestMonthZones(macAddress, pendingMillis, timeZone);
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
            calendarView.startAnimation(enterAnimation);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(selectedTimeMillis);

            // Calendar months are zero-based, so 1 is added to get the 1–12 month that OneDayInfo
            // and the calendar view use.
            OneDayInfo oneDayInfo = new OneDayInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            monthDateView.setSelectedDayInfo(oneDayInfo);
        } else {
            // Closing through the header passes true and adopts the saved date. onDateClick passes
            // false because it has already set the day through selectDay.
            if (isChange) {
                selectedTimeMillis = pendingMillis;
            }
            // Adds one day and then subtracts two, so a selection on the 10th requests the 11th
            // (true) and then the 9th (false). Any exception is swallowed so the exit animation
            // still runs.
            Calendar nextDate = Calendar.getInstance();
            nextDate.setTimeZone(timeZone);
            nextDate.setTimeInMillis(selectedTimeMillis);
            try {
                nextDate.add(Calendar.DAY_OF_MONTH, 1);
                presenter.requestDayZone(macAddress, nextDate.getTimeInMillis(), true, timeZone);
                nextDate.add(Calendar.DAY_OF_MONTH, -2);
                presenter.requestDayZone(macAddress, nextDate.getTimeInMillis(), false, timeZone);
            } catch (Exception ignored) {
            }
            calendarView.startAnimation(exitAnimation);
        }
        // Runs after monthMode has flipped, so the header switches between year-month and
        // year-month-day.
        updateDateText(selectedTimeMillis);
    }

    /**
     * Does nothing once the fragment is no longer active. Otherwise it formats the instant in the
     * device zone and moves the calendar's selected day to match.
     */
    public final void updateDateText(Long timeInMillis) {
        if (!isActive) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTimeInMillis(timeInMillis);
        if (monthMode) {
            SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_FORMAT);
            format.setTimeZone(timeZone);
            currentDateTextView.setText(format.format(calendar.getTime()));
        } else {
            SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD_FORMAT);
            format.setTimeZone(timeZone);
            currentDateTextView.setText(format.format(calendar.getTime()));
        }
        monthDateView.setSelectedDayInfo(new OneDayInfo(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)));
    }

    public final void selectDay(Long dateInMillis, boolean isScrollPosition) {
        boolean newDay = false;
        // The first call adopts the incoming date, so the comparison below finds the same day and
        // leaves the list alone.
        if (selectedTimeMillis == 0) {
            selectedTimeMillis = dateInMillis;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(YYYY_MM_DD_FORMAT, Locale.US);
        dateFormat.setTimeZone(timeZone);

        Calendar dateAfter = Calendar.getInstance();
        dateAfter.setTimeInMillis(selectedTimeMillis);
        // Both instants are formatted by the same zoned formatter, so they are compared as
        // device-zone days. When the day differs, the old rows are cleared right away.
        String newDate = dateFormat.format(dateAfter.getTime());
        dateAfter.setTimeInMillis(dateInMillis);
        String oldDate = dateFormat.format(dateAfter.getTime());
        if (!newDate.equals(oldDate)) {
            zoneList.clear();
            adapter.notifyDataSetChanged();
            newDay = true;
        }

        if (dayStartMillis == 0 || dayEndMillis == 0 || newDay) {
            // start of the day in the device's time zone
            dayStartMillis = dateInMillis - (dateInMillis + timeZone.getOffset(dateInMillis)) % LONG_ONE_DAY_TIME;
            // Example with offset 28,800,000 and dateInMillis 1,000,000,000,000:
            // (1,000,028,800,000 % 86,400,000) = 35,200,000, so the start is 999,964,800,000 and
            // the end is 1,000,051,200,000.
            dayEndMillis = dayStartMillis + LONG_ONE_DAY_TIME;
            // The task is given its bounds in seconds.
            Long startSeconds = dayStartMillis / 1000L;
            Long endSeconds = dayEndMillis / 1000L;
            // results are cached under the concatenated start and end seconds
            String cacheKey = String.valueOf(startSeconds).concat(String.valueOf(endSeconds));
            // With the bounds 999,964,800 and 1,000,051,200 seconds, the key is
            // "9999648001000051200", because the two values are joined with no separator.
            List cachedZones = (List) presenter.zoneCache.get(cacheKey);
            if (cachedZones != null) {
                // On a cache hit, an empty list shows the empty text; otherwise the cached events
                // are shown sorted from latest to earliest, without any request.
                if (cachedZones.size() == 0) {
                    if (presenter.isViewAttached()) {
                        presenter.getView().showEmptyView();
                    }
                } else if (presenter.isViewAttached()) {
                    presenter.getView().hideEmptyView();
                    presenter.getView().hideLoading();
                    presenter.getView().showEvents(EventListPresenter.sortZonesDescending(cachedZones));
                }
            } else {
                // On a cache miss, the loading spinner is shown until the task's callback reports
                // back.
                if (presenter.isViewAttached()) {
                    presenter.getView().hideEmptyView();
                    presenter.getView().showLoading();
                }
                EventListTask runningTask = presenter.task;
                if (runningTask != null) {
                    // Detaching the previous task's callback keeps a late result for another day
                    // from reaching the presenter, and its future is cancelled with interruption.
                    runningTask.callback = null;
                    Future runningFuture = runningTask.result;
                    if (runningFuture != null) {
                        runningFuture.cancel(true);
                    }
                }
                DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(macAddress);
                // The callback is given the presenter and the key this day is looked up under.
                presenter.task = new EventListTask(deviceContext, startSeconds, endSeconds, new EventListTaskCallback(presenter, cacheKey));
                // After onDestroyView has shut the executor down, no task is submitted.
                if (!presenter.executor.isShutdown()) {
                    Future future = presenter.executor.submit(presenter.task);
                    // Keeps the future so that the next selectDay or onDestroyView can cancel this
                    // task.
                    presenter.task.setResult(future);
                }
            }
        }
        // The selection moves even on a cache miss, so the header shows the new day while its
        // events load.
        selectedTimeMillis = dateInMillis;
        updateDateText(dateInMillis);
        if (isScrollPosition) {
            // Event times are in seconds, so the selected instant is converted before it is
            // matched.
            long newTime = dateInMillis / 1000;
            if (zoneList.size() > 0) {
                // the list runs from the latest event to the earliest one
                DetectZoneVO firstZone = zoneList.get(0);
                // The visible range runs from the earliest event's start to the latest event's
                // end; scrolling happens only inside it.
                Long rangeStart = zoneList.get(zoneList.size() - 1).getStartTime();
                Long rangeEnd = firstZone.getEndTime();
                if (newTime >= rangeStart && newTime <= rangeEnd) {
                    int pos = 0;
                    Long minDiff = Long.MAX_VALUE;
                    // Stops at the first event that contains the time. Otherwise it follows the
                    // nearest start until the gap grows: with starts 300, 200 and 100 and a time
                    // of 170, the gaps are 130, 30 and 70, so row 1 is chosen.
                    for (int i = 0; i < zoneList.size(); i++) {
                        DetectZoneVO zone = zoneList.get(i);
                        Long newStart = zone.getStartTime();
                        Long newEnd = zone.getEndTime();
                        if (newTime >= newStart && newTime <= newEnd) {
                            pos = i;
                            break;
                        }
                        Long curDiff = Math.abs(newStart - newTime);
                        // On equal gaps the later row wins, because the comparison includes
                        // equality.
                        if (curDiff <= minDiff) {
                            minDiff = curDiff;
                            pos = i;
                        } else {
                            break;
                        }
                    }
                    recyclerView.smoothScrollToPosition(pos);
                }
            }

        }
        // After the selection changes, the day before (false) and the day after (true) are
        // requested; failures are ignored.
        Calendar dateBefore = Calendar.getInstance();
        dateBefore.setTimeInMillis(selectedTimeMillis);
        dateBefore.add(Calendar.DATE, -1);
        dateFormat = new SimpleDateFormat(YYYY_MM_DD_FORMAT);
        dateFormat.setTimeZone(timeZone);
        try {
            presenter.requestDayZone(macAddress, dateBefore.getTimeInMillis(), false, timeZone);
            dateBefore.add(Calendar.DATE, 2);
            presenter.requestDayZone(macAddress, dateBefore.getTimeInMillis(), true, timeZone);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void hideLoading() {
        // The loading flag mirrors the spinner's state.
        loading = false;
        loadingView.stopLoading();
    }

    @Override
    public final void showLoading() {
        loading = true;
        loadingView.startLoading();
    }

    /**
     * Marks only the clicked row as selected and reports its start time converted from seconds, so
     * 1,000,000 s becomes 1,000,000,000 ms. The whole list is then redrawn.
     */
    @Override
    public final void onItemClick(int position) {
        for (int i = 0; i < zoneList.size(); i++) {
            DetectZoneVO zone = zoneList.get(i);
            if (i == position) {
                zone.setSelected(true);
                if (calendarChangedCallback != null) {
                    calendarChangedCallback.onCalendarChanged(zone.getStartTime() * 1000);
                }
            } else {
                zone.setSelected(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void showEvents(ArrayList<DetectZoneVO> zones) {
        // Replaces the contents in place because the adapter holds this same list object.
        zoneList.clear();
        zoneList.addAll(zones);
        adapter.notifyDataSetChanged();
        if (zones.size() == 0) {
            showEmptyView();
        }
    }

    @OnClick(R.id.currentDateTextView)
    public void doClickCalendarLayout() {
        // Ignored until a day has been selected, so the calendar never opens on an instant of 0.
        if (selectedTimeMillis > 0) {
            toggleCalendar(true);
        }
    }

    @OnClick(R.id.switchToNextImageButton)
    public void doSwitchToNext() {
        // In month mode, the shown month is advanced, with December wrapping to January of the
        // next year, and the highlighted day is cleared.
        if (monthMode) {
            int month = monthDateView.shownMonth;
            if (month != 12) {
                monthDateView.shownMonth = month + 1;
            } else {
                monthDateView.shownYear++;
                monthDateView.shownMonth = 1;
            }
            monthDateView.selectedDay = 0;
            monthDateView.invalidate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(selectedTimeMillis);

            // The month is added before the day is set, because Calendar clamps the day. January
            // 31 first becomes the last day of February and then February 1.
            calendar.add(Calendar.MONTH, 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            presenter.requestMonthZones(macAddress, calendar.getTimeInMillis(), timeZone);
            selectedTimeMillis = calendar.getTimeInMillis();
            updateDateText(calendar.getTimeInMillis());
            monthDateView.setNotSelected();
        } else {
            // In day mode, selectDay moves to the next day. One more day ahead is then requested
            // so that the next step is known in advance.
            Calendar nextDate = Calendar.getInstance();
            nextDate.setTimeZone(timeZone);
            nextDate.setTimeInMillis(selectedTimeMillis);
            nextDate.add(Calendar.DATE, 1);
            updateDateText(nextDate.getTimeInMillis());
            selectDay(nextDate.getTimeInMillis(), false);
            //Request for next day
            nextDate.add(Calendar.DATE, 1);
            try {
                presenter.requestDayZone(macAddress, nextDate.getTimeInMillis(), true, timeZone);
            } catch (Exception ignore) {
            }
        }
    }

    @OnClick(R.id.switchToPreImageButton)
    public void doSwitchToPre() {
        // Mirrors doSwitchToNext, with January wrapping to December of the previous year.
        if (monthMode) {
            int month = monthDateView.shownMonth;
            if (month != 1) {
                monthDateView.shownMonth = month - 1;
            } else {
                monthDateView.shownYear--;
                monthDateView.shownMonth = 12;
            }
            monthDateView.selectedDay = 0;
            monthDateView.invalidate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(timeZone);
            calendar.setTimeInMillis(selectedTimeMillis);

            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            presenter.requestMonthZones(macAddress, calendar.getTimeInMillis(), timeZone);
            selectedTimeMillis = calendar.getTimeInMillis();
            updateDateText(calendar.getTimeInMillis());
            monthDateView.setNotSelected();
        } else {
            // Moves back one day through selectDay, then requests the day before that one.
            Calendar preDate = Calendar.getInstance();
            preDate.setTimeZone(timeZone);
            preDate.setTimeInMillis(selectedTimeMillis);
            preDate.add(Calendar.DATE, -1);
            updateDateText(preDate.getTimeInMillis());
            selectDay(preDate.getTimeInMillis(), false);
            //request for day before previous one
            preDate.add(Calendar.DATE, -1);
            try {
                presenter.requestDayZone(macAddress, preDate.getTimeInMillis(), false, timeZone);
            } catch (Exception ignore) {
            }
        }
        // Stepping backwards always leaves a later date to return to, so the next button is
        // re-enabled in both modes.
        switchToNextImageButton.setEnabled(true);
    }

    @Override
    public final void setDaySwitchEnabled(boolean isNext, boolean enabled) {
        if (isNext) {
            switchToNextImageButton.setEnabled(enabled);
        } else {
            switchToPreImageButton.setEnabled(enabled);
        }
    }

    @Override
    public final void clearMarkedDays() {
        // Clears the calendar's markers by handing it an empty list, then redraws it.
        monthDateView.setMarkedDays(new ArrayList<Integer>());
        monthDateView.invalidate();
    }

    @Override
    public final void hideEmptyView() {
        empty = false;
        emptyTextView.setVisibility(View.GONE);
    }

    @Override
    public final void showEmptyView() {
        empty = true;
        // The text is not shown while the calendar is visible, so an empty day found during month
        // browsing only sets the flag.
        if (!suppressEmpty && calendarView.getVisibility() != View.VISIBLE) {
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        EventListTask runningTask = presenter.task;
        if (runningTask != null) {
            runningTask.callback = null;
            Future runningFuture = runningTask.result;
            if (runningFuture != null) {
                runningFuture.cancel(true);
            }
        }
        presenter.executor.shutdown();
        presenter.zoneInfos.clear();
        presenter.zoneCache.clear();
        selectedTimeMillis = 0;
        dayStartMillis = dayEndMillis = 0;
        zoneList.clear();
    }

    @Override
    public final void showMarkedDays(ArrayList<Integer> daysHasThings) {
        monthDateView.setMarkedDays(daysHasThings);
        monthDateView.invalidate();
    }

    @Override
    public final void onDateClick(int year, int month, int day) {
        StringBuilder date = new StringBuilder().append(year).append("-");
        if (year < 10) {
            date.append("0").append(month).append("-");
        } else {
            date.append(month).append("-");
        }
        if (day < 10) {
            date.append("0").append(day).append(" 00:00:00");
        } else {
            date.append(day).append(" 00:00:00");
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(timeZone);
        try {
            Date newDate = dateFormat.parse(date.toString());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(timeZone);
            calendar.setTime(newDate);
            // The day is selected before the calendar closes with isChange false, so the closing
            // step keeps this new selection instead of pendingMillis. A parse failure skips both
            // steps and the calendar stays open.
            selectDay(calendar.getTimeInMillis(), false);
            toggleCalendar(false);
        } catch (Exception ignored) {

        }
    }

    public void setCalendarChangedCallback(CalendarChangedCallback calendarChangedCallback) {
        this.calendarChangedCallback = calendarChangedCallback;
    }


}
