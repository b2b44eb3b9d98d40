package app.modesetting;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.deviceSetting.continuousRecordSetting.ContinuousRecordView;
import com.jaltatia.skylight.feature.deviceSetting.ledSetting.LedSettingView;

/**
 * Reply to a switch of the settings screens: mode 0 is the record mode ("24hr" when checked,
 * "detect" otherwise), any other mode the LED. Success stores the new value in the device cache;
 * failure and error set the switch back and report the failure.
 */
public final class ModeSettingCallback extends CloudResponseHandler {
    public final BasePresenter presenter;
    public final DeviceContextImpl deviceContext;
    public final boolean checked;
    public final int mode;

    public ModeSettingCallback(BasePresenter presenter, DeviceContextImpl deviceContext, boolean checked, int mode) {
        this.presenter = presenter;
        this.deviceContext = deviceContext;
        this.checked = checked;
        this.mode = mode;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        // A new context holding only the MAC and the new value is put into the cache.
        DeviceContextImpl cached = new DeviceContextImpl();
        cached.setMacAddress(deviceContext.getMacAddress());
        DeviceState deviceState = new DeviceState();
        if (mode == 0) {
            deviceState.setStorageRecordMode(checked ? "24hr" : "detect");
        } else {
            deviceState.setLedEnable(checked);
        }
        cached.setDeviceState(deviceState);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(cached);
        if (presenter.isViewAttached()) {
            if (mode == 0) {
                ((ContinuousRecordView) presenter.getView()).hideLoading();
            } else {
                ((LedSettingView) presenter.getView()).hideLoading();
            }
        }
    }

    @Override
    public void onFailure(IOTResponse response) {
        if (presenter.isViewAttached()) {
            if (mode == 0) {
                ContinuousRecordView view = (ContinuousRecordView) presenter.getView();
                view.hideLoading();
                view.setFail();
                view.updateCheckState(!checked);
            } else {
                LedSettingView view = (LedSettingView) presenter.getView();
                view.hideLoading();
                view.setFail();
                view.setLedChecked(!checked);
            }
        }
    }

    @Override
    public void onError(IOTResponse response) {
        onFailure(response);
    }
}
