/*
 * Handles the cloud reply to a camera alias change. On success it tells the attached view the new
 * alias and pushes a device record holding only the MAC address and new alias into the user's
 * device cache. On failure or error it tells the attached view to show a failure. The mode value
 * changes only whether failures are logged.
 */
package camera.name;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.deviceSetting.cameraNameSettingActivity.CameraNameSettingPresenter;

public final class DeviceAliasResponseHandler extends CloudResponseHandler {

    public final int mode;
    public final CameraNameSettingPresenter presenter;
    public final String alias;
    public final DeviceContext deviceContext;

    public DeviceAliasResponseHandler(CameraNameSettingPresenter presenter, String alias, DeviceContextImpl deviceContext, int mode) {
        this.mode = mode;
        this.presenter = presenter;
        this.alias = alias;
        this.deviceContext = deviceContext;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        Log.logError("device alias", "set success");
        // The view may be detached by the time the reply arrives, so it is only updated when
        // attached; the cache is updated either way.
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().setSuccess(alias);
        }
        // A fresh context is built instead of reusing the one passed in, so the cached entry
        // carries just the MAC address and alias.
        DeviceContextImpl newDeviceContext = new DeviceContextImpl();
        newDeviceContext.setMacAddress(deviceContext.getMacAddress());
        newDeviceContext.setDeviceAlias(alias);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(newDeviceContext);

    }

    @Override
    public final void onFailure(IOTResponse response) {
        // mode 0 reports the failure without logging
        if (mode != 0) {
            Log.logError("device aliasexc", response.getMsg());
        }
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().setFail();
        }
    }

    @Override
    public final void onError(IOTResponse response) {
        // mode 0 reports the error without logging
        if (mode != 0) {
            Log.logError("device aliasfail", response.getMsg());
        }
        if (this.presenter.isViewAttached()) {
            this.presenter.getView().setFail();
        }
    }
}
