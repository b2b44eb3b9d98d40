/*
 * Works out which days of a camera's recordings have detection zones, and whether the calendar may
 * switch to an adjacent day. requestDayZone turns a millisecond instant into the local day's start
 * and end in seconds. Once rangeStart and rangeEnd are both set, it checks overlap directly in
 * showDaySwitch; until then it asks the device for its range through ZoneRangeCallback.
 * requestMonthZones shows the current month's marks from the zoneInfos cache, and requests each of
 * the current, next and previous months that is missing from it through DayZoneCallback, tagged 0,
 * 1 and 2. Static helpers turn a "yyyy-MM" key into second timestamps and sort zones.
 */
package com.jaltatia.skylight.feature.play.control.eventList;

import android.os.Handler;
import android.os.Looper;

import app.device2.DeviceHelper;

import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneRangeRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.manage.eventList.EventListTask;
import com.jaltatia.skylight.feature.base.BasePresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import callbacks.DayZoneCallback;
import callbacks.ZoneRangeCallback;

public class EventListPresenter extends BasePresenter<EventListView> {

    public EventListTask task;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The device's recorded range in seconds, compared with day bounds in showDaySwitch. While
     * either is null, requestDayZone queries the device instead.
     */
    public Long rangeStart, rangeEnd;

    /**
     * Per-month cache matched on each entry's "yyyy-MM" date. requestMonthZones iterates it with
     * no null check, so it must be set before that call.
     */
    public ArrayList<DetectZoneInfo> zoneInfos;
    public HashMap zoneCache;

    public ExecutorService executor;

    //入参单位：毫秒
    public final void requestDayZone(final String deviceMac, Long days, final boolean isHasDevice, final TimeZone timeZone) {
        long millis = days;
        // Milliseconds since local midnight, daylight saving included. Example: in UTC+8 (offset
        // 28,800,000), millis 86,400,000 gives a remainder of 28,800,000 and a day start of
        // 57,600,000, which is local midnight.
        Long dExtra = (millis + (long) timeZone.getOffset(millis)) % 86400000L;
        // Subtracting the remainder gives the UTC millisecond at which the local day starts.
        long deviceOffset = millis - dExtra;
        //一天之后
        Long endTime = deviceOffset / 1000L + 86400L;
        Long startTime = deviceOffset / 1000L;

        // Without a cached range the device is asked for it. ZoneRangeCallback is handed this
        // presenter, both day bounds and isHasDevice.
        if (rangeStart == null || rangeEnd == null) {
            DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(deviceMac);
            CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
            GetDetectZoneRangeRequest request = new GetDetectZoneRangeRequest();
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest<GetDetectZoneRangeRequest> iotRequest = new IOTRequest<>(iotContext, request);
            SmartDevice smartDevice;
            // If no device can be resolved from the storage module version, the method returns
            // without touching the view.
            try {
                smartDevice = DeviceFactory.resolve(cameraModules.getStorage().getModule().getVersion(), iotContext.getDeviceContext());
            } catch (Exception e) {
                return;
            }
            smartDevice.invoke(iotRequest, new ZoneRangeCallback(this, endTime, startTime, isHasDevice));
        } else {
            // isHasDevice is what showDaySwitch receives as isNext.
            showDaySwitch(startTime, endTime, isHasDevice);
        }
    }

    /**
     * The next (isNext true) or previous day can be switched to only when it overlaps the
     * device's recorded range, inclusively, so a day that only touches an edge still counts.
     * Times are in seconds.
     */
    public final void showDaySwitch(Long startTime, Long endTime, boolean isNext) {
        if (isViewAttached()) {
            // rangeStart and rangeEnd must be non-null here, because unboxing them throws
            // otherwise. Example: range 1,000 to 5,000 and day 5,000 to 91,400 enables the switch,
            // since 91,400 >= 1,000 and 5,000 <= 5,000.
            getView().setDaySwitchEnabled(isNext, endTime >= rangeStart && startTime <= rangeEnd);
        }
    }

    //入参单位：毫秒
    public final void requestMonthZones(final String deviceMac, final Long days, final TimeZone timeZone) {
        DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(deviceMac);
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        sdf.setTimeZone(timeZone);
        // The key comes from the instant in the given zone, so just after local midnight on a
        // month's first day it names that month even while UTC is still in the previous one.
        String monthDate = sdf.format(days);
        boolean hasData = false;
        //优先判断是否有已缓存
        for (DetectZoneInfo zoneInfo : zoneInfos) {
            if (zoneInfo.getDate().equals(monthDate)) {
                hasData = true;
                if (isViewAttached()) {
                    // Only the current month's marks are shown, and the search stops at the first
                    // matching entry.
                    getView().showMarkedDays(zoneInfo.getEnableDays());
                }
                break;
            }
        }
        // On a miss the marks are cleared first, so the view does not keep another month's marks
        // while the request is pending.
        if (!hasData) {
            if (isViewAttached()) {
                getView().clearMarkedDays();
            }
            GetDetectZoneBriefRequest timeZoneRequest = new GetDetectZoneBriefRequest();
            try {
                // The start is local midnight on the first of the month, in seconds. The end is
                // local midnight on the last day plus 86,399, which is the month's last second. A
                // ParseException is swallowed, and the request goes out with whatever bounds were
                // set before it.
                timeZoneRequest.setStartTime(getMonthStartTime(monthDate, timeZone));
                timeZoneRequest.setEndTime(getMonthEndTime(monthDate, timeZone) + 86400L - 1);
            } catch (Exception e) {
            }
            timeZoneRequest.setStep(24 * 60 * 60);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest<GetDetectZoneBriefRequest> iotRequest = new IOTRequest<>(iotContext, timeZoneRequest);
            SmartDevice smartDevice;
            try {
                smartDevice = DeviceFactory.resolve(cameraModules.getStorage().getModule().getVersion(), iotContext.getDeviceContext());
            } catch (Exception e) {
                // On a resolve failure, showMarkedDays gets null and the method returns before the
                // neighbouring months are checked.
                if (isViewAttached()) {
                    getView().clearMarkedDays();
                    getView().showMarkedDays(null);
                }
                return;
            }
            //如果找不到, 要自己请求(根据monthDate)
            smartDevice.invoke(iotRequest, new DayZoneCallback(this, timeZone, monthDate, 0));
        }
        //查询下个月
        Calendar nextCalendar = Calendar.getInstance();
        nextCalendar.setTimeZone(timeZone);
        nextCalendar.setTimeInMillis(days);
        // The month is stepped in the given zone. Calendar clamps the day when the next month is
        // shorter, so the 31st becomes the 30th, which still formats as the next month.
        nextCalendar.add(Calendar.MONTH, 1);

        String nextMonthDate = sdf.format(nextCalendar.getTime());

        hasData = false;
        // A neighbouring month is only fetched into the cache; the marks shown stay the current
        // month's.
        for (DetectZoneInfo zoneInfo : zoneInfos) {
            if (zoneInfo.getDate().equals(nextMonthDate)) {
                hasData = true;
                break;
            }
        }

        if (!hasData) {
            GetDetectZoneBriefRequest timeZoneRequest = new GetDetectZoneBriefRequest();
            try {
                timeZoneRequest.setStartTime(getMonthStartTime(nextMonthDate, timeZone));
                timeZoneRequest.setEndTime(getMonthEndTime(nextMonthDate, timeZone) + 86400L - 1);
            } catch (Exception e) {
            }
            timeZoneRequest.setStep(24 * 60 * 60);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest<GetDetectZoneBriefRequest> iotRequest = new IOTRequest<>(iotContext, timeZoneRequest);
            SmartDevice smartDevice;
            try {
                smartDevice = DeviceFactory.resolve(cameraModules.getStorage().getModule().getVersion(), iotContext.getDeviceContext());
            } catch (Exception e) {
                // A resolve failure here returns before the previous month is checked, and the
                // shown marks are left as they are.
                return;
            }
            smartDevice.invoke(iotRequest, new DayZoneCallback(this, timeZone, nextMonthDate, 1));
        }

        //获取上个月
        Calendar preCalendar = Calendar.getInstance();
        preCalendar.setTimeZone(timeZone);
        preCalendar.setTimeInMillis(days);
        // Stepping back clamps the day in the same way, so the key is always the month just
        // before.
        preCalendar.add(Calendar.MONTH, -1);
        String preMonth = sdf.format(preCalendar.getTime());

        hasData = false;
        for (DetectZoneInfo zoneInfo : zoneInfos) {
            if (zoneInfo.getDate().equals(preMonth)) {
                hasData = true;
                break;
            }
        }

        if (!hasData) {
            GetDetectZoneBriefRequest timeZoneRequest = new GetDetectZoneBriefRequest();
            try {
                timeZoneRequest.setStartTime(getMonthStartTime(preMonth, timeZone));
                timeZoneRequest.setEndTime(getMonthEndTime(preMonth, timeZone) + 86400L - 1);
            } catch (Exception e) {
            }
            timeZoneRequest.setStep(24 * 60 * 60);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest<GetDetectZoneBriefRequest> iotRequest = new IOTRequest<>(iotContext, timeZoneRequest);
            SmartDevice smartDevice;
            try {
                smartDevice = DeviceFactory.resolve(cameraModules.getStorage().getModule().getVersion(), iotContext.getDeviceContext());
            } catch (Exception e) {
                return;
            }
            smartDevice.invoke(iotRequest, new DayZoneCallback(this, timeZone, preMonth, 2));
        }
    }

    /**
     * Takes seconds, unlike the request methods, and returns the day of the month in timeZone. The
     * presenter argument is never read. Example: 0 seconds in UTC+8 is 08:00 on day 1, giving 1.
     */
    public static int getDayOfMonth(EventListPresenter presenter, Long days, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        sdf.setTimeZone(timeZone);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(days * 1000L);
        String dayOfMonth = sdf.format(calendar.getTime());
        return Integer.parseInt(dayOfMonth);
    }

    /**
     * 返回时间降序序列
     */
    public static ArrayList sortZonesDescending(List<DetectZoneVO> zoneInfos) {
        // The clones are added to a new list, so the caller's list keeps its order. They are
        // sorted by DetectZoneVO's natural order, reversed. An empty input gives an empty list.
        ArrayList sortedZones = new ArrayList();
        for (DetectZoneVO zones : zoneInfos) {
            sortedZones.add(zones.clone());
        }
        //检测录像段倒序排列
        Collections.sort(sortedZones, Collections.<DetectZoneVO>reverseOrder());
        return sortedZones;
    }

    /**
     * Parsing "yyyy-MM" already yields local midnight on the first, so setting the day to 1 keeps
     * it there before the result is converted to seconds. Throws ParseException when the key does
     * not parse.
     */
    public static Long getMonthStartTime(String applyDate, TimeZone timeZone) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        simpleDateFormat.setTimeZone(timeZone);
        Date getDate = simpleDateFormat.parse(applyDate);
        //获取日历对象
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTime(getDate);
        //当月第一天
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //换算为秒
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * Moving to the next month's first day and back one day gives local midnight at the start of
     * the last day, not the month's last second. Example: for a 30-day month with no offset
     * change, the result is 2,505,600 seconds after getMonthStartTime.
     */
    public static Long getMonthEndTime(String applyDate, TimeZone timeZone) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        simpleDateFormat.setTimeZone(timeZone);
        Date getDate = simpleDateFormat.parse(applyDate);
        //获取日历对象
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(timeZone);
        calendar.setTime(getDate);
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //下个月的第一天, 减去一天
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        //换算为秒
        return calendar.getTimeInMillis() / 1000;
    }
}
