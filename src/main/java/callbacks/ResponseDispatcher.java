/*
 * Routes the result of one cloud or device request to the presenter, view and device cache that
 * issued it, using an integer action fixed at construction. The constructor stores action, target
 * and extra; the caller of this handler then invokes onSuccess, onFailure or onError, and each
 * method casts target and extra to the types that action expects, so a mismatched pairing fails
 * with ClassCastException. Success branches mostly read typed data from the response, update a
 * view only while it is attached, and write a partial DeviceContextImpl keyed by MAC address into
 * DeviceCacheManagerImpl. Some branches start follow-up work: a subscription request, a delayed
 * BackgroundTask that receives this dispatcher, a time zone push, or another bind attempt. Any
 * action value outside 0 to 16 is treated as a welcome-screen account check.
 */
package callbacks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.androidlib.shared.ApplicationContext;
import com.jaltatia.androidlib.sharedPreference.PreferenceHelper;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.ErrorConstants;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Schedule;
import com.jaltatia.iot.devices.camera.impl.GetRecordModeResponse;
import com.jaltatia.iot.devices.camera.impl.GetScheduleResponse;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.camera.linkie.modules.dateTime.DateTime;
import com.jaltatia.iot.devices.common.Detect;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.GetAutoRebootResponse;
import com.jaltatia.iot.devices.common.GetExtraInfoResponse;
import com.jaltatia.iot.devices.common.GetLedResponse;
import com.jaltatia.iot.devices.common.GetOsdResponse;
import com.jaltatia.iot.devices.common.GetSdcardStateResponse;
import com.jaltatia.iot.devices.common.GetTimeZoneResponse;
import com.jaltatia.iot.devices.common.OsdState;
import com.jaltatia.iot.devices.common.Scheduled;
import com.jaltatia.iot.devices.common.SdcardState;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.iot.devices.common.WirelessState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import com.jaltatia.skylight.fcm.MyFirebaseMessagingService;
import com.jaltatia.skylight.feature.deviceSetting.DeviceSettingPresenter;
import com.jaltatia.skylight.feature.deviceSetting.DeviceSettingView;
import com.jaltatia.skylight.feature.deviceSetting.autoReboot.AutoRebootPresenter;
import com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting.ContinuousRecordPresenter;
import com.jaltatia.skylight.feature.deviceSetting.ledSetting.LedSettingPresenter;
import com.jaltatia.skylight.feature.deviceSetting.networkInfo.NetworkInfoPresenter;
import com.jaltatia.skylight.feature.deviceSetting.osdInfo.OSDInfoPresenter;
import com.jaltatia.skylight.feature.deviceSetting.fenvaTec.FenvaTecPresenter;
import com.jaltatia.skylight.feature.deviceSetting.sdCardSetting.SdCardPresenter;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSetting.TimeZonePresenter;
import com.jaltatia.skylight.feature.mainTab.rensaNo.inputPwd.InputPwdPresenter;
import com.jaltatia.skylight.feature.mode.dortaRa.DortaRaPresenter;
import com.jaltatia.skylight.feature.mode.schedule.ScheduleCurrentPresenter;
import com.jaltatia.skylight.feature.welcome.WelcomePresenter;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlResponse;
import com.jaltatia.tplink.appserver.impl.SubscribeMsgRequest;
import com.jaltatia.tplink.appserver.impl.UploadDeviceAvatarResponse;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import devicesetting.AvatarUploadHandler;
import devicesetting.AvatarView;
import handlers.RequestCallback;
import app.password3.ForgetPasswordPresenter;
import requests.RequestHelper;
import subscription.SubscribeResponseHandler;
import app.device.avatar.BackgroundTask;

import org.apache.commons.lang.StringUtils;

/**
 * Dispatches cloud responses to presenter callbacks by action identifier.
 */
public final class ResponseDispatcher extends CloudResponseHandler {
    /**
     * Response action identifier.
     */
    public final int action;

    /**
     * Presenter or callback target receiving the response.
     */
    public final Object target;

    /**
     * Additional request context used while handling the response.
     */
    public final Object extra;

    /**
     * Creates one grouped response handler.
     *
     * @param action action identifier
     * @param target callback target
     * @param extra extra request context
     */
    public ResponseDispatcher(int action, Object target, Object extra) {
        // The same action number selects the branch in onSuccess, onFailure and onError, so the
        // three switches must stay in step for every action value.
        this.action = action;
        // target and extra are kept as plain Object, and their real types depend on action. For
        // example, action 9 expects a Boolean target and a DeviceContext extra, while action 1
        // expects a String extra that is saved as a preference value.
        this.target = target;
        this.extra = extra;
    }

    /**
     * Each case casts response.getData() to the response type of the request behind that action.
     * Branches that update a view do so only after isViewAttached() returns true. Their cache
     * write runs whether or not a view is attached, so cached device state keeps up even after the
     * screen is gone.
     */
    @Override
    public final void onSuccess(IOTResponse response) {
        switch (action) {
            case 0:
                // For action 0, extra must be a DeviceContext. Its MAC address is the key under
                // which the presenter saves the same schedule list it just showed and logged with
                // its size.
                GetScheduleResponse scheduleResponse = (GetScheduleResponse) response.getData();
                ScheduleCurrentPresenter schedulePresenter = (ScheduleCurrentPresenter) target;
                if (schedulePresenter.isViewAttached()) {
                    schedulePresenter.getView().onGetSchedule(scheduleResponse.getScheduleList());
                }
                Log.logError("Schedule", "complete" + scheduleResponse.getScheduleList().size());
                // The save runs after the view update and without any view check. The stored
                // schedules therefore follow the device response even when the schedule screen has
                // been closed.
                schedulePresenter.saveSchedules(((DeviceContext) extra).getMacAddress(),
                        scheduleResponse.getScheduleList());
                break;
            case 1:
                // Subscriptions are renewed only when a login token exists. StringUtils.isEmpty
                // treats both null and "" as empty, and in either case the branch skips straight
                // to recording extra.
                if (!StringUtils.isEmpty(AppContext.getLoginToken())) {
                    List<String> subscriptions = AppContext.getSubscriptions();
                    // The list is pre-sized to the subscription count. Each topic gets the suffix
                    // ":all", so ["t1","t2"] becomes ["t1:all","t2:all"].
                    List<String> msgTypes = new ArrayList<>(subscriptions.size());
                    for (String topic : subscriptions) {
                        msgTypes.add(topic + ":all");
                    }
                    SubscribeMsgRequest subscribeMsgRequest = new SubscribeMsgRequest();
                    subscribeMsgRequest.setSubscribeMsgType(msgTypes);
                    // The subscribe request is sent through AppServerService.
                    // SubscribeResponseHandler receives action 1 and the original topic list, not
                    // the suffixed one, so it can relate the reply back to the plain topic names.
                    AppServerService.getInstance().invoke(
                            RequestHelper.buildRequest(IOTRequest.builder().withRequest(subscribeMsgRequest)),
                            new SubscribeResponseHandler(1, subscriptions));
                }
                // extra is stored under the key last_post_fcm_token even when no login token was
                // present and no subscription was sent. This action therefore requires extra to be
                // a String.
                PreferenceHelper.getInstance().putEncryptedString("last_post_fcm_token", (String) extra);
                return;
            case 2:
                // new Handler() binds to the Looper of the calling thread, so this branch needs a
                // thread that has one. BackgroundTask, given this dispatcher and 4, runs 3000 ms
                // later.
                Handler handler = new Handler();
                handler.postDelayed(new BackgroundTask(this, 4), 3000);
                return;
            case 3:
                GetAutoRebootResponse getAutoRebootResponse = (GetAutoRebootResponse) response.getData();
                android.util.Log.e("autoReboot", "get complete" + getAutoRebootResponse.getAutoRebootEnable());
                AutoRebootPresenter autoRebootPresenter = (AutoRebootPresenter) target;
                // Only the exact string "on" shows auto reboot as enabled. Every other value,
                // including "off" or an unexpected value, syncs the switch to off.
                if (getAutoRebootResponse.getAutoRebootEnable().equals("on")) {
                    if (autoRebootPresenter.isViewAttached()) {
                        autoRebootPresenter.getView().syncAutoRebootState(true);
                    }
                } else if (autoRebootPresenter.isViewAttached()) {
                    autoRebootPresenter.getView().syncAutoRebootState(false);
                }
                DeviceContextImpl autoRebootDeviceContext = new DeviceContextImpl();
                // extra is cast to DeviceContextImpl here and in actions 5, 6, 7, 8, 10, 13 and
                // 14. Actions 0, 9, 12 and 15 read it through the DeviceContext interface instead.
                // The cache receives a new context holding only that MAC address and the raw
                // auto-reboot value.
                autoRebootDeviceContext.setMacAddress(((DeviceContextImpl) extra).getMacAddress());
                DeviceState autoRebootState = new DeviceState();
                autoRebootState.setAutoRebootEnable(getAutoRebootResponse.getAutoRebootEnable());
                autoRebootDeviceContext.setDeviceState(autoRebootState);
                // getInstance is called with AppContext.getUserContext() at the moment the
                // response arrives. Each cache write therefore goes to the manager for the user
                // context that is current then, not when the request was made.
                DeviceCacheManagerImpl autoRebootCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                autoRebootCacheManager.putDevice(autoRebootDeviceContext);
                return;
            case 4:
                // extra, cast to String, is passed to onPwdVerified. This action updates no cache.
                InputPwdPresenter inputPwdPresenter = (InputPwdPresenter) target;
                if (inputPwdPresenter.isViewAttached()) {
                    inputPwdPresenter.getView().onPwdVerified((String) extra);
                }
                return;
            case 5:
                GetRecordModeResponse recordModeResponse = (GetRecordModeResponse) response.getData();
                String recordMode = recordModeResponse.getValue();
                ContinuousRecordPresenter continuousRecordPresenter = (ContinuousRecordPresenter) target;
                // A mode of "detect" unchecks continuous recording and "24hr" checks it. Any other
                // value leaves the view unchanged but is still cached below exactly as received.
                if (recordMode.equals("detect")) {
                    if (continuousRecordPresenter.isViewAttached()) {
                        continuousRecordPresenter.getView().updateCheckState(false);
                    }
                } else if (recordMode.equals("24hr")) {
                    if (continuousRecordPresenter.isViewAttached()) {
                        continuousRecordPresenter.getView().updateCheckState(true);
                    }
                }
                DeviceContextImpl recordModeDeviceContext = new DeviceContextImpl();
                recordModeDeviceContext.setMacAddress(((DeviceContextImpl) extra).getMacAddress());
                DeviceState sdState = new DeviceState();
                // The cache stores the raw mode string, not the boolean shown in the view. A later
                // reader must compare against "detect" and "24hr" itself.
                sdState.setStorageRecordMode(recordMode);
                recordModeDeviceContext.setDeviceState(sdState);
                DeviceCacheManagerImpl recordCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                recordCacheManager.putDevice(recordModeDeviceContext);
                return;
            case 6:
                GetLedResponse getLedResponse = (GetLedResponse) response.getData();
                int led = getLedResponse.getEnable();
                boolean ledEnabled = false;
                LedSettingPresenter ledSettingPresenter = (LedSettingPresenter) target;
                // Only an enable value of 1 counts as on. Zero or any other number shows and
                // caches false, because ledEnabled starts false and is set only in this branch.
                if (led == 1) {
                    ledEnabled = true;
                    if (ledSettingPresenter.isViewAttached()) {
                        ledSettingPresenter.getView().setLedChecked(true);
                    }
                } else if (ledSettingPresenter.isViewAttached()) {
                    ledSettingPresenter.getView().setLedChecked(false);
                }
                DeviceContextImpl deviceContextImplLed = new DeviceContextImpl();
                deviceContextImplLed.setMacAddress(((DeviceContextImpl) extra).getMacAddress());
                DeviceState stateLed = new DeviceState();
                stateLed.setLedEnable(ledEnabled);
                deviceContextImplLed.setDeviceState(stateLed);
                DeviceCacheManagerImpl ledCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                ledCacheManager.putDevice(deviceContextImplLed);
                return;
            case 7:
                // The local file path is the device's avatar directory, a separator, the current
                // time in milliseconds, the avatar name and ".png". At 1234 ms with avatarName
                // "cam" it ends in File.separator + "1234cam.png". The timestamp keeps repeated
                // saves of one name apart.
                String time = String.valueOf(System.currentTimeMillis());
                AvatarUploadHandler handlerC = (AvatarUploadHandler) target;
                String filePath = FileUtils.getDeviceAvatarDir(handlerC.deviceId).concat(File.separator).concat(time)
                        .concat(handlerC.avatarName).concat(".png");
                handlerC.presenter.saveAvatar(handlerC.deviceId, true, false, handlerC.avatarName, filePath);
                // Unlike the other cases, extra itself is updated and cached. A missing
                // DeviceState is created and attached first, so the remote avatar URL from the
                // upload response always has a state object to land on.
                DeviceContextImpl deviceContextAvatar = (DeviceContextImpl) extra;
                DeviceState deviceStateAvatar = deviceContextAvatar.getDeviceState();
                if (deviceStateAvatar == null) {
                    deviceStateAvatar = new DeviceState();
                    deviceContextAvatar.setDeviceState(deviceStateAvatar);
                }
                UploadDeviceAvatarResponse uploadResponse = (UploadDeviceAvatarResponse) response.getData();
                deviceStateAvatar.setDeviceAvatarRemoteUrl(uploadResponse.getAvatarUrl());
                DeviceCacheManagerImpl avatarCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                avatarCacheManager.putDevice(deviceContextAvatar);
                // The config upload runs last, after the local save and the cache update. It
                // passes the original avatarPath rather than the timestamped filePath built above.
                handlerC.presenter.uploadDeviceConfig(handlerC.deviceId, handlerC.avatarName, handlerC.avatarPath, false);
                return;
            case 8:
                GetExtraInfoResponse extraInfoResponse = (GetExtraInfoResponse) response.getData();
                NetworkInfoPresenter networkInfoPresenter = (NetworkInfoPresenter) target;
                if (networkInfoPresenter.isViewAttached()) {
                    // Signal strength, wireless name and IP address from the device are shown in
                    // that argument order. The same three values are cached below.
                    networkInfoPresenter.getView().showNetworkInfo(extraInfoResponse.getWirelessStrength(), extraInfoResponse.getWirelessName(), extraInfoResponse.getIpAddress());
                }
                DeviceContextImpl networkInfoDeviceContext = new DeviceContextImpl();
                networkInfoDeviceContext.setMacAddress(((DeviceContextImpl) extra).getMacAddress());
                // The IP address is stored on the device context itself, while SSID and signal
                // strength go into its WirelessState.
                networkInfoDeviceContext.setIPAddress(extraInfoResponse.getIpAddress());
                DeviceState stateNetwork = new DeviceState();
                // The null check makes sure a WirelessState exists before SSID and strength are
                // set on it. The state is reattached either way, so both paths end with the same
                // structure.
                WirelessState wirelessStateNetwork = stateNetwork.getWirelessState();
                if (wirelessStateNetwork == null) {
                    wirelessStateNetwork = new WirelessState();
                }
                wirelessStateNetwork.setWifiSSID(extraInfoResponse.getWirelessName());
                wirelessStateNetwork.setWirelessStrength(extraInfoResponse.getWirelessStrength());
                stateNetwork.setWirelessState(wirelessStateNetwork);
                networkInfoDeviceContext.setDeviceState(stateNetwork);
                DeviceCacheManagerImpl networkCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                networkCacheManager.putDevice(networkInfoDeviceContext);
                return;
            case 9:
                // Here target is the rotation flag that was sent, not a presenter. It is logged
                // and cached as the image rotate state, and no view is called for this action.
                Boolean reverse = (Boolean) target;
                Log.logError("reverseState set", "success " + reverse);
                DeviceContextImpl reverseDeviceContext = new DeviceContextImpl();
                reverseDeviceContext.setMacAddress(((DeviceContext) extra).getMacAddress());
                DeviceState stateReverse = new DeviceState();
                stateReverse.setImageRotateState(reverse);
                reverseDeviceContext.setDeviceState(stateReverse);
                DeviceCacheManagerImpl reverseCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                reverseCacheManager.putDevice(reverseDeviceContext);
                return;
            case 10:
                GetOsdResponse getOsdResponse = (GetOsdResponse) response.getData();
                OSDInfoPresenter osdInfoPresenter = (OSDInfoPresenter) target;
                if (osdInfoPresenter.isViewAttached()) {
                    // The enable flag and the OSD text are shown together. Both are also cached in
                    // a new OsdState nested in a new DeviceState.
                    boolean osdEnable = getOsdResponse.getOsdEnable();
                    osdInfoPresenter.getView().showOsdInfo(getOsdResponse.getOsdInfo(), osdEnable);
                }
                DeviceContextImpl osdDeviceContext = new DeviceContextImpl();
                osdDeviceContext.setMacAddress(((DeviceContextImpl) extra).getMacAddress());
                DeviceState stateOsd = new DeviceState();
                OsdState osdState = new OsdState();
                osdState.setOsdEnable(getOsdResponse.getOsdEnable());
                osdState.setOsdInfo(getOsdResponse.getOsdInfo());
                stateOsd.setOsdState(osdState);
                osdDeviceContext.setDeviceState(stateOsd);
                DeviceCacheManagerImpl osdCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                osdCacheManager.putDevice(osdDeviceContext);
                return;
            case 11:
                // This follows the same delayed pattern as action 2, but BackgroundTask receives
                // 21. The Handler again uses the calling thread's Looper, with a 3000 ms delay.
                Handler handlerRemote = new Handler();
                handlerRemote.postDelayed(new BackgroundTask(this, 21), 3000);
                return;
            case 12:
                // The camera modules found for extra decide whether a time zone push is attempted.
                // The cloud binding below is cached and reported either way.
                LinkieManager linkieManager = LinkieManager.getInstance(AppContext.getUserContext());
                DeviceContext deviceContext = (DeviceContext) extra;
                CameraModules cameraModules = linkieManager.getCameraModules(deviceContext);
                FenvaTecPresenter remoteSettingsPresenter = (FenvaTecPresenter) target;
                // Push the phone's current time zone to cameras that support date/time settings
                timeZoneSync:
                if (cameraModules.isSupportDateTime()) {
                    DateTime dateTime = cameraModules.getDateTime();
                    SetTimeZoneRequest setTimeZoneRequest = new SetTimeZoneRequest();
                    // Area and GMT offset come from the phone's current time zone. The source
                    // string is "Android" joined directly to the OS version with no separator.
                    setTimeZoneRequest.setArea(SystemTools.getCurrentTimeZoneArea());
                    setTimeZoneRequest.setTimezone(SystemTools.getCurrentTimeZoneGMT());
                    setTimeZoneRequest.setSource("Android" + AppContext.getOSVersion());
                    // The request context pairs the current user context with extra. The device
                    // resolved from it then carries the SetTimeZoneRequest.
                    IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
                    IOTRequest timeZoneRequest = new IOTRequest<>(iotContext, setTimeZoneRequest);
                    SmartDevice smartDevice;
                    try {
                        // The device handler is chosen by the version of the date/time module. If
                        // resolving throws, break timeZoneSync leaves only the labelled if block,
                        // so caching and onBindCloudSuccess still run.
                        smartDevice = DeviceFactory.resolve(dateTime.getModule().getVersion(),
                                iotContext.getDeviceContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                        break timeZoneSync;
                    }
                    // The outcome of the time zone push goes to a RequestCallback built with the
                    // request and 14. This dispatcher does not wait for it.
                    smartDevice.invoke(timeZoneRequest, new RequestCallback(setTimeZoneRequest, 14));
                }
                // The cached entry marks the device as remote and bound to the cloud, with the
                // current login account as the bound email. The view is told of success only after
                // this write.
                DeviceContextImpl bindCloudDeviceContext = new DeviceContextImpl();
                bindCloudDeviceContext.setMacAddress(deviceContext.getMacAddress());
                bindCloudDeviceContext.setIsRemote(Boolean.TRUE);
                bindCloudDeviceContext.setIsBoundToCloud(Boolean.TRUE);
                bindCloudDeviceContext.setBoundEmail(AppContext.getCurrentLoginAccount());
                DeviceCacheManagerImpl bindCloudManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                bindCloudManager.putDevice(bindCloudDeviceContext);
                if (remoteSettingsPresenter.isViewAttached()) {
                    remoteSettingsPresenter.getView().onBindCloudSuccess();
                }
                return;
            case 13:
                Log.logError("sdCardFormat init success1", response.getErrorCode() + response.getMsg());
                GetSdcardStateResponse sdCardStateResponse = (GetSdcardStateResponse) response.getData();
                String sdCardState = sdCardStateResponse.getState();
                SdCardPresenter sdCardPresenter = (SdCardPresenter) target;
                if (sdCardPresenter.isViewAttached()) {
                    sdCardPresenter.getView().showSdcardState(sdCardStateResponse.getState());
                }
                DeviceContextImpl deviceStateDeviceContext = new DeviceContextImpl();
                deviceStateDeviceContext.setMacAddress(((DeviceContextImpl) extra).getMacAddress());
                DeviceState deviceStateSd = new DeviceState();
                // State, free, used, total and both message counts are copied into a new
                // SdcardState. Attaching it before filling it in works because the DeviceState
                // holds a reference to the same object.
                SdcardState updateSdcardState = new SdcardState();
                deviceStateSd.setSdcardState(updateSdcardState);
                updateSdcardState.setState(sdCardStateResponse.getState());
                updateSdcardState.setFree(sdCardStateResponse.getFree());
                updateSdcardState.setHasReadMsgCount(sdCardStateResponse.getHasReadMsgCount());
                updateSdcardState.setNotReadMsgCount(sdCardStateResponse.getNotReadMsgCount());
                updateSdcardState.setTotal(sdCardStateResponse.getTotal());
                updateSdcardState.setUsed(sdCardStateResponse.getUsed());
                deviceStateDeviceContext.setDeviceState(deviceStateSd);
                DeviceCacheManagerImpl deviceCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                deviceCacheManager.putDevice(deviceStateDeviceContext);
                return;
            case 14:
                // The view shows only the time zone string. The cache stores area, source and time
                // zone together in a TimezoneState.
                GetTimeZoneResponse getTimeZoneResponse = (GetTimeZoneResponse) response.getData();
                TimeZonePresenter timeZonePresenter = (TimeZonePresenter) target;
                if (timeZonePresenter.isViewAttached()) {
                    timeZonePresenter.getView().showTimeZone(getTimeZoneResponse.getTimeZone());
                }
                DeviceContextImpl timeZoneDeviceContext = new DeviceContextImpl();
                timeZoneDeviceContext.setMacAddress(((DeviceContextImpl) extra).getMacAddress());
                DeviceState timeZoneState = new DeviceState();
                TimezoneState timezoneState = new TimezoneState();
                timezoneState.setArea(getTimeZoneResponse.getArea());
                timezoneState.setSource(getTimeZoneResponse.getSource());
                timezoneState.setTimeZone(getTimeZoneResponse.getTimeZone());
                timeZoneState.setTimezoneState(timezoneState);
                timeZoneDeviceContext.setDeviceState(timeZoneState);
                DeviceCacheManagerImpl timeZoneManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                timeZoneManager.putDevice(timeZoneDeviceContext);
                return;
            case 15:
                // Detection schedules are only cached, nested as Detect then Scheduled under the
                // MAC address of extra. Success for action 15 touches neither target nor any view.
                GetScheduleResponse detectScheduleResponse = (GetScheduleResponse) response.getData();
                Log.logError("Schedule", "complete" + detectScheduleResponse.getScheduleList().size());
                String detectMacAddress = ((DeviceContext) extra).getMacAddress();
                List<Schedule> detectScheduleList = detectScheduleResponse.getScheduleList();
                DeviceContextImpl detectDeviceContext = new DeviceContextImpl();
                detectDeviceContext.setMacAddress(detectMacAddress);
                Detect detect = new Detect();
                Scheduled scheduled = new Scheduled();
                scheduled.setScheduleList(detectScheduleList);
                detect.setScheduled(scheduled);
                detectDeviceContext.setDetect(detect);
                DeviceCacheManagerImpl detectCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                detectCacheManager.putDevice(detectDeviceContext);
                return;
            case 16:
                // The account API and app server URLs are saved for the account in extra before
                // the status is checked. They therefore persist even when the status leads to an
                // error view.
                AccountStatusAndUrlResponse forgetResponse = (AccountStatusAndUrlResponse) response.getData();
                String accountApi = forgetResponse.getAccountApiUrl();
                String appServer = forgetResponse.getAppServerUrlV2();
                String account = (String) extra;
                AppCloudUrlContext.saveCurrentAppServerUrl(account, accountApi, appServer);
                int forgetStatus = forgetResponse.getStatus();
                ForgetPasswordPresenter forgetPresenter = (ForgetPasswordPresenter) target;
                // Status 1 starts the reset request with the account API URL just saved. Status 3
                // shows inactive, 2 shows locked and 0 shows not found; any other number shows the
                // network error.
                if (forgetStatus == 1) {
                    forgetPresenter.requestPasswordReset(account, accountApi);
                } else if (3 == forgetResponse.getStatus()) {
                    if (forgetPresenter.isViewAttached()) {
                        forgetPresenter.getView().showErrorForCode(ErrorConstants.APP_ACCOUNT_INACTIVE);
                    }
                } else if (2 == forgetResponse.getStatus()) {
                    if (forgetPresenter.isViewAttached()) {
                        forgetPresenter.getView().showErrorForCode(ErrorConstants.APP_ACCOUNT_IS_LOCKED);
                    }
                } else if (forgetResponse.getStatus() == 0) {
                    if (forgetPresenter.isViewAttached()) {
                        forgetPresenter.getView().showErrorForCode(ErrorConstants.APP_ACCOUNT_NOT_FOUND);
                    }
                } else if (forgetPresenter.isViewAttached()) {
                    forgetPresenter.getView().showNetworkError();
                }
                return;
            default:
                // Every action not matched above, such as 17 or -1, is handled as a welcome check.
                // The URLs are saved as in action 16; status 1 calls onAccountActive on the
                // presenter, and any other status reports a failed check to the view.
                AccountStatusAndUrlResponse welcomeResponse = (AccountStatusAndUrlResponse) response.getData();
                String welcomeAccountApi = welcomeResponse.getAccountApiUrl();
                String welcomeAppServer = welcomeResponse.getAppServerUrlV2();
                String welcomeAccount = (String) extra;
                AppCloudUrlContext.saveCurrentAppServerUrl(welcomeAccount, welcomeAccountApi, welcomeAppServer);
                int welcomeStatus = welcomeResponse.getStatus();
                WelcomePresenter welcomePresenter = (WelcomePresenter) target;
                if (welcomeStatus == 1) {
                    welcomePresenter.onAccountActive();
                } else {
                    if (welcomePresenter.isViewAttached()) {
                        welcomePresenter.getView().onAccountCheckFailed();
                    }
                }
        }
    }

    /**
     * No case here writes to the device cache. Actions 1, 5, 6 and 8 do nothing, actions 3, 9 and
     * 13 only log, and the rest notify a view or send another request.
     */
    @Override
    public final void onFailure(IOTResponse response) {
        switch (action) {
            case 0:
                Log.logError("Schedule", response.getMsg());
                ScheduleCurrentPresenter scheduleCurrentPresenter = (ScheduleCurrentPresenter) target;
                if (scheduleCurrentPresenter.isViewAttached()) {
                    scheduleCurrentPresenter.getView().hideLoading();
                }
                break;
            case 1:
                break;
            case 2:
                RequestHelper.logFailure(response, new StringBuilder(), "fenvaTec");
                DeviceSettingPresenter deviceSettingPresenter = (DeviceSettingPresenter) target;
                // This branch tests getView() for null instead of calling isViewAttached(). It
                // hands the response's boxed error code straight to showErrorCode.
                if (deviceSettingPresenter.getView() != null) {
                    DeviceSettingView view = deviceSettingPresenter.getView();
                    Integer errorCodeById = response.getErrorCode();
                    view.showErrorCode(errorCodeById);
                }
                break;
            case 3:
                android.util.Log.e("autoReboot", "get fail" + response.getMsg());
                break;
            case 4:
                // For action 4, a failure and an error both show the incorrect-password view.
                // Neither passes on any detail from the response.
                InputPwdPresenter inputPwdPresenter = (InputPwdPresenter) target;
                if (inputPwdPresenter.isViewAttached()) {
                    inputPwdPresenter.getView().showPwdIncorrect();
                }
                break;
            case 5:
            case 6:
                break;
            // No break here, so control falls into case 8's break. Only the upload retry runs;
            // any statement added to case 8 would also run for action 7.
            case 7:
                AvatarUploadHandler handlerB = (AvatarUploadHandler) target;
                // A failed avatar upload starts a new upload with the same device id, avatar name
                // and path. The local save and cache update from onSuccess never happen for this
                // attempt.
                handlerB.presenter.uploadAvatar(handlerB.deviceId, handlerB.avatarName, handlerB.avatarPath);
            case 8:
                break;
            case 9:
                Log.logError("reverseState Exception", "success");
                break;
            case 10:
                OSDInfoPresenter osdInfoPresenter = (OSDInfoPresenter) target;
                if (osdInfoPresenter.isViewAttached()) {
                    osdInfoPresenter.getView().setFail();
                }
                break;
            case 12:
                FenvaTecPresenter remoteSettingsPresenter = (FenvaTecPresenter) target;
                // requestType serves as a retry counter on the presenter. While it is below 3,
                // another bind is sent and the counter is raised after the call. If it starts at
                // 0, three failures trigger retries and the fourth reports onBindCloudFailed.
                if (remoteSettingsPresenter.requestType < 3) {
                    remoteSettingsPresenter.bindCloud((DeviceContext) extra);
                    remoteSettingsPresenter.requestType++;
                } else {
                    Context context = ApplicationContext.getInstance().getApplicationContext();
                    PackageManager pm = context.getPackageManager();
                    int version = 0;
                    final String PACKAGE_NAME = context.getPackageName();
                    try {
                        PackageInfo packageInfo = pm.getPackageInfo(PACKAGE_NAME, 1);
                        version = packageInfo.versionCode;
                    } catch (Exception e) {
                        // version lookup failures are ignored
                    }
                    // Once retries are used up, the error code and message are logged together and
                    // the view gets onBindCloudFailed. Unlike onError, this path does not branch
                    // on the error code.
                    Log.logError("fenvaTec", response.getErrorCode() + response.getMsg());
                    if (remoteSettingsPresenter.isViewAttached()) {
                        remoteSettingsPresenter.getView().onBindCloudFailed();
                    }
                }
                break;
            case 11:
                // Failures of the action-11 request are logged under the "fenvaTec" tag. The raw
                // error code goes to onBindCloudError with no retry.
                RequestHelper.logFailure(response, new StringBuilder(), "fenvaTec");
                FenvaTecPresenter remoteSettingsPresenterB = (FenvaTecPresenter) target;
                if (remoteSettingsPresenterB.isViewAttached()) {
                    remoteSettingsPresenterB.getView().onBindCloudError(response.getErrorCode());
                }
                break;
            case 13:
                RequestHelper.logFailure(response, new StringBuilder(), "sdCardFormat init exce1");
                break;
            case 14:
                TimeZonePresenter timeZonePresenter = (TimeZonePresenter) target;
                if (timeZonePresenter.isViewAttached()) {
                    timeZonePresenter.getView().getTimeZoneFail();
                }
                break;
            case 15:
                Log.logError("Schedule", response.getMsg());
                DortaRaPresenter dortaRaPresenter = (DortaRaPresenter) target;
                if (dortaRaPresenter.isViewAttached()) {
                    // On failure, action 15 casts target to DortaRaPresenter. On success the same
                    // action never reads target.
                    dortaRaPresenter.getView().onSettingsSaved();
                }
                break;
            case 16:
                ForgetPasswordPresenter forgetPresenterB = (ForgetPasswordPresenter) target;
                if (forgetPresenterB.isViewAttached()) {
                    // A failed account lookup always reports a network error. In onSuccess, a
                    // response with a status other than 0 to 3 reaches the same view call.
                    forgetPresenterB.getView().showNetworkError();
                }
                break;
            default:
                // The default failure shows the same failed-check view that onSuccess shows for
                // any status other than 1.
                WelcomePresenter welcomePresenter = (WelcomePresenter) target;
                if (welcomePresenter.isViewAttached()) {
                    welcomePresenter.getView().onAccountCheckFailed();
                }
                break;
        }
    }

    /**
     * Error responses are routed here. This mirrors onFailure, except that action 7 shows an
     * upload-failed view, action 12 branches on the error code, and action 13 caches a formatting
     * state.
     */
    @Override
    public final void onError(IOTResponse response) {
        switch (action) {
            case 0:
                Log.logError("Schedule", response.getMsg());
                ScheduleCurrentPresenter scheduleCurrentPresenter = (ScheduleCurrentPresenter) target;
                if (scheduleCurrentPresenter.isViewAttached()) {
                    scheduleCurrentPresenter.getView().hideLoading();
                }
                break;
            case 1:
                break;
            case 2:
                RequestHelper.logFailure(response, new StringBuilder(), "fenvaTec");
                DeviceSettingPresenter deviceSettingPresenter = (DeviceSettingPresenter) target;
                if (deviceSettingPresenter.getView() != null) {
                    DeviceSettingView view = deviceSettingPresenter.getView();
                    Integer errorCodeById = response.getErrorCode();
                    view.showErrorCode(errorCodeById);
                }
                break;
            case 3:
                android.util.Log.e("autoReboot", "get fail" + response.getMsg());
                break;
            case 4:
                InputPwdPresenter inputPwdPresenter = (InputPwdPresenter) target;
                if (inputPwdPresenter.isViewAttached()) {
                    inputPwdPresenter.getView().showPwdIncorrect();
                }
                break;
            case 5:
            case 6:
                break;
            // As in onFailure, this falls through into case 8's break, so the upload-failed
            // message is the only effect.
            case 7:
                // Only the view is told here, and unlike onFailure no new upload is started. The
                // cast requires the presenter's view to implement AvatarView.
                AvatarUploadHandler handlerB = (AvatarUploadHandler) target;
                if (handlerB.presenter.isViewAttached()) {
                    AvatarView avatarView = (AvatarView) handlerB.presenter.getView();
                    avatarView.showUploadError();
                }
            case 8:
                break;
            case 9:
                Log.logError("reverseState fail", "success");
                break;
            case 10:
                OSDInfoPresenter osdInfoPresenter = (OSDInfoPresenter) target;
                if (osdInfoPresenter.isViewAttached()) {
                    osdInfoPresenter.getView().setFail();
                }
                break;
            case 12:
                FenvaTecPresenter remoteSettingsPresenter = (FenvaTecPresenter) target;
                // Same retry rule as in onFailure: a retry is issued while requestType is below
                // 3, and the error code is inspected only after those retries are used up.
                if (remoteSettingsPresenter.requestType < 3) {
                    remoteSettingsPresenter.bindCloud((DeviceContext) extra);
                    remoteSettingsPresenter.requestType++;
                } else {
                    Context context = ApplicationContext.getInstance().getApplicationContext();
                    PackageManager pm = context.getPackageManager();
                    int version = 0;
                    final String PACKAGE_NAME = context.getPackageName();
                    try {
                        PackageInfo packageInfo = pm.getPackageInfo(PACKAGE_NAME, 1);
                        version = packageInfo.versionCode;
                    } catch (Exception e) {
                        // version lookup failures are ignored
                    }
                    Log.logError("fenvaTec", response.getErrorCode() + response.getMsg());
                    // The null checks come first because getErrorCode() is compared with an int,
                    // and unboxing a null Integer would throw. Code 403 goes to
                    // onDevicePasswordIncorrect and 1080 to onTimeout. A null code or any other
                    // code goes to onBindCloudFailed.
                    if (response.getErrorCode() != null && response.getErrorCode() == 403) {
                        if (remoteSettingsPresenter.isViewAttached()) {
                            remoteSettingsPresenter.getView().onDevicePasswordIncorrect(response.getErrorCode());
                        }
                    } else if (response.getErrorCode() != null && response.getErrorCode() == 1080) {
                        if (remoteSettingsPresenter.isViewAttached()) {
                            remoteSettingsPresenter.getView().onTimeout(response.getErrorCode());
                        }
                    } else {
                        if (remoteSettingsPresenter.isViewAttached()) {
                            remoteSettingsPresenter.getView().onBindCloudFailed();
                        }
                    }
                }
                break;
            case 11:
                RequestHelper.logFailure(response, new StringBuilder(), "fenvaTec");
                FenvaTecPresenter remoteSettingsPresenterB = (FenvaTecPresenter) target;
                if (remoteSettingsPresenterB.isViewAttached()) {
                    remoteSettingsPresenterB.getView().onBindCloudError(response.getErrorCode());
                }
                break;
            case 13:
                // Only error code -1 shows the formatting view, and it is tested after a null
                // check for the same unboxing reason. Any other code skips the view but still
                // reaches the cache write below.
                if (response.getErrorCode() != null && response.getErrorCode() == -1) {
                    SdCardPresenter sdCardPresenter = (SdCardPresenter) target;
                    if (sdCardPresenter.isViewAttached()) {
                        sdCardPresenter.getView().showFormatting();
                    }
                }
                DeviceContextImpl deviceStateDeviceContext = new DeviceContextImpl();
                deviceStateDeviceContext.setMacAddress(((DeviceContextImpl) extra).getMacAddress());
                DeviceState deviceStateSd = new DeviceState();
                SdcardState updateSdcardState = new SdcardState();
                deviceStateSd.setSdcardState(updateSdcardState);
                // Every error for action 13 caches the SD card state as "formatting" with no size
                // or message counts set. The failure is logged only after that write.
                updateSdcardState.setState("formatting");
                deviceStateDeviceContext.setDeviceState(deviceStateSd);
                DeviceCacheManagerImpl deviceCacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                deviceCacheManager.putDevice(deviceStateDeviceContext);
                RequestHelper.logFailure(response, new StringBuilder(), "sdCardFormat init fail1");
                break;
            case 14:
                TimeZonePresenter timeZonePresenter = (TimeZonePresenter) target;
                if (timeZonePresenter.isViewAttached()) {
                    timeZonePresenter.getView().getTimeZoneFail();
                }
                break;
            case 15:
                Log.logError("Schedule", response.getMsg());
                DortaRaPresenter dortaRaPresenter = (DortaRaPresenter) target;
                if (dortaRaPresenter.isViewAttached()) {
                    dortaRaPresenter.getView().onSettingsSaved();
                }
                break;
            case 16:
                ForgetPasswordPresenter forgetPresenterB = (ForgetPasswordPresenter) target;
                if (forgetPresenterB.isViewAttached()) {
                    forgetPresenterB.getView().showNetworkError();
                }
                break;
            default:
                WelcomePresenter welcomePresenter = (WelcomePresenter) target;
                if (welcomePresenter.isViewAttached()) {
                    welcomePresenter.getView().onAccountCheckFailed();
                }
                break;
        }
    }

    /**
     * Unused no-op response handler.
     */
    private void ignoreResponse(IOTResponse response) {
    }

    /**
     * Unused no-op response handler.
     */
    private void discardResponse(IOTResponse response) {
    }

    /**
     * Unused no-op response handler.
     */
    private void skipResponse(IOTResponse response) {
    }

    /**
     * Unused no-op response handler.
     */
    private void dropResponse(IOTResponse response) {
    }

    /**
     * Unused no-op response handler.
     */
    private void swallowResponse(IOTResponse response) {
    }

    /**
     * Unused no-op response handler.
     */
    private void consumeResponse(IOTResponse response) {
    }

    /**
     * Unused no-op response handler.
     */
    private void absorbResponse(IOTResponse response) {
    }

    /**
     * Unused no-op response handler.
     */
    private void passOverResponse(IOTResponse response) {
    }
}
