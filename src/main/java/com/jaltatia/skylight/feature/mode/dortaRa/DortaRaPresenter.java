/*
 * Sends changed detection settings for one or more cameras, and writes single setting changes into
 * the device cache. sendDetectSettings creates one SendCommandsUtil on its first call, with a
 * callback that forwards each event to the view when one is present. It then walks the
 * MAC-to-DetectState map and, for every change flag whose new value is set in the device's cached
 * Detect, issues one command and raises that device's count in util.pendingCounts. Schedule
 * switches and schedule lists go straight to a device resolved by DeviceFactory, app-notification
 * changes are collected and subscribed in one batch after the loop, and every other setting goes
 * through util. The static setters each put a DeviceContextImpl holding only a MAC and one Detect
 * value into the current user's cache, and setAppNotifyEnable also edits the subscription list.
 */
package com.jaltatia.skylight.feature.mode.dortaRa;

import android.os.Handler;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.ScheduleModules;
import com.jaltatia.iot.devices.camera.ScheduleOperation;
import com.jaltatia.iot.devices.camera.ScheduleUser;
import com.jaltatia.iot.devices.camera.impl.GetScheduleRequest;
import com.jaltatia.iot.devices.camera.impl.SetScheduleRequest;
import com.jaltatia.iot.devices.camera.impl.SetScheduleSwitchesRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.CryDetect;
import com.jaltatia.iot.devices.common.Detect;
import com.jaltatia.iot.devices.common.MotionDetect;
import com.jaltatia.iot.devices.common.Notification;
import com.jaltatia.iot.devices.common.Scheduled;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.iot.devices.common.SoundDetect;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.mode.SendCommandsUtil;

import app.device2.DeviceHelper;

import devicecallback.DortaRaResponseHandler;
import devicecallback.StreamCallbackHandler;

import player.PlayerHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * getView() may return null, so every callback below checks it before use.
 */
public class DortaRaPresenter extends BasePresenter<DortaRaView> {


    /**
     * Created lazily on the first sendDetectSettings call and reused afterwards. Each call
     * replaces its pendingCounts and detectStates, so counts from an earlier call are not carried
     * into the next.
     */
    public SendCommandsUtil sendCommandsUtil;

    /**
     * detectRequestMap maps a MAC string to a DetectState, which only says which settings changed.
     * The new values themselves are read from the device context that DeviceHelper returns for
     * that MAC. With a null map, the listener is still created, but nothing is sent and the
     * loading state is not touched.
     */
    public final void sendDetectSettings(ConcurrentHashMap detectRequestMap) {

        if (sendCommandsUtil == null) {
            sendCommandsUtil = new SendCommandsUtil();

            // The listener is registered only when the util is first created, so later calls keep
            // this same callback.
            sendCommandsUtil
                    .setSendCommandsUtilListener(new SendCommandsUtil.SendCommandsUtilCallback() {
                        @Override
                        public void showPendingCount(int count) {
                            if (getView() != null) {
                                getView().showPendingCount(count);
                            }
                        }

                        @Override
                        public void hideLoading() {
                            if (getView() != null) {
                                getView().hideLoading();
                            }
                        }

                        @Override
                        public void setCryDetectEnable(String mac, boolean enable) {
                            if (getView() != null) {
                                getView().showCryDetectEnable(mac, enable);
                            }
                        }

                        @Override
                        public void setAppNotifyEnable(String mac, boolean enable) {
                            if (getView() != null) {
                                getView().showAppNotifyEnable(mac, enable);
                            }
                        }

                        @Override
                        public void setMotionDetectEnable(String mac, boolean enable) {
                            if (getView() != null) {
                                getView().showMotionDetectEnable(mac, enable);
                            }
                        }

                        @Override
                        public void setSoundDetectEnable(String mac, boolean enable) {
                            if (getView() != null) {
                                getView().showSoundDetectEnable(mac, enable);
                            }
                        }

                        @Override
                        public void setEmailNotifyEnable(String mac, boolean enable) {
                            if (getView() != null) {
                                getView().showEmailNotifyEnable(mac, enable);
                            }
                        }

                        // On failure the view is redrawn from the given device context with
                        // showDeviceInfo. On success it receives updateDeviceInfo instead.
                        @Override
                        public void handleFail(DeviceContext deviceContext) {
                            if (getView() != null) {
                                getView().showDeviceInfo(deviceContext);
                            }
                        }

                        @Override
                        public void handleSuccess(DeviceContext deviceContext) {
                            if (getView() != null) {
                                getView().updateDeviceInfo(deviceContext);
                            }
                        }

                        // Only the SMTP state reaches the view; the device context argument is not
                        // forwarded.
                        @Override
                        public void setSmtp(DeviceContext deviceContext, SmtpState smtpState) {
                            if (getView() != null) {
                                getView().showSmtpState(smtpState);
                            }
                        }

                        @Override
                        public void showLoading() {
                            if (getView() != null) {
                                getView().showLoading();
                            }
                        }
                    });
        }
        SendCommandsUtil util = sendCommandsUtil;
        if (detectRequestMap == null) {
            return;
        }
        // number of commands still pending per device, keyed by MAC address
        util.pendingCounts = new ConcurrentHashMap<>();
        // util keeps the map instance passed in, not a copy of it.
        util.detectStates = detectRequestMap;
        ArrayList appNotifyEnableList = new ArrayList<>();
        ArrayList appNotifyDisableList = new ArrayList<>();
        // Counts devices that got at least one command. This, not the total number of commands, is
        // what showPendingCount receives at the end.
        int deviceCount = 0;
        for (Map.Entry entry : (Set<Map.Entry>) detectRequestMap.entrySet()) {
            String mac = (String) entry.getKey();
            DetectState detectState = (DetectState) entry.getValue();
            DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(mac);
            // A device without cached detect settings is skipped before any count entry is made
            // for it.
            Detect detect = deviceContext.getDetect();
            if (detect == null) {
                continue;
            }
            // The entry starts at 0, and each command stores the running commandCount. For
            // example, if cry detection and motion detection both changed, the entry goes 0, 1, 2.
            // So the entry always equals the number of commands issued so far for this device.
            util.pendingCounts.put(mac, 0);
            int commandCount = 0;
            // Every block needs both the change flag and a non-null new value. A flagged change
            // whose value is null sends nothing and is not counted.
            if (detectState.cryDetectChanged && detect.getCryDetect() != null
                    && detect.getCryDetect().getEnable() != null) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                util.setCryDetectState(deviceContext, detect.getCryDetect().getEnable());
            }
            // One request carries a switch entry for MD and AD, plus CD when the camera supports
            // crying detection, all set to the same enable value.
            if (detectState.scheduleEnableChanged && detect.getScheduled() != null
                    && detect.getScheduled().getEnable() != null) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                boolean enable = detect.getScheduled().getEnable();
                CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
                SetScheduleSwitchesRequest request = new SetScheduleSwitchesRequest();
                ArrayList<ScheduleModules> scheduleModulesList = new ArrayList<>();
                ScheduleModules motionModules = new ScheduleModules();
                motionModules.setUser("MD");
                motionModules.setSchedule(enable);
                scheduleModulesList.add(motionModules);
                ScheduleModules audioModules = new ScheduleModules();
                audioModules.setUser("AD");
                audioModules.setSchedule(enable);
                scheduleModulesList.add(audioModules);
                if (cameraModules.isSupportCryingDetect()) {
                    ScheduleModules cryModules = new ScheduleModules();
                    cryModules.setUser("CD");
                    cryModules.setSchedule(enable);
                    scheduleModulesList.add(cryModules);
                }
                request.setScheduleModulesList(scheduleModulesList);
                // Each request is wrapped with the current user context and this device's context.
                IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
                // The labeled block lets the catch skip invoke() without leaving the loop, so the
                // remaining settings of this device are still processed.
                sendSwitches:
                {
                    SmartDevice device;
                    try {
                        device = DeviceFactory.resolve(cameraModules.getSchedule().getModule().getVersion(),
                                iotContext.getDeviceContext());
                    } catch (Exception e) {
                        // no device implementation for this version, the switches are not sent
                        new Handler().post(new PlayerHandler(3, util, deviceContext));
                        break sendSwitches;
                    }
                    device.invoke(iotRequest, new DortaRaResponseHandler(util, deviceContext, 12));
                }
            }
            if (detectState.motionDetectChanged && detect.getMotionDetect() != null
                    && detect.getMotionDetect().getEnable() != null) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                util.setMotionDetectState(deviceContext, detect.getMotionDetect().getEnable());
            }
            if (detectState.soundDetectChanged && detect.getSoundDetect() != null
                    && detect.getSoundDetect().getEnable() != null) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                util.setSoundDetectState(deviceContext, detect.getSoundDetect().getEnable());
            }
            if (detectState.emailNotifyChanged && detect.getNotification() != null
                    && detect.getNotification().getEmailNotifyEnable() != null) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                util.setEmailNoticeState(deviceContext, detect.getNotification().getEmailNotifyEnable());
            }
            if (detectState.motionTrackingChanged && detect.getMotionDetect() != null
                    && detect.getMotionDetect().getMotionTrackingIsEnable() != null) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                util.setMotionTrackingState(deviceContext, detect.getMotionDetect().getMotionTrackingIsEnable());
            }
            if (detectState.detectRegionChanged && detect.getMotionDetect() != null
                    && detect.getMotionDetect().getDetectRegion() != null) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                util.setMotionArea(deviceContext, detect.getMotionDetect().getDetectRegion());
            }
            if (detectState.motionSensitivityChanged && detect.getMotionDetect() != null
                    && detect.getMotionDetect().getSensitivity() != null) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                util.setMotionSensitivity(deviceContext, detect.getMotionDetect().getSensitivity());
            }
            // Unlike the blocks above, only the SoundDetect object is checked here, so
            // getSensitivity() is passed on as it is.
            if (detectState.soundSensitivityChanged && detect.getSoundDetect() != null) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                util.setSoundSensitivity(deviceContext, detect.getSoundDetect().getSensitivity());
            }
            // If auto threshold is true, one command turns it on. Otherwise, when a threshold
            // value exists, auto threshold is first turned off if it is explicitly false, and then
            // the threshold is sent. For example, autoThreshold false with threshold 50 adds two
            // commands, while autoThreshold null with threshold 50 adds one. A null threshold
            // without auto adds nothing.
            if (detectState.soundThresholdChanged && detect.getSoundDetect() != null) {
                if (BooleanUtils.isTrue(detect.getSoundDetect().getAutoThreshold())) {
                    commandCount++;
                    util.pendingCounts.put(mac, commandCount);
                    util.setSoundThresholdAuto(deviceContext, true);
                } else if (detect.getSoundDetect().getThreshold() != null) {
                    if (detect.getSoundDetect().getAutoThreshold() != null) {
                        commandCount++;
                        util.pendingCounts.put(mac, commandCount);
                        util.setSoundThresholdAuto(deviceContext, false);
                    }
                    commandCount++;
                    util.pendingCounts.put(mac, commandCount);
                    util.setSoundThreshold(deviceContext, detect.getSoundDetect().getThreshold());
                }
            }
            // The schedule list is also resent when only cry detection changed. On either path
            // below it counts as a single command.
            if (detect.getScheduled() != null && detect.getScheduled().getScheduleList() != null
                    && (detectState.scheduleListChanged || detectState.cryDetectChanged)) {
                Log.logDebug("Schedule", "sendSchedule");
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                List scheduleList = detect.getScheduled().getScheduleList();
                CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
                // Devices that support replace take the whole list in one request. Otherwise the
                // list goes through StreamCallbackHandler, which receives it along with the read
                // request.
                if (cameraModules.getSchedule().isSupportReplace()) {
                    SetScheduleRequest request = new SetScheduleRequest();
                    if (scheduleList.size() == 0) {
                        // an empty list is sent as a single disabled placeholder schedule
                        scheduleList = new ArrayList<>();
                        Schedule schedule = new Schedule();
                        schedule.setId(0);
                        schedule.setWeekDay(new ArrayList<>());
                        schedule.setBeginTime("0:0");
                        schedule.setEndTime("0:0");
                        schedule.setEnable(false);
                        schedule.setUser(new ArrayList<>());
                        schedule.setOperation(ScheduleOperation.REPLACE);
                        scheduleList.add(schedule);
                    } else {
                        // Schedules are renumbered 0 to n-1 in list order and marked REPLACE, so
                        // three schedules get ids 0, 1 and 2. The Schedule objects in the device's
                        // cached list are changed in place.
                        for (int index = 0; index < scheduleList.size(); index++) {
                            ((Schedule) scheduleList.get(index)).setId(index);
                            ((Schedule) scheduleList.get(index)).setOperation(ScheduleOperation.REPLACE);
                        }
                    }
                    request.setScheduleList(scheduleList);
                    IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                    IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
                    sendReplace:
                    {
                        SmartDevice device;
                        try {
                            device = DeviceFactory.resolve(cameraModules.getSchedule().getModule().getVersion(),
                                    iotContext.getDeviceContext());
                        } catch (Exception e) {
                            new Handler().post(new PlayerHandler(3, util, deviceContext));
                            break sendReplace;
                        }
                        device.invoke(iotRequest, new DortaRaResponseHandler(util, deviceContext, 8));
                    }
                } else {
                    // read the current schedules first, the handler then sends the new ones
                    GetScheduleRequest request = new GetScheduleRequest();
                    // The read covers ids 0 to max-1; for example, a maximum of 10 reads ids 0 to
                    // 9.
                    int maxSupportScheduleCount = cameraModules.getSchedule().getMaxSupportScheduleCount();
                    request.setBeginId(0);
                    request.setEndId(maxSupportScheduleCount - 1);
                    // The same users as the switch request above: motion, audio, and cry only when
                    // the camera supports it.
                    ArrayList<ScheduleUser> users = new ArrayList<>();
                    users.add(ScheduleUser.MOTION);
                    users.add(ScheduleUser.AUDIO);
                    if (cameraModules.isSupportCryingDetect()) {
                        users.add(ScheduleUser.CRY);
                    }
                    request.setUsers(users);
                    IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                    IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
                    sendGet:
                    {
                        SmartDevice device;
                        try {
                            device = DeviceFactory.resolve(cameraModules.getSchedule().getModule().getVersion(),
                                    iotContext.getDeviceContext());
                        } catch (Exception e) {
                            // On this path a failed resolve is reported to the util as a failed
                            // command for this device.
                            new Handler().post(new PlayerHandler(3, util, deviceContext));
                            break sendGet;
                        }
                        device.invoke(iotRequest,
                                new StreamCallbackHandler(util, deviceContext, scheduleList, device, iotContext, 0));
                    }
                }
            }
            // Only devices whose isRemote() is true are included; a null value counts as false.
            // The device is counted here, but its subscription is sent in the batch after the
            // loop.
            if (detectState.appNotifyChanged && BooleanUtils.isTrue(deviceContext.isRemote())) {
                commandCount++;
                util.pendingCounts.put(mac, commandCount);
                // A missing Notification, or an app-notify flag that is not true, puts the device
                // on the disable list.
                if (detect.getNotification() != null
                        && BooleanUtils.isTrue(detect.getNotification().getAppNotifyEnable())) {
                    appNotifyEnableList.add(deviceContext);
                } else {
                    appNotifyDisableList.add(deviceContext);
                }
            }
            // The SMTP settings saved for this MAC are sent when enabling with a non-empty
            // password, or when the enable flag is false or null. Enabling with an empty password
            // sends nothing and is not counted.
            if (detectState.smtpChanged) {
                SmtpState smtpState = SystemTools.loadSmtpState(mac);
                if (smtpState != null && (BooleanUtils.isTrue(smtpState.getEnable())
                        && StringUtils.isNotEmpty(smtpState.getPassword())
                        || BooleanUtils.isNotTrue(smtpState.getEnable()))) {
                    commandCount++;
                    util.pendingCounts.put(mac, commandCount);
                    util.setEmailConfig(deviceContext, smtpState);
                }
            }
            // Devices with no command are removed, so pendingCounts lists only devices that are
            // waiting for responses.
            if (commandCount == 0) {
                util.pendingCounts.remove(mac);
                continue;
            }
            deviceCount++;
        }
        // One subscribe call covers every device from the loop, both those to enable and those to
        // disable.
        if (appNotifyEnableList.size() > 0 || appNotifyDisableList.size() > 0) {
            util.subscribeMessages(appNotifyEnableList, appNotifyDisableList);
        }
        // An empty map means no command was issued for any device, so the loading state is closed
        // here directly.
        if (util.pendingCounts.isEmpty()) {
            util.sendCommandsUtilListener.hideLoading();
        }
        // Called even when deviceCount is 0.
        util.sendCommandsUtilListener.showPendingCount(deviceCount);
    }

    /**
     * Builds a context holding only the MAC and the cry-detect flag and puts it into the cache for
     * the current user. The other static setters follow the same pattern for their own single
     * setting.
     */
    public static void setCryDetectEnable(String mac, boolean enable) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(mac);

        Detect detect = new Detect();

        CryDetect cryDetect = new CryDetect();
        cryDetect.setEnable(enable);
        detect.setCryDetect(cryDetect);

        deviceContext.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }

    public static void setAppNotifyEnable(String mac, boolean enable) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(mac);

        Detect detect = new Detect();
        Notification notification = new Notification();
        notification.setAppNotifyEnable(enable);
        detect.setNotification(notification);

        deviceContext.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);

        // The device id is read back from the cache by MAC after the put, then used to edit the
        // subscription list.
        String deviceId =
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                        .getDevice(mac).getDeviceId();

        List<String> deviceIdList = AppContext.getSubscriptions();
        // The id is added only if absent and removed only if present, so the list never gains a
        // duplicate. For example, enabling twice leaves one entry. The list is then written back
        // with setSubscriptions.
        if (enable && !deviceIdList.contains(deviceId)) {
            deviceIdList.add(deviceId);
        } else if (!enable && deviceIdList.contains(deviceId)) {
            deviceIdList.remove(deviceId);
        }

        AppContext.setSubscriptions(deviceIdList);
    }

    public static void setMotionDetectEnable(String mac, boolean enable) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(mac);

        Detect detect = new Detect();

        MotionDetect motionDetect = new MotionDetect();
        motionDetect.setEnable(enable);
        detect.setMotionDetect(motionDetect);

        deviceContext.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }

    public static void setEmailNotifyEnable(String mac, boolean enable) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(mac);
        Detect detect = new Detect();
        Notification notification = new Notification();
        notification.setEmailNotifyEnable(enable);
        detect.setNotification(notification);
        deviceContext.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }

    public static void setSoundDetectEnable(String mac, boolean enable) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(mac);
        Detect detect = new Detect();

        SoundDetect soundDetect = new SoundDetect();
        soundDetect.setEnable(enable);
        detect.setSoundDetect(soundDetect);

        deviceContext.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }

    /**
     * Stores the schedule enable flag inside a Scheduled object, with no schedule list.
     */
    public static void setScheduleEnable(String mac, boolean enable) {
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(mac);
        Detect detect = new Detect();

        Scheduled scheduled = new Scheduled();
        scheduled.setEnable(enable);
        detect.setScheduled(scheduled);

        deviceContext.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
    }

}
