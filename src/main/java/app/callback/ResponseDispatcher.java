/*
 * Sends the outcome of each cloud request to feature-specific handling, chosen by the integer
 * action fixed when the dispatcher is built. onSuccess, onFailure and onError each switch on the
 * same codes 0 to 19, and any other value falls to the network-change branch, so one code means
 * one target type in all three. Most branches check presenter.isViewAttached() before touching a
 * screen, so a closed screen gets no UI call. Some branches start follow-up requests, retry a
 * step, or write shared state: the device cache, the AppInfo table keyed by login account, and the
 * saved server URLs.
 */
package app.callback;

import android.widget.Toast;

import com.google.gson.Gson;
import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.impl.GetPtzBasisResponse;
import com.jaltatia.iot.devices.common.AccessPoint;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.ScanWiFiResponse;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.AppInfo;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.deviceSetting.locationSetting.nameLocation.NameLocationActivity;
import com.jaltatia.skylight.feature.deviceSetting.rebootActivity.RebootPresenter;
import com.jaltatia.skylight.feature.deviceSetting.rebootActivity.RebootView;
import com.jaltatia.skylight.feature.editProfile.editAvatar.EditAvatarActivity;
import com.jaltatia.skylight.feature.login.verifyEmail.VerifyEmailDialogFragment;
import com.jaltatia.skylight.feature.mainTab.me.MeFragment;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackPresenter;
import com.jaltatia.skylight.feature.mainTab.me.feedBack.FeedBackView;
import com.jaltatia.skylight.feature.mode.SendCommandsUtil;
import com.jaltatia.skylight.feature.notification.NotificationReceiveActivity;
import com.jaltatia.skylight.feature.onBoarding.almostDone.AlmostDoneView;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordPresenter;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.InputWifiPasswordView;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork.ChangeNetWorkPresenter;
import com.jaltatia.skylight.feature.onBoarding.inputWifiPassword.changeNetwork.ChangeNetworkFragment;
import com.jaltatia.skylight.feature.play.ptz.model.PtzInfo;
import com.jaltatia.skylight.feature.region.CloudRegionChooseActivity;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.AccountStatusAndUrlResponse;
import com.jaltatia.tplink.appserver.impl.GetAppConfigInfoResponse;
import com.jaltatia.tplink.appserver.impl.SubscribeMsgRequest;
import com.jaltatia.tplink.appserver.impl.UploadDeviceAvatarResponse;
import com.jaltatia.tplink.appserver.internal.utils.AppCloudUrlContext;
import com.jaltatia.widget.liveControlView.LiveControlView;
import com.jaltatia.widget.liveFloatingView.LiveFloatingView;

import app.onboarding2.AvatarUploadCallback;
import app.onboarding2.UploadAvatarHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.avatar2.AvatarPresenter;
import app.avatar2.AvatarUploadHandler;
import app.avatar2.ConfigUploadHandler;
import app.avatar2.NameLocationView;
import requests.RequestHelper;
import app.device2.DeviceHelper;
import devicesetting.DeviceConfigUploadHandler;
import devicesetting.AvatarView;
import com.jaltatia.skylight.common.utils.file.FileUtils;
import subscription.SubscribeResponseHandler;
import mainTab.me.handlers.MePresenter;
import devicecallback.StreamCallbackHandler;
import app.avatar3.AppConfigUploadHandler;
import app.play.ptz.PtzPresenter;

import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

/**
 * Routes cloud responses to the handler chosen by {@code action}; {@code target} is the object that handler works on.
 */
public final
class ResponseDispatcher extends CloudResponseHandler {

    /**
     * Codes 0 to 19 pick a named branch. Any other value, negative ones included, runs the default
     * branch, which casts target to ChangeNetWorkPresenter.
     */
    public final int action;

    /**
     * Must be an instance of the type the action's branch casts to, or a ClassCastException is
     * thrown when the callback runs. For action 14 it is a SetTimeZoneRequest, used only for its
     * toString in log lines.
     */
    public final Object target;

    /**
     * Nothing is checked here; a wrong action and target pair only shows up when a response
     * arrives.
     */
    public ResponseDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    /**
     * Handles a successful response. Cases that need the payload cast response.getData() to the
     * response type their request returns; the other cases ignore the payload.
     */
    @Override
    public final void onSuccess(IOTResponse response) {
        switch (action) {
            case 0: {
                VerifyEmailPresenter presenter = (VerifyEmailPresenter) target;
                // The attached check comes before getView(), so a dialog already gone is not
                // dismissed twice.
                if (presenter.isViewAttached()) {
                    VerifyEmailDialogFragment view = (VerifyEmailDialogFragment) presenter.getView();
                    // The state-loss variant lets dismissal go ahead even after the host has saved
                    // its instance state, where a plain dismiss would throw.
                    view.dismissAllowingStateLoss();
                }
                break;
            }
            case 1: {
                // With no login token, no subscription request is sent, and failure and error for
                // action 1 do nothing either.
                if (!StringUtils.isEmpty(AppContext.getLoginToken())){
                    // subscribe to all message types of every stored subscription
                    List<String> subscriptions = AppContext.getSubscriptions();
                    // Each subscription gets an ":all" suffix, so ["a", "b"] becomes ["a:all",
                    // "b:all"]. An empty list still sends a request with no types. The unsuffixed
                    // list is passed to SubscribeResponseHandler with action 1.
                    List<String> msgTypes = new ArrayList<>(subscriptions.size());
                    Iterator<String> iterator = subscriptions.iterator();
                    while (iterator.hasNext()) {
                        msgTypes.add(iterator.next() + ":all");
                    }
                    SubscribeMsgRequest request = new SubscribeMsgRequest();
                    request.setSubscribeMsgType(msgTypes);
                    // The follow-up request gets its own callback object, so its outcome is
                    // handled outside this dispatcher.
                    AppServerService.getInstance().invoke(
                            RequestHelper.buildRequest(IOTRequest.builder().withRequest(request)),
                            new SubscribeResponseHandler(1, subscriptions));
                }
                break;
            }
            case 2: {
                AccountStatusAndUrlResponse accountStatusAndUrlResponse = (AccountStatusAndUrlResponse) response.getData();
                String accountApiUrl = accountStatusAndUrlResponse.getAccountApiUrl();
                String appServerUrl = accountStatusAndUrlResponse.getAppServerUrlV2();
                // The URLs are stored under the current login account before handleNotification
                // runs. Failure and error call handleNotification without saving anything, so the
                // notification is handled either way.
                AppCloudUrlContext.saveCurrentAppServerUrl(AppContext.getCurrentLoginAccount(), accountApiUrl, appServerUrl);
                ((NotificationReceiveActivity) target).handleNotification();
                break;
            }
            case 3: {
                UploadDeviceAvatarResponse uploadDeviceAvatarResponse = (UploadDeviceAvatarResponse) response.getData();
                DeviceCacheManagerImpl cacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
                AvatarUploadCallback callback = (AvatarUploadCallback) target;
                // The device is looked up by the callback's deviceId and is used without a null
                // check, so it must already be in the cache.
                DeviceContextImpl deviceContext = cacheManager.getDevice(callback.deviceId);
                // A context without device state gets one from DeviceHelper.createDeviceState
                // before the URL is set.
                DeviceState deviceState = deviceContext.getDeviceState();
                (deviceState == null ? DeviceHelper.createDeviceState(deviceContext) : deviceState)
                        .setDeviceAvatarRemoteUrl(uploadDeviceAvatarResponse.getAvatarUrl());
                // Writes the changed context back to the cache so later lookups see the new remote
                // avatar URL.
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
                // On success the flow moves on to the config step; on failure the avatar service
                // URL is fetched again instead.
                callback.presenter.fetchConfigServiceUrl(callback.deviceId, callback.label, false);
                break;
            }
            case 4: {
                UploadAvatarHandler handler = (UploadAvatarHandler) target;
                if (handler.presenter.isViewAttached()) {
                    ((AlmostDoneView) handler.presenter.getView()).onSetupFinished();
                }
                break;
            }
            case 5: {
                DeviceConfigUploadHandler deviceConfigUploadHandler = (DeviceConfigUploadHandler) target;
                if (deviceConfigUploadHandler.presenter.isViewAttached()) {
                    ((AvatarView) deviceConfigUploadHandler.presenter.getView()).showUploadResult(
                            deviceConfigUploadHandler.avatarName, deviceConfigUploadHandler.avatarUrl,
                            deviceConfigUploadHandler.defaultAvatar);
                }
                break;
            }
            case 6: {
                GetAppConfigInfoResponse getAppConfigInfoResponse = (GetAppConfigInfoResponse) response.getData();
                // An empty or null feature-info string skips parsing and the database, but
                // loadAvatar still runs below.
                if (!StringUtils.isEmpty(getAppConfigInfoResponse.getFeatureInfo())) {
                    Gson gson = new Gson();
                    // Gson maps the JSON onto AppInfo, and only the default avatar name is used
                    // from it.
                    AppInfo appInfo = gson.fromJson(getAppConfigInfoResponse.getFeatureInfo(), AppInfo.class);
                    if (appInfo != null) {
                        AbstractDao dao = AppContext.getDaoSession().getAppInfoDao();
                        // The row key is the current login account, so this is an insert-or-update
                        // that keeps one row per account.
                        AppInfo dbAppInfo = (AppInfo) dao.load(AppContext.getCurrentLoginAccount());
                        if (dbAppInfo == null) {
                            dao.insert(new AppInfo(AppContext.getCurrentLoginAccount(), appInfo.getDefaultAvatarName()));
                        } else {
                            dbAppInfo.setDefaultAvatarName(appInfo.getDefaultAvatarName());
                            dao.update(dbAppInfo);
                        }
                    }
                }
                MePresenter presenter = (MePresenter) target;
                if (presenter.isViewAttached()) {
                    ((MeFragment) presenter.getView()).loadAvatar();
                }
                break;
            }
            case 7: {
                Log.logError("fwCancel","success");
                LiveControlView liveControlView = (LiveControlView) target;
                // Actions 7 and 8 do the same steps, one on the live control view and one on the
                // floating view. Each sets the status to "normal", then posts message 100 to that
                // view's own handler.
                liveControlView.updateSystemStatus("normal");
                liveControlView.handler.sendEmptyMessage(100);
                break;
            }
            case 8: {
                Log.logError("fwCancel","success");
                LiveFloatingView liveFloatingView = (LiveFloatingView) target;
                liveFloatingView.updateDeviceStatus("normal");
                liveFloatingView.handler.sendEmptyMessage(100);
                break;
            }
            case 9: {
                UploadDeviceAvatarResponse uploadDeviceAvatarResponse = (UploadDeviceAvatarResponse) response.getData();
                AvatarUploadHandler avatarUploadHandler = (AvatarUploadHandler) target;
                // Order matters here: the avatar is saved, then the cache gets the remote URL,
                // then a config upload URL is requested with the same MAC, name and timestamp.
                avatarUploadHandler.presenter.saveAvatar(avatarUploadHandler.deviceMac,
                        avatarUploadHandler.avatarName, avatarUploadHandler.timestamp, true);
                DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                        .getDevice(avatarUploadHandler.deviceMac);
                DeviceState deviceState = deviceContext.getDeviceState();
                (deviceState == null ? DeviceHelper.createDeviceState(deviceContext) : deviceState)
                        .setDeviceAvatarRemoteUrl(uploadDeviceAvatarResponse.getAvatarUrl());
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);
                // The static helper takes the presenter as an argument, so the next request reuses
                // this handler's presenter.
                AvatarPresenter.requestConfigUploadUrl(avatarUploadHandler.presenter, avatarUploadHandler.deviceMac,
                        avatarUploadHandler.avatarName, avatarUploadHandler.timestamp);
                break;
            }
            case 10: {
                ConfigUploadHandler configUploadHandler = (ConfigUploadHandler) target;
                if (configUploadHandler.presenter.isViewAttached()) {
                    NameLocationView view = (NameLocationView) configUploadHandler.presenter.getView();
                    // Builds the local file path with no separator between timestamp and name. If
                    // the directory is "/d", the timestamp "123" and the name "cat", the result is
                    // "/d/123cat.png".
                    String avatarUrl = FileUtils.getDeviceAvatarDir(configUploadHandler.deviceMac).concat("/")
                            .concat(configUploadHandler.timestamp).concat(configUploadHandler.avatarName).concat(".png");
                    ((NameLocationActivity) view).loadAvatarPreview(avatarUrl);
                }
                break;
            }
            case 11: {
                FeedBackPresenter presenter = (FeedBackPresenter) target;
                if (presenter.isViewAttached()) {
                    ((FeedBackView) presenter.getView()).onSubmitSuccess();
                }
                // The log line is written even when no view is attached.
                Log.logError("feedBack","success");
                break;
            }
            case 12: {
                GetPtzBasisResponse getPtzBasisResponse = (GetPtzBasisResponse) response.getData();
                // A new PtzInfo replaces any earlier one on the presenter, so no stale field
                // survives. All eight values come from the response.
                PtzInfo ptzInfo = new PtzInfo();
                PtzPresenter ptzPresenter = (PtzPresenter) target;
                // No view method is called; the presenter only holds the values for later use.
                ptzPresenter.ptzInfo = ptzInfo;
                ptzPresenter.ptzInfo.x = getPtzBasisResponse.getX();
                ptzPresenter.ptzInfo.y = getPtzBasisResponse.getY();
                ptzPresenter.ptzInfo.centerX = getPtzBasisResponse.getCenterX();
                ptzPresenter.ptzInfo.centerY = getPtzBasisResponse.getCenterY();
                ptzPresenter.ptzInfo.minX = getPtzBasisResponse.getMinX();
                ptzPresenter.ptzInfo.minY = getPtzBasisResponse.getMinY();
                ptzPresenter.ptzInfo.maxX = getPtzBasisResponse.getMaxX();
                ptzPresenter.ptzInfo.maxY = getPtzBasisResponse.getMaxY();
                break;
            }
            case 13: {
                // Logged through the platform logger at error level, even on success.
                android.util.Log.e("reboot", "reboot success");
                RebootPresenter rebootPresenter = (RebootPresenter) target;
                if (rebootPresenter.isViewAttached()) {
                    ((RebootView) rebootPresenter.getView()).onDeviceReset();
                }
                break;
            }
            case 14: {
                // Only logs. The request object is the target, and its toString goes into the
                // message.
                Log.logDebug("TimeZone", "TimeZone Set Success!" + ((SetTimeZoneRequest) target).toString());
                break;
            }
            case 15: {
                StreamCallbackHandler handler = (StreamCallbackHandler) target;
                // The handler's fields are stored untyped and cast here. If the casts hold, the
                // schedule is sent for that device.
                SendCommandsUtil.sendSchedule((SendCommandsUtil) handler.manager, (DeviceContext) handler.info,
                        (List) handler.connection, (SmartDevice) handler.target);
                break;
            }
            case 16: {
                CloudRegionChooseActivity activity = (CloudRegionChooseActivity) target;
                // Actions 16 all end in requestAccountStatus, whether the response succeeds, fails
                // or errors.
                activity.requestAccountStatus();
                break;
            }
            case 17: {
                AppConfigUploadHandler appConfigUploadHandler = (AppConfigUploadHandler) target;
                if (appConfigUploadHandler.presenter.isViewAttached()) {
                    // The database is written only while the view is attached, and the handler's
                    // appVersion is stored through setDefaultAvatarName.
                    AbstractDao dao = AppContext.getDaoSession().getAppInfoDao();
                    AppInfo dbAppInfo = (AppInfo) dao.load(AppContext.getCurrentLoginAccount());
                    if (dbAppInfo == null) {
                        dao.insert(new AppInfo(AppContext.getCurrentLoginAccount(), appConfigUploadHandler.appVersion));
                    } else {
                        dbAppInfo.setDefaultAvatarName(appConfigUploadHandler.appVersion);
                        dao.update(dbAppInfo);
                    }
                }
                break;
            }
            case 18: {
                ScanWiFiResponse scanWiFiResponse = (ScanWiFiResponse) response.getData();
                List<AccessPoint> accessPoints = scanWiFiResponse.getAccessPoints();
                // A null list becomes an empty one, so the view always gets a list. Entries with a
                // null or empty SSID are removed in place through the iterator, which avoids a
                // ConcurrentModificationException. For example, ["home", "", null] becomes
                // ["home"].
                if (accessPoints == null) {
                    accessPoints = new ArrayList<>();
                } else {
                    Iterator<AccessPoint> iterator = accessPoints.iterator();
                    while (iterator.hasNext()) {
                        AccessPoint accessPoint = iterator.next();
                        if (StringUtils.isEmpty(accessPoint.getSsid())) {
                            iterator.remove();
                        }
                    }
                }
                InputWifiPasswordPresenter presenter = (InputWifiPasswordPresenter) target;
                if (presenter.isViewAttached()) {
                    ((InputWifiPasswordView) presenter.getView()).onAccessPointsScanned(accessPoints);
                    ((InputWifiPasswordView) presenter.getView()).hideLoading();
                }
                break;
            }
            case 19: {
                // This is a different AvatarUploadHandler from the app.avatar2 one used in action
                // 9, so it is written fully qualified.
                avatar.AvatarUploadHandler defaultAvatarHandler = (avatar.AvatarUploadHandler) target;
                if (defaultAvatarHandler.presenter.isViewAttached()) {
                    AbstractDao dao = AppContext.getDaoSession().getAppInfoDao();
                    AppInfo dbAppInfo = (AppInfo) dao.load(AppContext.getCurrentLoginAccount());
                    if (dbAppInfo == null) {
                        // The handler's featureId is stored as the default avatar name for the
                        // current account.
                        dao.insert(new AppInfo(AppContext.getCurrentLoginAccount(), defaultAvatarHandler.featureId));
                    } else {
                        dbAppInfo.setDefaultAvatarName(defaultAvatarHandler.featureId);
                        dao.update(dbAppInfo);
                    }
                    ((EditAvatarActivity) defaultAvatarHandler.presenter.getView()).returnSelectedAvatar();
                }
                break;
            }
            default: {
                // Also reached for any action outside 0 to 19.
                ChangeNetWorkPresenter presenter = (ChangeNetWorkPresenter) target;
                if (presenter.isViewAttached()) {
                    ChangeNetworkFragment view = (ChangeNetworkFragment) presenter.getView();
                    view.wirelessEnabled = false;
                    // wirelessEnabled is cleared first, then message 1 is posted to the fragment's
                    // retry handler after 3000 ms. onError repeats these two steps for error code
                    // 1.
                    view.retryHandler.sendEmptyMessageDelayed(1, 3000L);
                }
                break;
            }
        }
    }

    /**
     * Handles a failed response. Upload flows mostly retry their step, and screens show an error;
     * codes 1, 6, 7, 8 and 12 do nothing.
     */
    @Override
    public final void onFailure(IOTResponse response) {
        switch (action) {
            case 0: {
                VerifyEmailPresenter presenter = (VerifyEmailPresenter) target;
                if (presenter.isViewAttached()) {
                    VerifyEmailDialogFragment view = (VerifyEmailDialogFragment) presenter.getView();
                    // The toast uses the view's context before dismissal, while that context is
                    // still available.
                    Toast.makeText(view.getContext(), R.string.network_error_msg, Toast.LENGTH_SHORT).show();
                    view.dismissAllowingStateLoss();
                }
                break;
            }
            case 1: {
                // A failed subscription is ignored.
                break;
            }
            case 2: {
                ((NotificationReceiveActivity) target).handleNotification();
                break;
            }
            case 3: {
                AvatarUploadCallback callback = (AvatarUploadCallback) target;
                // Retries from the avatar service URL with the same device, label and local avatar
                // path.
                callback.presenter.fetchAvatarServiceUrl(callback.deviceId, callback.label, callback.avatarPath);
                break;
            }
            case 4: {
                UploadAvatarHandler handler = (UploadAvatarHandler) target;
                // A failed avatar upload does not block setup: the flow still moves on to fetch
                // the config service URL.
                handler.presenter.fetchConfigServiceUrl(handler.deviceId, handler.avatarName, handler.defaultAvatar);
                break;
            }
            case 5: {
                DeviceConfigUploadHandler deviceConfigUploadHandler = (DeviceConfigUploadHandler) target;
                // Failure uploads the same avatar name, URL and default flag again for the device.
                deviceConfigUploadHandler.presenter.uploadDeviceConfig(deviceConfigUploadHandler.deviceId,
                        deviceConfigUploadHandler.avatarName, deviceConfigUploadHandler.avatarUrl,
                        deviceConfigUploadHandler.defaultAvatar);
                break;
            }
            case 6: {
                // got app default config from server fail, do nothing
                break;
            }
            case 7: {
                // Actions 7 and 8 leave the view status unchanged on failure and error.
                break;
            }
            case 8: {
                break;
            }
            case 9: {
                AvatarUploadHandler avatarUploadHandler = (AvatarUploadHandler) target;
                // Requests a new avatar upload URL, including the local file path, so the whole
                // upload starts again.
                avatarUploadHandler.presenter.requestAvatarUploadUrl(avatarUploadHandler.deviceMac,
                        avatarUploadHandler.avatarName, avatarUploadHandler.filePath, avatarUploadHandler.timestamp);
                break;
            }
            case 10: {
                ConfigUploadHandler configUploadHandler = (ConfigUploadHandler) target;
                // Retries only the config upload URL, since the avatar itself was already handled
                // in action 9.
                AvatarPresenter.requestConfigUploadUrl(configUploadHandler.presenter, configUploadHandler.deviceMac,
                        configUploadHandler.avatarName, configUploadHandler.timestamp);
                break;
            }
            case 11: {
                // The failure is logged under the "feedBack" tag before the screen reports it.
                RequestHelper.logFailure(response, new StringBuilder(), "feedBack");
                FeedBackPresenter presenter = (FeedBackPresenter) target;
                if (presenter.isViewAttached()) {
                    ((FeedBackView) presenter.getView()).onSubmitFailure();
                }
                break;
            }
            case 12: {
                //nothing to do now
                break;
            }
            case 13: {
                // getMsg() is concatenated as is; a null message appears as the text "null".
                android.util.Log.e("reboot", "reboot fail" + response.getMsg());
                RebootPresenter rebootPresenter = (RebootPresenter) target;
                if (rebootPresenter.isViewAttached()) {
                    ((RebootView) rebootPresenter.getView()).showNetworkError();
                }
                break;
            }
            case 14: {
                Log.logDebug("TimeZone", "TimeZone Set Exception!" + ((SetTimeZoneRequest) target).toString());
                break;
            }
            case 15: {
                StreamCallbackHandler handler = (StreamCallbackHandler) target;
                ((SendCommandsUtil) handler.manager).handleFail((DeviceContext) handler.info);
                break;
            }
            case 16: {
                CloudRegionChooseActivity activity = (CloudRegionChooseActivity) target;
                activity.requestAccountStatus();
                break;
            }
            case 17: {
                AppConfigUploadHandler appConfigUploadHandler = (AppConfigUploadHandler) target;
                appConfigUploadHandler.presenter.isViewAttached();
                break;
            }
            case 18: {
                InputWifiPasswordPresenter presenter = (InputWifiPasswordPresenter) target;
                // hideLoading comes before retryConnect, here and in onError.
                if (presenter.isViewAttached()) {
                    ((InputWifiPasswordView) presenter.getView()).hideLoading();
                    ((InputWifiPasswordView) presenter.getView()).retryConnect();
                }
                break;
            }
            case 19: {
                // Failure and error give the same result for this action: only an error is shown,
                // and nothing is stored.
                avatar.AvatarUploadHandler defaultAvatarHandler = (avatar.AvatarUploadHandler) target;
                if (defaultAvatarHandler.presenter.isViewAttached()) {
                    ((EditAvatarActivity) defaultAvatarHandler.presenter.getView()).showUploadError();
                }
                break;
            }
            default: {
                // Failure always reports a wireless error. Only onError gives error code 1 the
                // success path.
                ChangeNetWorkPresenter presenter = (ChangeNetWorkPresenter) target;
                if (presenter.isViewAttached()) {
                    ((ChangeNetworkFragment) presenter.getView()).onWirelessError();
                }
                break;
            }
        }
    }

    /**
     * Handles an error response. Most cases match onFailure. Actions 0, 3, 4, 5, 9 and 10 differ:
     * they map error codes to messages, show the complete page, or show an upload error instead of
     * retrying.
     */
    @Override
    public final void onError(IOTResponse response) {
        switch (action) {
            case 0: {
                VerifyEmailPresenter presenter = (VerifyEmailPresenter) target;
                if (presenter.isViewAttached()) {
                    VerifyEmailView view = (VerifyEmailView) presenter.getView();
                    // A null error code becomes 0, which gets the generic message.
                    int errorCode = response.getErrorCode() != null ? response.getErrorCode() : 0;
                    VerifyEmailDialogFragment fragment = (VerifyEmailDialogFragment) view;
                    // Traced from the conditional: -20623 gives log_in_account_activated, -20600
                    // gives log_in_error_account_not_found, -20200 gives
                    // log_in_error_invalid_email, and any other code gives network_error_msg.
                    Toast.makeText(fragment.getContext(),
                            errorCode != -20623
                            ? errorCode != -20600
                            ? errorCode != -20200 ? R.string.network_error_msg : R.string.log_in_error_invalid_email
                            : R.string.log_in_error_account_not_found : R.string.log_in_account_activated,
                            Toast.LENGTH_SHORT).show();
                    fragment.dismissAllowingStateLoss();
                }
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                ((NotificationReceiveActivity) target).handleNotification();
                break;
            }
            case 3: {
                AvatarUploadCallback callback = (AvatarUploadCallback) target;
                if (callback.presenter.isViewAttached()) {
                    AlmostDoneView view = (AlmostDoneView) callback.presenter.getView();
                    // Unlike failure, an error does not retry. Setup skips ahead to the complete
                    // page.
                    view.showCompletePage();
                }
                break;
            }
            case 4: {
                UploadAvatarHandler handler = (UploadAvatarHandler) target;
                if (handler.presenter.isViewAttached()) {
                    AlmostDoneView view = (AlmostDoneView) handler.presenter.getView();
                    // Action 4 ends the same way as action 3 here, so an avatar or config error
                    // never stalls onboarding.
                    view.showCompletePage();
                }
                break;
            }
            case 5: {
                DeviceConfigUploadHandler deviceConfigUploadHandler = (DeviceConfigUploadHandler) target;
                // The failure is shown only for a default avatar; otherwise the error passes
                // silently.
                if (deviceConfigUploadHandler.presenter.isViewAttached() && deviceConfigUploadHandler.defaultAvatar) {
                    AvatarView view = (AvatarView) deviceConfigUploadHandler.presenter.getView();
                    view.showUploadError();
                }
                break;
            }
            case 6: {
                // got app default config from server fail, do nothing
                break;
            }
            case 7: {
                break;
            }
            case 8: {
                break;
            }
            case 9: {
                AvatarUploadHandler avatarUploadHandler = (AvatarUploadHandler) target;
                if (avatarUploadHandler.presenter.isViewAttached()) {
                    NameLocationView view = (NameLocationView) avatarUploadHandler.presenter.getView();
                    // The raw error code goes to showUploadError, as in action 10.
                    int errorCode = response.getErrorCode();
                    ((NameLocationActivity) view).showUploadError(errorCode);
                }
                break;
            }
            case 10: {
                ConfigUploadHandler configUploadHandler = (ConfigUploadHandler) target;
                if (configUploadHandler.presenter.isViewAttached()) {
                    NameLocationView view = (NameLocationView) configUploadHandler.presenter.getView();
                    // The error code is used as an int and passed to the activity as is.
                    int errorCode = response.getErrorCode();
                    ((NameLocationActivity) view).showUploadError(errorCode);
                }
                break;
            }
            case 11: {
                // Error and failure share the same logging and the same submit-failure callback
                // for feedback.
                RequestHelper.logFailure(response, new StringBuilder(), "feedBack");
                FeedBackPresenter presenter = (FeedBackPresenter) target;
                if (presenter.isViewAttached()) {
                    ((FeedBackView) presenter.getView()).onSubmitFailure();
                }
                break;
            }
            case 12: {
                //nothing to do now
                break;
            }
            case 13: {
                // Same handling as failure: log the message, then show a network error if the
                // screen is attached.
                android.util.Log.e("reboot", "reboot fail" + response.getMsg());
                RebootPresenter rebootPresenter = (RebootPresenter) target;
                if (rebootPresenter.isViewAttached()) {
                    ((RebootView) rebootPresenter.getView()).showNetworkError();
                }
                break;
            }
            case 14: {
                Log.logDebug("TimeZone", "TimeZone Set Failed!" + ((SetTimeZoneRequest) target).toString());
                break;
            }
            case 15: {
                StreamCallbackHandler handler = (StreamCallbackHandler) target;
                ((SendCommandsUtil) handler.manager).handleFail((DeviceContext) handler.info);
                break;
            }
            case 16: {
                CloudRegionChooseActivity activity = (CloudRegionChooseActivity) target;
                activity.requestAccountStatus();
                break;
            }
            case 17: {
                AppConfigUploadHandler appConfigUploadHandler = (AppConfigUploadHandler) target;
                appConfigUploadHandler.presenter.isViewAttached();
                break;
            }
            case 18: {
                InputWifiPasswordPresenter presenter = (InputWifiPasswordPresenter) target;
                if (presenter.isViewAttached()) {
                    ((InputWifiPasswordView) presenter.getView()).hideLoading();
                    ((InputWifiPasswordView) presenter.getView()).retryConnect();
                }
                break;
            }
            case 19: {
                avatar.AvatarUploadHandler defaultAvatarHandler = (avatar.AvatarUploadHandler) target;
                if (defaultAvatarHandler.presenter.isViewAttached()) {
                    ((EditAvatarActivity) defaultAvatarHandler.presenter.getView()).showUploadError();
                }
                break;
            }
            default: {
                // The null checks come first and short-circuit, so neither a null response nor a
                // null code is unboxed. Any other code gives onWirelessError.
                ChangeNetWorkPresenter presenter = (ChangeNetWorkPresenter) target;
                // error code 1 is treated like success: wait and check the network again
                if (response != null && response.getErrorCode() != null && response.getErrorCode().intValue() == 1) {
                    if (presenter.isViewAttached()) {
                        ChangeNetworkFragment view = (ChangeNetworkFragment) presenter.getView();
                        view.wirelessEnabled = false;
                        view.retryHandler.sendEmptyMessageDelayed(1, 3000L);
                    }
                } else if (presenter.isViewAttached()) {
                    ((ChangeNetworkFragment) presenter.getView()).onWirelessError();
                }
                break;
            }
        }
    }

}
