/*
 * Handles the reply to changing a camera's day/night or video quality mode, chosen by type.
 * Success writes the requested mode, not a value from the response, into the device cache as a
 * DeviceContextImpl with the camera's MAC address and a new state. Failure or error sets the
 * view's matching selection back to previousChosen when a view is attached, so the screen stops
 * showing a choice the camera did not accept.
 */
package imagecallbacks;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.play.control.imageControl.ImageControlPresenter;

/**
 * Reply to an image setting change: type 0 day/night, any other the video quality. Success stores
 * the new mode in the device cache; failure puts the button back on previousChosen.
 */
public final class UpdateCallback extends CloudResponseHandler {
    public final ImageControlPresenter presenter;
    public final DeviceContext deviceContext;
    /**
     * Mode is held as Object and cast by type, so type 0 must come with a DayNightMode and any
     * other type with a VideoQualityMode, or the cast fails.
     */
    public final Object mode;
    /**
     * Index of the option that was chosen before this change; it goes back to the view on failure.
     */
    public final int previousChosen;
    public final int type;

    public UpdateCallback(ImageControlPresenter presenter, DeviceContext deviceContext, Object mode, int previousChosen, int type) {
        this.presenter = presenter;
        this.deviceContext = deviceContext;
        this.mode = mode;
        this.previousChosen = previousChosen;
        this.type = type;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        DeviceState deviceState = new DeviceState();
        if (type == 0) {
            deviceState.setDayNightMode((DayNightMode) mode);
        } else {
            deviceState.setVideoQualityMode((VideoQualityMode) mode);
        }
        DeviceContextImpl cached = new DeviceContextImpl();
        cached.setMacAddress(deviceContext.getMacAddress());
        cached.setDeviceState(deviceState);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(cached);
    }

    @Override
    public void onFailure(IOTResponse response) {
        if (presenter.isViewAttached()) {
            if (type == 0) {
                presenter.getView().updateDayNightChosen(previousChosen);
            } else {
                presenter.getView().updateImageQualityChosen(previousChosen);
            }
        }
    }

    @Override
    public void onError(IOTResponse response) {
        // Errors are handled exactly as failures.
        onFailure(response);
    }
}
