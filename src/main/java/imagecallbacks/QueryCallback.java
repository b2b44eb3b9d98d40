/*
 * Handles the reply to a query for one image setting of a camera, chosen by type. The value read
 * from the typed response is set on a new DeviceState and, for day/night and video quality, shown
 * on the view when one is attached. The state is then written to the device cache as a
 * DeviceContextImpl carrying only the camera's MAC address and that state. Rotation replies update
 * only the cache, and failure and error do nothing.
 */
package imagecallbacks;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.DayNightMode;
import com.jaltatia.iot.devices.camera.VideoQualityMode;
import com.jaltatia.iot.devices.camera.impl.GetDayNightModeResponse;
import com.jaltatia.iot.devices.camera.impl.GetVideoQualityResponse;
import com.jaltatia.iot.devices.camera.impl.GetVideoRotationStateResponse;
import com.jaltatia.iot.devices.common.DeviceState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.play.control.imageControl.ImageControlPresenter;

/**
 * Reply to an image setting query: type 0 day/night, 1 video quality, any other the rotation. The
 * answer goes into the device cache and, while a view is attached, onto its buttons. A failure
 * leaves the buttons on the cached value.
 */
public final class QueryCallback extends CloudResponseHandler {
    public final ImageControlPresenter presenter;
    public final DeviceContext deviceContext;
    public final int type;

    public QueryCallback(ImageControlPresenter presenter, DeviceContext deviceContext, int type) {
        this.presenter = presenter;
        this.deviceContext = deviceContext;
        this.type = type;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        // The new DeviceState holds only the setting just read; its other fields stay as
        // constructed.
        DeviceState deviceState = new DeviceState();
        if (type == 0) {
            DayNightMode mode = ((GetDayNightModeResponse) response.getData()).getDayNightMode();
            deviceState.setDayNightMode(mode);
            // The cache below is still updated when no view is attached.
            if (presenter.isViewAttached()) {
                presenter.getView().onDayNightModeChanged(mode);
            }
        } else if (type == 1) {
            VideoQualityMode mode = ((GetVideoQualityResponse) response.getData()).getVideoQualityMode();
            deviceState.setVideoQualityMode(mode);
            if (presenter.isViewAttached()) {
                presenter.getView().onVideoQualityChanged(mode);
            }
        } else {
            deviceState.setImageRotateState(((GetVideoRotationStateResponse) response.getData()).getRotationState());
        }
        // Only the queried device's MAC address and the new state are set on this entry before it
        // goes to the cache.
        DeviceContextImpl cached = new DeviceContextImpl();
        cached.setMacAddress(deviceContext.getMacAddress());
        cached.setDeviceState(deviceState);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(cached);
    }

    /**
     * Leaving failures empty keeps the buttons on whatever they showed before the query.
     */
    @Override
    public void onFailure(IOTResponse response) {
    }

    @Override
    public void onError(IOTResponse response) {
    }
}
