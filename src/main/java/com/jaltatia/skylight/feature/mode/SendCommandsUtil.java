/*
 * Pushes the detection settings of a mode (home or away) to a list of cameras and tracks, per MAC,
 * how many responses are still outstanding. sendAllCommands reads each setting from
 * DeviceModeConfigManager. For each feature the camera supports and its DetectState allows, it
 * raises the device's pending count and, for most features, calls one of the setX methods. Each
 * setX method resolves a SmartDevice through DeviceFactory and invokes the request with a
 * DortaRaResponseHandler built on this util. handleSuccess and handleFail count finished commands
 * down through updatePendingCount and report device and overall completion to the listener. A
 * listener must be set, and sendAllCommands must create pendingCounts, before any response
 * arrives.
 */
package com.jaltatia.skylight.feature.mode;

import android.os.Handler;

import app.device2.DeviceHelper;
import requests.RequestHelper;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.ScheduleOperation;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.camera.SoundThreshold;
import com.jaltatia.iot.devices.camera.impl.SetCryDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetDeliveryEmailStatusRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectAreaRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.SetMotionTrackingEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetScheduleRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectEnableRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectSensitivityRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdAutoRequest;
import com.jaltatia.iot.devices.camera.impl.SetSoundDetectThresholdRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.SetSmtpEnableRequest;
import com.jaltatia.iot.devices.common.SetSmtpRequest;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.mode.config.DeviceModeType;
import com.jaltatia.mode.config.ModeConfig;
import com.jaltatia.mode.config.manage.DeviceModeConfigManager;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.mode.dortaRa.DetectState;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.SubscribeMsgRequest;
import devicecallback.DortaRaResponseHandler;
import appservice.AppServiceCallback;
import player.PlayerHandler;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

public class SendCommandsUtil {
    /**
     * Per-MAC flags that choose which settings sendAllCommands may send. The first send builds
     * them with every flag true, later sends keep them as they are, and sendSchedule clears a
     * device's schedule flag when its list is empty.
     */
    public Map<String, DetectState> detectStates;
    /**
     * Maps each MAC to the number of commands still waiting for an answer in the current send; a
     * MAC that is absent is either finished or was never expected. Every sendAllCommands call
     * replaces the whole map, so answers left over from an earlier send are counted against the
     * new map.
     */
    public AbstractMap<String, Integer> pendingCounts;
    /**
     * The mode of the last sendAllCommands call; it is passed to onModeSent once every pending
     * entry is gone.
     */
    public DeviceModeType modeType;
    public SendCommandsListener listener;

    /**
     * Sends the mode's settings device by device and gives each device a pending count equal to
     * the commands issued for it. Example: an online camera with motion detection only, no region,
     * sensitivity, tracking or crying support, not remote and with no stored SMTP state gets just
     * the motion switch, for a count of 1.
     */
    public final void sendAllCommands(final List<DeviceContextImpl> deviceContexts, DeviceModeType modeType) {
        this.modeType = modeType;
        int currentStep = 0;
        // Only the first call builds the flags; later calls reuse them as they stand.
        if (detectStates == null) {
            detectStates = new HashMap<>();
            for (DeviceContextImpl deviceContext : deviceContexts) {
                DetectState detectState = new DetectState();
                detectState.motionDetect = true;
                detectState.soundDetect = true;
                detectState.motionTracking = true;
                detectState.motionSensitivity = true;
                detectState.motionArea = true;
                detectState.soundSensitivity = true;
                detectState.soundThreshold = true;
                detectState.scheduleEnable = true;
                detectState.schedule = true;
                detectState.appNotification = true;
                detectState.cryDetect = true;
                detectState.emailNotification = true;
                detectState.smtpConfig = true;
                detectStates.put(deviceContext.getMacAddress(), detectState);
            }
        }
        // A fresh map for each send: entries are added as commands go out and removed by the
        // responses.
        pendingCounts = new HashMap<>();
        ArrayList<DeviceContextImpl> appNoticeDevice = new ArrayList<>();
        ArrayList<DeviceContextImpl> noNoticeDevice = new ArrayList<>();
        for (DeviceContextImpl deviceContext : deviceContexts) {
            if (BooleanUtils.isTrue(deviceContext.isDeviceOnline())) {
                CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
                // A camera with neither motion nor sound detection gets no entry and never raises
                // currentStep, so it is left out of the count reported to the listener.
                if (!cameraModules.isSupportMotionDetect() && !cameraModules.isSupportSoundDetect()) {
                    continue;
                }

                String macAddress = deviceContext.getMacAddress();
                DetectState detectState = detectStates.get(macAddress);

                // Assume no command submitted.
                pendingCounts.put(macAddress, 0);

                // Submit mode config.
                int count = 0;

                // Set motion switch state.
                if (cameraModules.isSupportMotionDetect() && detectState.motionDetect) {
                    // The count is stored before the request is built, so the entry already holds
                    // the raised value when a response or a posted failure for this command
                    // arrives. The same order holds for every feature below.
                    pendingCounts.put(macAddress, ++count);
                    boolean motionDetectState = DeviceModeConfigManager.getInstance().isMotionDetectEnabled(modeType, macAddress);
                    setMotionDetectState(deviceContext,
                            motionDetectState);
                }

                // Set sound switch state.
                if (cameraModules.isSupportSoundDetect() && detectState.soundDetect) {
                    // Motion and sound switches are counted independently, so a camera supporting
                    // both adds 2 at this point.
                    pendingCounts.put(macAddress, ++count);
                    boolean isSoundDetect = DeviceModeConfigManager.getInstance().isSoundDetectEnabled(modeType, macAddress);
                    setSoundDetectState(deviceContext,
                            isSoundDetect);
                }

                // Set email notice state.
                if (BooleanUtils.isTrue(deviceContext.isRemote()) && detectState.emailNotification
                        && (cameraModules.getMotionDetect().isSupportEmailNotification()
                        || cameraModules.getSoundDetect().isSupportEmailNotification()
                        || (cameraModules.isSupportCryingDetect() && cameraModules.getCryingDetect().isSupportEmailNotification()))) {
                    // Email notice needs a remote device plus email support on motion, sound or
                    // crying detection. Crying support is checked first, so getCryingDetect is
                    // only reached when crying detection exists.
                    pendingCounts.put(macAddress, ++count);
                    boolean isEmailNotify = DeviceModeConfigManager.getInstance().isEmailNotificationEnabled(modeType, macAddress);
                    setEmailNoticeState(deviceContext,
                            isEmailNotify);
                }

                // Set motion region.
                if (cameraModules.isSupportMotionDetect() && cameraModules.getMotionDetect().isSupportDetectRegion() && detectState.motionArea) {
                    pendingCounts.put(macAddress, ++count);
                    // The stored region comes back as an Integer array, which setMotionArea passes
                    // to the request unchanged.
                    Integer[] areaArray = DeviceModeConfigManager.getInstance().getDetectRegion(modeType, macAddress);
                    setMotionArea(deviceContext,
                            areaArray);
                }

                // Set motion sensitivity.
                if (cameraModules.isSupportMotionDetect() && cameraModules.getMotionDetect().isSupportDetectSensitivity() && detectState.motionSensitivity) {
                    pendingCounts.put(macAddress, ++count);
                    Sensitivity sensitivity = DeviceModeConfigManager.getInstance().getMotionSensitivity(modeType, macAddress);
                    setMotionSensitivity(deviceContext,
                            sensitivity);
                }

                // Set motion tracking state.
                if (cameraModules.isSupportMotionTracking() && detectState.motionTracking) {
                    // Tracking is gated by its own support flag, not by motion detect support.
                    pendingCounts.put(macAddress, ++count);
                    boolean motionTrackingState = DeviceModeConfigManager.getInstance().isMotionTrackingEnabled(modeType, macAddress);
                    setMotionTrackingState(deviceContext,
                            motionTrackingState);
                }

                // Set sound sensitivity.
                if (cameraModules.isSupportSoundDetect() && cameraModules.getSoundDetect().isSupportDetectSensitivity() && detectState.soundSensitivity) {
                    pendingCounts.put(macAddress, ++count);
                    Sensitivity sensitivity = DeviceModeConfigManager.getInstance().getSoundSensitivity(modeType, macAddress);
                    setSoundSensitivity(deviceContext,
                            sensitivity);
                }

                // Set sound threshold.
                if (cameraModules.isSupportSoundDetect() && cameraModules.getSoundDetect().isSupportDetectThreshold() && detectState.soundThreshold) {
                    // With auto-threshold support, the auto switch is always sent, and a manual
                    // threshold follows only when the stored config is not auto. Auto off
                    // therefore adds 2 to the count and auto on adds 1; without that support, the
                    // threshold alone is sent (+1).
                    if (cameraModules.getSoundDetect().isSupportSoundThresholdAuto()) {
                        pendingCounts.put(macAddress, ++count);
                        boolean isThresholdAuto = DeviceModeConfigManager.getInstance().isAutoThreshold(modeType, macAddress);
                        setSoundThresholdAuto(deviceContext,
                                isThresholdAuto);
                        if (!DeviceModeConfigManager.getInstance().isAutoThreshold(modeType, macAddress)) {
                            pendingCounts.put(macAddress, ++count);
                            SoundThreshold soundThreshold = DeviceModeConfigManager.getInstance().getSoundThreshold(modeType, macAddress);
                            setSoundThreshold(deviceContext,
                                    soundThreshold);
                        }
                    } else {
                        pendingCounts.put(macAddress, ++count);
                        SoundThreshold soundThreshold = DeviceModeConfigManager.getInstance().getSoundThreshold(modeType, macAddress);
                        setSoundThreshold(deviceContext,
                                soundThreshold);
                    }
                }

                // Set crying switch state.
                if (cameraModules.isSupportCryingDetect() && detectState.cryDetect) {
                    pendingCounts.put(macAddress, ++count);
                    boolean isCryingDetect = DeviceModeConfigManager.getInstance().isCryDetectEnabled(modeType, macAddress);
                    setCryDetectState(deviceContext,
                            isCryingDetect);
                }

                // Set app notice state.
                if (detectState.appNotification && BooleanUtils.isTrue(deviceContext.isRemote())
                        && (cameraModules.getMotionDetect().isSupportAppNotification()
                        || cameraModules.getSoundDetect().isSupportAppNotification())) {
                    // App notification is counted as pending, but no device command is sent here.
                    // The device only goes into the notice or no-notice list, and both lists reach
                    // subscribeMessages after the loop.
                    pendingCounts.put(macAddress, ++count);
                    ModeConfig modeConfig = DeviceModeConfigManager.getInstance().getModeConfig(macAddress);
                    // The flag comes from the home mode's notification when modeType is HOME_MODE
                    // and from the away mode's for any other type; isTrue treats null as off.
                    boolean checked = (modeType == DeviceModeType.HOME_MODE ? modeConfig.getHomeMode().getNotification() : modeConfig.getAwayMode().getNotification()).getAppNotification();
                    if (BooleanUtils.isTrue(checked)) {
                        appNoticeDevice.add(deviceContext);
                    } else {
                        noNoticeDevice.add(deviceContext);
                    }

                }

                // Set email content.
                if (detectState.smtpConfig) {
                    SmtpState smtpState = DeviceModeConfigManager.getInstance().getSmtpState(modeType, macAddress);
                    // A null SMTP state sends nothing and adds nothing to the count.
                    if (smtpState != null) {
                        pendingCounts.put(macAddress, ++count);
                        this.setEmailConfig(deviceContext, smtpState);
                    }
                }

                // If no command sent, assume this device config success.
                if (count == 0) {
                    // Removing the entry keeps an idle device from holding back completion, and
                    // continue skips currentStep, so this device is not reported in onDeviceCount.
                    pendingCounts.remove(macAddress);
                    continue;
                }
            } else {
                // An offline device counts as one pending slot. A PlayerHandler for it is posted
                // 200 ms later on this thread's looper, so it can only run after sendAllCommands
                // has returned.
                pendingCounts.put(deviceContext.getMacAddress(), 1);
                new Handler().postDelayed(new PlayerHandler(3, this, deviceContext), 200L);
            }
            currentStep++;
        }
        // The device ids of the app-notice devices become the stored subscriptions, which
        // subscribeMessages reads straight back from AppContext.
        ArrayList<String> appDeviceId = new ArrayList<>();
        for (DeviceContext deviceContext : appNoticeDevice) {
            appDeviceId.add(deviceContext.getDeviceId());
        }
        AppContext.setSubscriptions(appDeviceId);
        // This runs before the completion check, so the subscription request goes out even when no
        // device command was sent.
        subscribeMessages(appNoticeDevice, noNoticeDevice);
        // onCommandsCompleted does not end the method; onDeviceCount is still reported, possibly with
        // 0. currentStep counts offline devices plus online devices that got at least one command.
        if (pendingCounts.isEmpty()) {
            // Reached when every online device was skipped or got nothing and no device was
            // offline, for example with an empty device list.
            listener.onCommandsCompleted();
        }
        listener.onDeviceCount(currentStep);
    }

    /**
     * Sends the stored motion detection region. The implementation is resolved from the motion
     * detect module version; a resolve failure marks the device failed without sending a request.
     */
    public final void setMotionArea(DeviceContextImpl deviceContext,
                   Integer[] areaArray) {
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SetMotionDetectAreaRequest request = new SetMotionDetectAreaRequest();
        request.setRegionArray(areaArray);
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetMotionDetectAreaRequest> iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice deviceFactory = null;
        try {
            // If resolve throws, the request is never sent. The device's count was already raised
            // by sendAllCommands, and the posted PlayerHandler is the only follow-up for it.
            deviceFactory = DeviceFactory.resolve(cameraModules.getMotionDetect().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 2));
    }

    /**
     * Set motion detect state active or inactive.
     *
     * @param isActive true if motion detect is active.
     */
    public final void setMotionDetectState(DeviceContextImpl deviceContext,
                   boolean isActive) {
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SetMotionDetectEnableRequest request = new SetMotionDetectEnableRequest();
        // The device takes the state as the string "on" or "off", not as a boolean.
        if (isActive) {
            request.setState("on");
        } else {
            request.setState("off");
        }

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetMotionDetectEnableRequest> iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice deviceFactory = null;
        try {
            deviceFactory = DeviceFactory.resolve(cameraModules.getMotionDetect().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 13));
    }

    /**
     * Set motion detect sensitivity.
     *
     * @param sensitivity The sensitivity to be set.
     */
    public final void setMotionSensitivity(DeviceContextImpl deviceContext,
                   Sensitivity sensitivity) {
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SetMotionDetectSensitivityRequest request = new SetMotionDetectSensitivityRequest();
        request.setSensitivity(sensitivity);
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetMotionDetectSensitivityRequest> iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice deviceFactory = null;
        try {
            deviceFactory = DeviceFactory.resolve(cameraModules.getMotionDetect().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            // A resolve failure marks the whole device failed, which removes all its remaining
            // pending commands at once. It is posted, as answers are, so the device's later
            // commands are counted first.
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 3));
    }

    /**
     * Set motion tracking state.
     *
     * @param enable true if set motion tracking active.
     */
    public final void setMotionTrackingState(DeviceContextImpl deviceContext,
                   boolean enable) {
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SetMotionTrackingEnableRequest request = new SetMotionTrackingEnableRequest();
        request.setEnable(enable);
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetMotionTrackingEnableRequest> iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice deviceFactory = null;
        try {
            // Tracking resolves against the motion tracking module's version, not against the
            // motion detect one.
            deviceFactory = DeviceFactory.resolve(cameraModules.getMotionTracking().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 1));
    }

    /**
     * Set email configuration.
     *
     * @param smtpState the SMTP state to be set.
     */
    public final void setEmailConfig(DeviceContextImpl deviceContext,
                   SmtpState smtpState) {
        // isTrue treats a null enable as disabled, which sends the disable request instead of the
        // full configuration.
        if (BooleanUtils.isTrue(smtpState.getEnable())) {
            CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
            SetSmtpRequest request = new SetSmtpRequest();
            request.setEnable(true);
            request.setEncrypt(smtpState.getEncrypt());
            request.setFrom(smtpState.getFrom());
            // Only the addresses returned by getAllEnableToEmail go into the request.
            request.setTo(smtpState.getAllEnableToEmail());
            request.setInterval(smtpState.getInterval());
            request.setMailHub(smtpState.getMailHub());
            request.setPasswordBase64(smtpState.getPassword());
            request.setKeepPassword(false);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest<SetSmtpRequest> iotRequest = new IOTRequest<>(iotContext, request);
            SmartDevice deviceFactory = null;
            try {
                // The full SMTP set resolves against the motion detect module version, while the
                // disable branch resolves against the delivery module.
                deviceFactory = DeviceFactory.resolve(cameraModules.getMotionDetect().getModule().getVersion(), iotContext.getDeviceContext());
            } catch (Exception e) {
                new Handler().post(new PlayerHandler(3, this, deviceContext));
                return;
            }
            deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 4));
        } else {
            CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
            // Disabling sends only an enable value of false; none of the stored addresses, server
            // or password reach the device.
            SetSmtpEnableRequest setSmtpEnableRequest = new SetSmtpEnableRequest();
            setSmtpEnableRequest.setValue(false);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest<SetSmtpEnableRequest> setSmtpEnableRequestIOTRequest = new IOTRequest<>(iotContext, setSmtpEnableRequest);
            SmartDevice deviceFactory = null;
            try {
                deviceFactory = DeviceFactory.resolve(cameraModules.getDelivery().getModule().getVersion(), iotContext.getDeviceContext());
            } catch (Exception e) {
                new Handler().post(new PlayerHandler(3, this, deviceContext));
                return;
            }
            // Whichever branch runs, sendAllCommands counted it as one pending command.
            deviceFactory.invoke(setSmtpEnableRequestIOTRequest, new DortaRaResponseHandler(this, deviceContext, 5));
        }
    }

    /**
     * Set email notice state(on|off).
     *
     * @param state email notice state to be set.
     */
    public final void setEmailNoticeState(DeviceContextImpl deviceContext,
                   boolean state) {
        SetDeliveryEmailStatusRequest request = new SetDeliveryEmailStatusRequest();
        if (state) {
            request.setIsEnable("on");
            // The receiver, the current login account, is set only when turning notice on; an
            // "off" request carries no receiver.
            request.setReceiver(AppContext.getCurrentLoginAccount());
        } else {
            request.setIsEnable("off");
        }

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetDeliveryEmailStatusRequest> iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice deviceFactory = null;
        try {
            // The implementation is resolved with the fixed version "1.0" instead of a module's
            // version.
            deviceFactory = DeviceFactory.resolve("1.0", iotContext.getDeviceContext());
        } catch (Exception exception) {
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 0));
    }


    /**
     * Set crying detect state.
     *
     * @param isCryDetect true to enable crying detect.
     */
    public final void setCryDetectState(DeviceContextImpl deviceContext,
                   boolean isCryDetect) {
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SetCryDetectEnableRequest setCryDetectEnableRequest = new SetCryDetectEnableRequest();
        if (isCryDetect) {
            setCryDetectEnableRequest.setState("on");
        } else {
            setCryDetectEnableRequest.setState("off");
        }

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetCryDetectEnableRequest> iotRequest = new IOTRequest<>(iotContext, setCryDetectEnableRequest);
        SmartDevice deviceFactory = null;
        try {
            deviceFactory = DeviceFactory.resolve(cameraModules.getCryingDetect().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        // This is logged only after a successful resolve.
        Log.logDebug("DortaRa", "version" + cameraModules.getCryingDetect().getModule().getVersion());
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 6));
    }

    /**
     * Set sound detect sensitivity.
     *
     * @param sensitivity The sensitivity to be set.
     */
    public final void setSoundSensitivity(DeviceContextImpl deviceContext,
                   Sensitivity sensitivity) {
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SetSoundDetectSensitivityRequest request = new SetSoundDetectSensitivityRequest();
        request.setSensitivity(sensitivity);
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetSoundDetectSensitivityRequest> iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice deviceFactory = null;
        try {
            deviceFactory = DeviceFactory.resolve(cameraModules.getSoundDetect().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 10));
    }

    /**
     * Set the sound threshold.
     *
     * @param soundThreshold The sound threshold to be set.
     */
    public final void setSoundThreshold(DeviceContextImpl deviceContext,
                   SoundThreshold soundThreshold) {
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SetSoundDetectThresholdRequest request = new SetSoundDetectThresholdRequest();
        request.setSoundThreshold(soundThreshold);
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetSoundDetectThresholdRequest> iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice deviceFactory = null;
        try {
            deviceFactory = DeviceFactory.resolve(cameraModules.getSoundDetect().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 11));
    }

    /**
     * Set sound detect state.
     *
     * @param isSoundDetect true to enable sound detect.
     */
    public final void setSoundDetectState(DeviceContextImpl deviceContext,
                   boolean isSoundDetect) {
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SetSoundDetectEnableRequest request = new SetSoundDetectEnableRequest();
        if (isSoundDetect) {
            request.setState("on");
        } else {
            request.setState("off");
        }

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetSoundDetectEnableRequest> iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice deviceFactory = null;
        try {
            deviceFactory = DeviceFactory.resolve(cameraModules.getSoundDetect().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 14));
    }

    /**
     * Set if a threshold is automatically set.
     *
     * @param state true if the threshold is set automatically.
     */
    public final void setSoundThresholdAuto(DeviceContextImpl deviceContext,
                   boolean state) {
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        SetSoundDetectThresholdAutoRequest request = new SetSoundDetectThresholdAutoRequest();
        if (state) {
            request.setState("on");
        } else {
            request.setState("off");
        }

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetSoundDetectThresholdAutoRequest> iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice deviceFactory = null;
        try {
            // Both the auto switch and the manual threshold resolve against the sound detect
            // module version.
            deviceFactory = DeviceFactory.resolve(cameraModules.getSoundDetect().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            new Handler().post(new PlayerHandler(3, this, deviceContext));
            return;
        }
        deviceFactory.invoke(iotRequest, new DortaRaResponseHandler(this, deviceContext, 7));
    }

    /**
     * Sends a schedule list to a SmartDevice the caller has already resolved. An empty list counts
     * as an immediate success for the device and clears its schedule flag. Otherwise the ids are
     * renumbered from 0 in list order and every entry is marked INSERT before one
     * SetScheduleRequest is invoked; for example, three schedules get ids 0, 1 and 2. The Schedule
     * objects are changed in place, so the caller's list holds the new ids afterwards.
     */
    public static void sendSchedule(SendCommandsUtil util, final DeviceContext deviceContext, List<Schedule> scheduleList, SmartDevice smartDevice) {
        SetScheduleRequest setScheduleRequest = new SetScheduleRequest();
        if (scheduleList.size() == 0) {
            util.handleSuccess(deviceContext);
            // The flag is cleared after handleSuccess has already counted the device down.
            util.detectStates.get(deviceContext.getMacAddress()).schedule = false;
        } else {
            int count = 0;
            for (Schedule schedule : scheduleList) {
                schedule.setId(count);
                schedule.setOperation(ScheduleOperation.INSERT);
                count++;
            }
            setScheduleRequest.setScheduleList(scheduleList);
            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
            IOTRequest<SetScheduleRequest> iotRequest = new IOTRequest<>(iotContext, setScheduleRequest);
            smartDevice.invoke(iotRequest, new DortaRaResponseHandler(util, deviceContext, 9));
        }
    }


    public SendCommandsListener getSendCommandsUtilListener() {
        return listener;
    }

    /**
     * Sets the listener directly; the overload taking a SendCommandsUtilCallback replaces whatever
     * is set here.
     */
    public void setSendCommandsUtilListener(SendCommandsListener listener) {
        this.listener = listener;
    }

    /**
     * The detect settings screen's callbacks. Its sends report through the same listener calls as
     * a mode send.
     */
    public SendCommandsUtilCallback sendCommandsUtilListener;

    /**
     * Callbacks for the screen; this class itself calls only five of them, through the listener
     * adapter built below.
     */
    public interface SendCommandsUtilCallback {
        void showPendingCount(int count);

        void hideLoading();

        void showLoading();

        void setCryDetectEnable(String mac, boolean enable);

        void setAppNotifyEnable(String mac, boolean enable);

        void setMotionDetectEnable(String mac, boolean enable);

        void setSoundDetectEnable(String mac, boolean enable);

        void setEmailNotifyEnable(String mac, boolean enable);

        void handleFail(DeviceContext deviceContext);

        void handleSuccess(DeviceContext deviceContext);

        void setSmtp(DeviceContext deviceContext, SmtpState smtpState);
    }

    /**
     * Stores the callback and replaces listener with an adapter. onDeviceCommandFinish calls
     * handleSuccess, onDeviceCommandStart calls handleFail, onDeviceCount calls showPendingCount,
     * onModeSent calls showLoading and onCommandsCompleted calls hideLoading.
     */
    public void setSendCommandsUtilListener(final SendCommandsUtilCallback callback) {
        this.sendCommandsUtilListener = callback;
        this.listener = new SendCommandsListener() {
            @Override
            public void onDeviceCommandFinish(DeviceContext deviceContext) {
                callback.handleSuccess(deviceContext);
            }

            @Override
            public void onDeviceCommandStart(DeviceContext deviceContext) {
                callback.handleFail(deviceContext);
            }

            @Override
            public void onDeviceCount(int count) {
                callback.showPendingCount(count);
            }

            @Override
            public void onModeSent(DeviceModeType deviceModeType) {
                callback.showLoading();
            }

            @Override
            public void onCommandsCompleted() {
                callback.hideLoading();
            }
        };
    }




    /**
     * Builds the subscription types from the ids stored in AppContext by adding ":all" to each,
     * then sends one SubscribeMsgRequest to the app server; ids d1 and d2 become d1:all and
     * d2:all. An empty id list still sends a request, with an empty type list. The two device
     * lists are not read here; they are only handed to AppServiceCallback together with the
     * subscriptions.
     */
    public final void subscribeMessages(final ArrayList<DeviceContextImpl> deviceContexts, final ArrayList<DeviceContextImpl> deviceNoContexts) {
        final List<String> subscriptions = AppContext.getSubscriptions();
        List<String> subscribeMsgTypes = new ArrayList<>(subscriptions.size());
        Iterator iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            String item = (String) iterator.next();
            subscribeMsgTypes.add(item + ":all");
        }

        SubscribeMsgRequest request = new SubscribeMsgRequest();
        request.setSubscribeMsgType(subscribeMsgTypes);

        AppServerService.getInstance().invoke(RequestHelper.buildRequest(IOTRequest.builder().withRequest(request)),
                new AppServiceCallback(this, subscriptions, deviceContexts, deviceNoContexts));
    }

    /**
     * Returns 100 when the device has finished, 101 when all devices have finished,
     * 102 while the device still has commands pending and 103 for an unexpected response.
     */
    public final synchronized int updatePendingCount(String macAddress, boolean isSuccess) {
        if (isSuccess) {
            // This response is no within expectation.
            if (!pendingCounts.containsKey(macAddress)) {
                return 103;
            }

            // Decrease pendingCommandCount for device.
            int countRemain = pendingCounts.get(macAddress) - 1;
            if (countRemain == 0) {
                pendingCounts.remove(macAddress);
                if (pendingCounts.isEmpty()) {
                    return 101;
                }
                return 100;
            } else {
                pendingCounts.put(macAddress, countRemain);
                return 102;
            }
        } else {
            // Already failed, but still receives one response.
            if (pendingCounts.containsKey(macAddress)) {
                pendingCounts.remove(macAddress);
                if (pendingCounts.isEmpty()) {
                    return 101;
                }
                return 100;
            } else {
                return 103;
            }
        }
    }

    /**
     * Codes 100 and 101 both report the device through onDeviceCommandStart, and 101 also fires
     * onModeSent with the last sent mode. A failure never yields 102, and 103 reports nothing.
     */
    public final void handleFail(DeviceContext deviceContext) {
        Log.logDebug("DortaRa", "handleFail");
        String macAddress = deviceContext.getMacAddress();
        int allFinishCode = updatePendingCount(macAddress, false);
        if (allFinishCode == 101) {
            listener.onDeviceCommandStart(deviceContext);
            listener.onModeSent(modeType);
        } else if (allFinishCode == 100) {
            listener.onDeviceCommandStart(deviceContext);
        }
    }

    /**
     * Code 101 reports the device through onDeviceCommandFinish and then fires onModeSent with the
     * last mode, while 100 reports only the device. Codes 102 (commands still pending) and 103 (no
     * entry) report nothing.
     */
    public final void handleSuccess(DeviceContext deviceContext) {
        Log.logDebug("DortaRa", "handleSuccess");
        String macAddress = deviceContext.getMacAddress();
        int allFinishCode = updatePendingCount(macAddress, true);
        if (allFinishCode == 101) {
            listener.onDeviceCommandFinish(deviceContext);
            listener.onModeSent(modeType);
        } else if (allFinishCode == 100) {
            listener.onDeviceCommandFinish(deviceContext);
        }
    }

}
