/*
 * Routes the result of a cloud device-settings request to one of four flows, chosen by the kind
 * field set at construction: time zone change, device password change, onboarding camera password,
 * or a device config/feature fetch. Each flow casts the stored presenter and payload to the types
 * its kind expects. It touches the view only while the presenter still has one attached, and it
 * writes updated device data into the per-user DeviceCacheManagerImpl. On error code 1011 both
 * password flows also blank the stored login credentials in the DAO and cache a context whose
 * password is marked incorrect. Failures and errors for the config kind are ignored.
 */
package com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity;

import com.google.gson.Gson;
import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceConfigInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.iot.devices.common.TimezoneState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.mainTab.rensaNo.setPwd.SetPwdPresenter;
import com.jaltatia.skylight.feature.onBoarding.setCameraPwd.SetCameraPwdPresenter;
import com.jaltatia.tplink.appserver.impl.GetDeviceConfigInfoResponse;

import java.util.List;

import devicesetting.AvatarView;
import devicesetting.DeviceAvatarPresenter;

import app.device2.DeviceHelper;

import requests.RequestHelper;

import org.apache.commons.lang.BooleanUtils;
import org.greenrobot.greendao.AbstractDao;

/**
 * One instance serves one request, and its presenter, payload, context and kind are final, so a
 * handler cannot be reused for a different kind.
 */
public final class DeviceSettingResponseHandler extends CloudResponseHandler {

    public final BasePresenter presenter;
    /**
     * Holds a TimeZone for kind 0, a password String for kinds 1 and 2, and a String handed to
     * saveAvatar for any other kind; a payload of the wrong type makes the cast in onSuccess throw
     * ClassCastException.
     */
    public final Object payload;
    /**
     * Kinds 0, 2 and the default cast this to DeviceContextImpl, so callers of those kinds must
     * pass that implementation.
     */
    public final DeviceContext deviceContext;
    // 0: time zone, 1: device password, 2: camera password on boarding, otherwise device config info
    public final int kind;

    /**
     * This constructor takes only a String payload, so it suits kinds 1, 2 and the default but not
     * kind 0, whose onSuccess casts the payload to TimeZone.
     */
    public DeviceSettingResponseHandler(BasePresenter basePresenter, DeviceContextImpl context, String value, int kind) {
        super();
        this.kind = kind;
        this.presenter = basePresenter;
        this.deviceContext = context;
        this.payload = value;
    }

    private final void onRequestStarted(IOTResponse response) {}

    private final void onRequestCanceled(IOTResponse response) {}

    @Override
    public final void onSuccess(IOTResponse response) {
        // Every case ends in return, and default covers every kind value other than 0, 1 and 2, so
        // exactly one flow runs.
        switch(this.kind) {
        case 0:
            TimeZoneSettingPresenter timeZonePresenter = (TimeZoneSettingPresenter) this.presenter;
            // Only the view update depends on an attached view; the cache write below runs even if
            // the screen has been closed.
            if (timeZonePresenter.isViewAttached()) {

                TimeZone timeZone = (TimeZone) this.payload;
                timeZonePresenter.getView().setSuccess(timeZone.getGmt());
            }

            // A fresh context carrying only the MAC address and the new time zone state is cached,
            // and the held context is left untouched.
            DeviceContextImpl deviceContext = new DeviceContextImpl();
            deviceContext.setMacAddress(((DeviceContextImpl) this.deviceContext).getMacAddress());
            DeviceState deviceState = new DeviceState();
            // A newly built DeviceState may have no TimezoneState, so one is created when the
            // getter returns null.
            TimezoneState timezoneState = deviceState.getTimezoneState();
            if (timezoneState == null) {
                timezoneState = new TimezoneState();
            }

            TimeZone zoneForArea = (TimeZone) this.payload;
            timezoneState.setArea(zoneForArea.getArea());
            // The origin of the setting is recorded as "Android" alongside the area and GMT value
            // taken from the same TimeZone payload.
            timezoneState.setSource("Android");
            TimeZone zoneForGmt = (TimeZone) this.payload;
            timezoneState.setTimeZone(zoneForGmt.getGmt());
            deviceState.setTimezoneState(timezoneState);
            deviceContext.setDeviceState(deviceState);

            DeviceCacheManagerImpl cacheManager = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext());
            cacheManager.putDevice(deviceContext);
            return;
        case 1:
            SetPwdPresenter pwdPresenter = (SetPwdPresenter) this.presenter;
            if (pwdPresenter.isViewAttached()) {
                String pwd = (String) this.payload;
                pwdPresenter.getView().onPasswordSet(pwd);
            }
            return;
        case 2:
            // The new password is stored on the held context and cached before the view check, so
            // the cache is updated even if onboarding was left.
            String password = (String) this.payload;
            DeviceContextImpl heldContext = (DeviceContextImpl) this.deviceContext;
            heldContext.setPassword(password);
            DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(heldContext);
            SetCameraPwdPresenter cameraPwdPresenter = (SetCameraPwdPresenter) this.presenter;
            if (cameraPwdPresenter.isViewAttached()) {
                cameraPwdPresenter.getView().hideLoading();
                cameraPwdPresenter.getView().goToNextStep();
            }
            return;
        default:
            // The response data must be a GetDeviceConfigInfoResponse with at least one entry,
            // since only index 0 is read and an empty list makes get(0) throw.
            List<DeviceConfigInfo> resultList = ((GetDeviceConfigInfoResponse) response.getData()).getDeviceConfigInfo();
            String feature = resultList.get(0).getFeatureInfo();
            // Gson returns null for a null or empty JSON string; that case is replaced by an empty
            // DeviceFeatureInfo further down.
            DeviceFeatureInfo deviceFeatureInfo = new Gson().fromJson(feature, DeviceFeatureInfo.class);
            DeviceContextImpl context = (DeviceContextImpl) this.deviceContext;
            DeviceState cachedState = context.getDeviceState();
            if (cachedState == null) {
                // With no cached state on the context, DeviceHelper builds one from the context.
                cachedState = DeviceHelper.createDeviceState(context);
            }

            if (deviceFeatureInfo == null) {
                deviceFeatureInfo = new DeviceFeatureInfo();
            }

            // The feature info is stamped with the current time on every successful fetch,
            // including when an empty one was substituted.
            deviceFeatureInfo.setLastUpdateTimestamp(System.currentTimeMillis());
            cachedState.setDeviceFeatureInfo(deviceFeatureInfo);
            cachedState.setDeviceAvatarRemoteUrl(resultList.get(0).getAvatarUrl());

            DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(context);
            DeviceAvatarFeatureInfo avatarFeatureInfo = deviceFeatureInfo.getDeviceAvatarFeatureInfo();
            // The avatar is saved only when the feature info carries avatar details;
            // BooleanUtils.isTrue makes a null default-name flag count as false here.
            if (avatarFeatureInfo != null) {
                boolean isDefaultName = BooleanUtils.isTrue(avatarFeatureInfo.isDefaultAvatarName());
                String avatarName = avatarFeatureInfo.getAvatarName();
                String avatarUrl = resultList.get(0).getAvatarUrl();
                String payloadText = (String) this.payload;
                DeviceAvatarPresenter avatarPresenter = (DeviceAvatarPresenter) this.presenter;
                avatarPresenter.saveAvatar(payloadText,true,isDefaultName,avatarName,avatarUrl);
            }
            DeviceAvatarPresenter avatarPresenter = (DeviceAvatarPresenter) this.presenter;
            if (avatarPresenter.isViewAttached()) {
                // Without avatar details the view gets an empty name and false; with them, a null
                // default-name flag is shown as true, the opposite of how it is treated in the
                // saveAvatar call above.
                if(avatarFeatureInfo==null){
                    ((AvatarView) avatarPresenter.getView()).showDeviceAvatar("",false);
                }else {
                    String name = avatarFeatureInfo.getAvatarName();
                    boolean isDefault = true;
                    if(avatarFeatureInfo.isDefaultAvatarName() != null){
                        isDefault = avatarFeatureInfo.isDefaultAvatarName();
                    }
                    ((AvatarView) avatarPresenter.getView()).showDeviceAvatar(name,isDefault);
                }
            }
        }
    }

    @Override
    public final void onFailure(IOTResponse response) {
        switch(this.kind) {
        case 0:
            // The error is logged under the "timezone" tag before the view is told the change
            // failed.
            RequestHelper.logRequestError(response, new StringBuilder(), "timezone");
            TimeZoneSettingPresenter timeZonePresenter = (TimeZoneSettingPresenter) this.presenter;
            if (timeZonePresenter.isViewAttached()) {
                timeZonePresenter.getView().setFail();
            }
            return;
        case 1:
            SetPwdPresenter pwdPresenter = (SetPwdPresenter) this.presenter;
            if (pwdPresenter.isViewAttached()) {
                pwdPresenter.getView().showNetworkError();
            }
            return;
        case 2:
            SetCameraPwdPresenter cameraPwdPresenter = (SetCameraPwdPresenter) this.presenter;
            if(cameraPwdPresenter.isViewAttached()){
                cameraPwdPresenter.getView().hideLoading();
                cameraPwdPresenter.getView().showUnknownError();
            }
            return;
        default:
            // Failures for the config-info kind produce no log and no view update.
            return;
        }
    }

    @Override
    public final void onError(IOTResponse response) {
        // Declared once here because both password cases use them in the error-code 1011 branch.
        AbstractDao deviceInfoDao;
        DeviceInfo deviceInfo;
        switch(this.kind) {
        case 0:
            RequestHelper.logRequestError(response, new StringBuilder(), "timezone");
            TimeZoneSettingPresenter timeZonePresenter = (TimeZoneSettingPresenter) this.presenter;
            if (timeZonePresenter.isViewAttached()) {
                timeZonePresenter.getView().setFail();
            }
            return;
        case 1:
            // The credential reset runs only for error code 1011; a null response or null code
            // skips it. The network error message is shown in both paths.
            if (response != null && response.getErrorCode() != null && response.getErrorCode().intValue() == 1011) {
                String mac = this.deviceContext.getMacAddress();

                deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
                // DeviceInfo rows are keyed by MAC address; if there is no row, the DAO step is
                // skipped but the cache is still updated.
                deviceInfo = (DeviceInfo) deviceInfoDao.load(mac);

                if (deviceInfo != null) {
                    deviceInfo.setDeviceLoginCookie("");
                    deviceInfo.setDeviceLoginToken("");
                    deviceInfo.setDeviceLoginPwd("");
                    deviceInfoDao.update(deviceInfo);
                }

                // A minimal context with empty password, token and cookie and passwordCorrect set
                // to FALSE replaces the cached entry for this MAC.
                DeviceContextImpl deviceContext = new DeviceContextImpl();
                deviceContext.setMacAddress(mac);
                deviceContext.setPassword("");
                deviceContext.setDeviceToken("");
                deviceContext.setCookie("");
                deviceContext.setPasswordCorrect(Boolean.FALSE);
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);

            }
            // The view shows the network error whether or not the credential reset ran.
            SetPwdPresenter pwdPresenter = (SetPwdPresenter) this.presenter;
            if (pwdPresenter.isViewAttached()) {
                pwdPresenter.getView().showNetworkError();
            }
            return;
        case 2:
            // Same reset as kind 1, except the context is cast to DeviceContextImpl before the MAC
            // is read, and the camera onboarding view is updated afterwards.
            if (response != null && response.getErrorCode() != null && response.getErrorCode().intValue() == 1011) {
                String mac = ((DeviceContextImpl) this.deviceContext).getMacAddress();

                deviceInfoDao = AppContext.getDaoSession().getDeviceInfoDao();
                deviceInfo = (DeviceInfo) deviceInfoDao.load(mac);

                if (deviceInfo != null) {
                    deviceInfo.setDeviceLoginCookie("");
                    deviceInfo.setDeviceLoginToken("");
                    deviceInfo.setDeviceLoginPwd("");
                    deviceInfoDao.update(deviceInfo);
                }

                DeviceContextImpl deviceContext = new DeviceContextImpl();
                deviceContext.setMacAddress(mac);
                deviceContext.setPassword("");
                deviceContext.setDeviceToken("");
                deviceContext.setCookie("");
                deviceContext.setPasswordCorrect(Boolean.FALSE);
                DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);

            }
            SetCameraPwdPresenter cameraPwdPresenter = (SetCameraPwdPresenter) this.presenter;
            if(cameraPwdPresenter.isViewAttached()){
                cameraPwdPresenter.getView().hideLoading();
                cameraPwdPresenter.getView().showUnknownError();
            }
            return;
        default:
            return;
        }
    }

    /**
     * General constructor that accepts any payload type, which is what the TimeZone payload of
     * kind 0 needs.
     */
    public DeviceSettingResponseHandler(BasePresenter basePresenter, Object payload, DeviceContext context, int kind) {
        super();
        this.kind = kind;
        this.presenter = basePresenter;
        this.payload = payload;
        this.deviceContext = context;
    }
}
