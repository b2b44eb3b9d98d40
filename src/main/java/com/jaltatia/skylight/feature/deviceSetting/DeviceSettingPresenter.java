/*
 * Presenter for the device settings screen that removes a camera and refreshes its status.
 * removeDevice chooses between a cloud unbind through the app server and a purely local removal.
 * removeLocalDevice writes cleared binding flags into the device cache, marks the device as off
 * the local list in the database under a key of account plus MAC, and then tells the attached
 * view. queryDeviceStatus sends a system status request only when the camera is online and its
 * modules advertise support.
 */
package com.jaltatia.skylight.feature.deviceSetting;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.camera.impl.GetSystemStatusRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.db.model.DeviceListInfo;
import com.jaltatia.skylight.common.db.model.DeviceListInfoDao;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.UnbindDeviceRequest;
import com.jaltatia.tplink.appserver.internal.utils.AppDeviceUrlCompact;

import app.device.SystemStatusResponseHandler;
import callbacks.ResponseDispatcher;

import org.apache.commons.lang.BooleanUtils;

public class DeviceSettingPresenter extends BasePresenter<DeviceSettingView> {

    /**
     * DAO taken from the application's DAO session when the presenter is constructed, so that
     * session must already exist by then.
     */
    public DeviceListInfoDao deviceListInfoDao = AppContext.getDaoSession().getDeviceListInfoDao();

    public final void removeLocalDevice(DeviceContextImpl device) {
        // Only the MAC and the cleared flags are set on this new context; the passed device's
        // other fields are not copied into it.
        DeviceContextImpl deviceContext = new DeviceContextImpl();
        deviceContext.setMacAddress(device.getMacAddress());

        deviceContext.setIsRemote(Boolean.FALSE);
        deviceContext.setIsBoundToCloud(Boolean.FALSE);
        deviceContext.setBoundEmail("");
        // Clear the remote and cloud binding of the cached device
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(deviceContext);

        // Mark the device as no longer in the local device list
        DeviceListInfo deviceListInfo = deviceListInfoDao.load(AppContext.getCurrentLoginAccount() + device.getMacAddress());
        if (deviceListInfo == null) {
            deviceListInfo = new DeviceListInfo();
            deviceListInfo.setId(AppContext.getCurrentLoginAccount() + device.getMacAddress());
            deviceListInfo.setAddToLocalDeviceListFlag(false);
            deviceListInfoDao.insert(deviceListInfo);
        } else {
            deviceListInfo.setAddToLocalDeviceListFlag(false);
            deviceListInfoDao.update(deviceListInfo);
        }
        // getView is null when no view is attached, and the success callback is then skipped.
        if (this.getView() != null) {
            this.getView().onRemoveDeviceSuccess();
        }
    }

    /**
     * Refreshes the cached alias, versions, network and state of an online camera that reports
     * system status; SystemStatusResponseHandler stores the reply in the device cache.
     */
    public final void queryDeviceStatus(DeviceContextImpl device) {
        // isFalse holds only for Boolean.FALSE, so a device whose online flag is null is still
        // queried.
        if (device == null || BooleanUtils.isFalse(device.isDeviceOnline())) {
            return;
        }
        CameraModules modules = LinkieManager.getCameraModules(device);
        // A missing module set, a missing system module, or a system module without status support
        // ends the query without a request.
        if (modules == null || modules.getSystem() == null || !modules.getSystem().isSupportGetSystemStatus()) {
            return;
        }
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), device);
        try {
            // The system module's version picks the device implementation through DeviceFactory;
            // any exception from resolving or invoking is printed and the query stops there.
            DeviceFactory.resolve(modules.getSystem().getModule().getVersion(), iotContext.getDeviceContext())
                    .invoke(new IOTRequest<>(iotContext, new GetSystemStatusRequest()), new SystemStatusResponseHandler(device));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A camera bound to the account is unbound in the cloud first (ResponseDispatcher action 2
     * then clears it locally); any other camera is only cleared locally.
     */
    public final void removeDevice(DeviceContextImpl device) {
        // isNotTrue treats a null remote flag the same as false, so such a device is only removed
        // locally.
        if (BooleanUtils.isNotTrue(device.isRemote())) {
            removeLocalDevice(device);
            return;
        }
        UnbindDeviceRequest request = new UnbindDeviceRequest();
        request.setEmail(AppContext.getCurrentLoginAccount());
        request.setDeviceId(device.getDeviceId());
        // The server URL is derived from the login account together with the device's V2 app
        // server URL.
        request.setAppServerUrl(AppDeviceUrlCompact.getAppServerUrlCompact(AppContext.getCurrentLoginAccount(), device.getAppServerUrlV2()));
        IOTRequest iotRequest = IOTRequest.builder()
                .withUserContext(AppContext.getUserContext())
                .withRequest(request)
                .build();
        AppServerService.getInstance().invoke(iotRequest, new ResponseDispatcher(2, this, device));
    }
}
