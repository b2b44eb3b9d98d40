/*
 * Shows the device's location name, which is its avatar name, in a single label and loads that
 * name through a DeviceAvatarPresenter. On attachment, a remote device with a logged-in user has
 * its avatar requested from the app server. In every other case the name comes from the cached
 * device state, and any missing piece falls back to presenter.loadAvatar. Results reach the label
 * through showDeviceAvatar, which formats the name with DeviceAvatarUtil, while
 * refreshLocationName reads the name from the local device database instead. deviceContext must be
 * set before attachment, or nothing is loaded.
 */
package com.jaltatia.skylight.feature.deviceSetting.locationSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceAvatarFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceFeatureInfo;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.db.model.DeviceInfo;
import com.jaltatia.skylight.common.utils.DeviceAvatarUtil;
import com.jaltatia.skylight.feature.base.TPMvpRelativeLayout;
import com.jaltatia.skylight.feature.deviceSetting.timeZoneSettingActivity.DeviceSettingResponseHandler;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetDeviceConfigInfoRequest;

import java.util.ArrayList;

import requests.RequestHelper;
import mvp.MvpPresenter;
import devicesetting.AvatarView;
import devicesetting.DeviceAvatarPresenter;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.greenrobot.greendao.AbstractDao;

public class LocationSettingLayoutView extends TPMvpRelativeLayout<AvatarView, DeviceAvatarPresenter> implements AvatarView {
    @Override
    public final MvpPresenter createPresenter() {
        return new DeviceAvatarPresenter();
    }

    public LocationSettingLayoutView(Context context) {
        super(context);
    }

    public LocationSettingLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationSettingLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only showDeviceAvatar changes the label; this callback and the upload callbacks leave it
     * unchanged.
     */
    @Override
    public final void onAvatarSaved(String fileName, boolean isDefaultName) {

    }

    @Override
    public final void showDeviceAvatar(String fileName, boolean isDefaultName) {
        showLocationName(fileName, isDefaultName);
    }

    @Override
    public final void showUploadResult(String avatarName, String filename, boolean isDefaultAvatar) {

    }

    @Override
    public final void showUploadError() {

    }

    /**
     * Its MAC address keys both the database lookup and the device cache lookups.
     */
    public DeviceContextImpl deviceContext;

    /**
     * Assigned by LocationSettingLayoutView_ViewBinding and set back to null on unbind.
     */
    @BindView(R.id.device_setting_location_tv)
    TextView mLocationNameTv;

    /**
     * Shows the "home" location string when there is no device DAO, no stored record for the MAC
     * address, or an empty stored avatar name. Otherwise it shows the stored name together with
     * its default-name flag.
     */
    public final void refreshLocationName() {
        AbstractDao userDao = AppContext.getDaoSession().getDeviceInfoDao();
        if (userDao == null) {
            mLocationNameTv.setText(R.string.onBoarding_set_location_home);
        } else {
            DeviceInfo deviceInfo = (DeviceInfo) userDao.load(deviceContext.getMacAddress());
            if (deviceInfo == null) {
                mLocationNameTv.setText(R.string.onBoarding_set_location_home);
            } else {
                String avatarName = deviceInfo.getAvatarName();
                if (StringUtils.isEmpty(avatarName)) {
                    mLocationNameTv.setText(R.string.onBoarding_set_location_home);
                } else {
                    boolean isDefaultName = deviceInfo.getIsDefaultAvatarName();
                    showLocationName(avatarName, isDefaultName);
                }
            }
        }
    }

    /**
     * Returns whatever the label last showed, trimmed, which includes the fallback string.
     */
    public String getLocationName() {
        return mLocationNameTv.getText().toString().trim();
    }

    /**
     * Null or empty names are ignored, so the label keeps its previous text instead of going
     * blank.
     */
    public final void showLocationName(String avatarName, boolean isDefaultName) {
        if (!StringUtils.isEmpty(avatarName)) {
            mLocationNameTv.setText(DeviceAvatarUtil.getAvatarDisplayName(getContext(), avatarName, isDefaultName));
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (deviceContext != null) {
            DeviceAvatarPresenter avatarPresenter = presenter;
            String macAddress = deviceContext.getMacAddress();
            String deviceId = deviceContext.getDeviceId();
            DeviceContextImpl cachedContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                    .getDevice(macAddress);
            // BooleanUtils.isTrue treats a null isLocal as false, so such a device takes the
            // server path whenever a login token exists.
            boolean isLocal = BooleanUtils.isTrue(cachedContext.isLocal());
            if (!isLocal && !StringUtils.isEmpty(AppContext.getLoginToken())) {
                // Remote device with a logged-in user: ask the app server for the avatar
                GetDeviceConfigInfoRequest request = new GetDeviceConfigInfoRequest();
                ArrayList<String> deviceIds = new ArrayList<>(1);
                deviceIds.add(deviceId);
                request.setAvatarNeeded(true);
                request.setDeviceIdList(deviceIds);
                // The response is handled by DeviceSettingResponseHandler rather than by this
                // view; the handler receives the presenter, the cached context, the MAC address
                // and 3.
                AppServerService.getInstance()
                        .invoke(RequestHelper.build(IOTRequest.builder().withRequest(request)),
                                new DeviceSettingResponseHandler(avatarPresenter, cachedContext, macAddress, 3));
            } else {
                // A null or empty value at any level (state, feature info, avatar info or name)
                // hands the load to the presenter instead.
                DeviceState deviceState = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext())
                        .getDevice(macAddress).getDeviceState();
                if (deviceState == null) {
                    avatarPresenter.loadAvatar(macAddress);
                } else {
                    DeviceFeatureInfo deviceFeatureInfo = deviceState.getDeviceFeatureInfo();
                    if (deviceFeatureInfo == null) {
                        avatarPresenter.loadAvatar(macAddress);
                    } else {
                        DeviceAvatarFeatureInfo avatarFeatureInfo = deviceFeatureInfo.getDeviceAvatarFeatureInfo();
                        if (avatarFeatureInfo == null) {
                            avatarPresenter.loadAvatar(macAddress);
                        } else {
                            String avatarName = avatarFeatureInfo.getAvatarName();
                            if (StringUtils.isEmpty(avatarName)) {
                                avatarPresenter.loadAvatar(macAddress);
                            } else if (avatarPresenter.isViewAttached()) {
                                boolean isDefaultName = avatarFeatureInfo.isDefaultAvatarName() != null
                                        ? avatarFeatureInfo.isDefaultAvatarName().booleanValue() : true;
                                ((AvatarView) avatarPresenter.getView()).showDeviceAvatar(avatarName, isDefaultName);
                            }
                        }
                    }
                }
            }
        }
    }

}
