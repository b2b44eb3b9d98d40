/*
 * Unpacks the SoundDetect part of a multi-command reply and handles three settings: the auto
 * threshold, the threshold and the sensitivity. For each one that was requested and is present in
 * the reply, it converts the raw value and saves it through the presenter's static save methods,
 * keyed by MAC. It then updates the view if one is attached. On every outcome, the loading
 * indicator is hidden while a view is attached.
 */
package callbacks;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandResponse;
import com.jaltatia.skylight.feature.mode.soundDetect.SoundDetectCurrentPresenter;
import com.jaltatia.skylight.feature.mode.soundDetect.SoundDetectCurrentView;

import org.apache.commons.lang.BooleanUtils;

/**
 * Answer to the sound detection settings read from the camera: each part that was asked for is
 * kept for the camera and, while the screen is open, shown.
 */
public final class SoundDetectInvokeCallback extends CloudResponseHandler {
    public final SoundDetectCurrentPresenter presenter;
    /**
     * These three flags say which reads were requested. A field that the reply carries without its
     * flag set is ignored.
     */
    public final boolean threshold;
    public final DeviceContextImpl deviceContext;
    public final boolean thresholdAuto;
    public final boolean sensitivity;

    public SoundDetectInvokeCallback(SoundDetectCurrentPresenter presenter, boolean threshold, DeviceContextImpl deviceContext, boolean thresholdAuto, boolean sensitivity) {
        this.presenter = presenter;
        this.threshold = threshold;
        this.deviceContext = deviceContext;
        this.thresholdAuto = thresholdAuto;
        this.sensitivity = sensitivity;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        LinkieCameraCommand.SoundDetect soundDetect = ((LinkieCameraCommand) ((SendMultiLinkieCommandResponse) response.getData()).getLinkieCameraCommand()).soundDetect;
        // The view is looked up once, so all updates below go to the same view, or to none when it
        // is detached. Values are saved even when there is no view.
        SoundDetectCurrentView view = presenter.isViewAttached() ? presenter.getView() : null;
        if (view != null) {
            view.hideLoading();
        }
        String mac = deviceContext.getMacAddress();
        // This stays null unless the auto-threshold read was both requested and answered. It is
        // passed along with the threshold, so the view can receive null for it.
        Boolean auto = null;
        if (thresholdAuto && soundDetect.get_threshold_auto != null) {
            auto = BooleanUtils.toBoolean(soundDetect.get_threshold_auto.value);
            SoundDetectCurrentPresenter.saveAutoThreshold(mac, auto);
        }
        // Handled after the auto flag, so the auto value is already known when both reads were
        // requested.
        if (threshold && soundDetect.get_threshold != null) {
            com.jaltatia.iot.devices.camera.SoundThreshold value = com.jaltatia.iot.devices.camera.SoundThreshold.fromValue(soundDetect.get_threshold.value);
            SoundDetectCurrentPresenter.saveThreshold(mac, value);
            if (view != null) {
                view.showSoundThreshold(value, auto);
            }
        }
        if (sensitivity && soundDetect.get_sensitivity != null) {
            com.jaltatia.iot.devices.camera.Sensitivity value = com.jaltatia.iot.devices.camera.Sensitivity.fromValue(soundDetect.get_sensitivity.value);
            SoundDetectCurrentPresenter.saveSensitivity(mac, value);
            if (view != null) {
                view.showSensitivity(value);
            }
        }
    }

    /**
     * Failure and error keep no values and only clear the loading state.
     */
    @Override
    public void onFailure(IOTResponse response) {
        hideLoading();
    }

    @Override
    public void onError(IOTResponse response) {
        hideLoading();
    }

    private void hideLoading() {
        if (presenter.isViewAttached()) {
            presenter.getView().hideLoading();
        }
    }
}
