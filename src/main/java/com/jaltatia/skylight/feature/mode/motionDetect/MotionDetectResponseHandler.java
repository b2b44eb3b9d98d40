/*
 * Handles the cloud reply to a multi-command motion request for one camera. On success it hides
 * the loading view, then reads up to three parts of the returned camera command: tracking state,
 * detection region and sensitivity. The three flags set at construction choose which parts are
 * read. Each part read is written into MotionDetectSettings under the device MAC address, and into
 * the screen only while the presenter's view is attached. Each part has its own try block, so a
 * null field in one part ends only that part. Failure and error replies only hide the loading
 * view.
 */
package com.jaltatia.skylight.feature.mode.motionDetect;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.linkie.api.LinkieCameraCommand;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.common.SendMultiLinkieCommandResponse;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.widget.detectArea.DetectionGridView;

import app.listeners.MotionDetectSettings;

import org.apache.commons.lang.BooleanUtils;

public final class MotionDetectResponseHandler extends CloudResponseHandler {

    public final MotionDetectSettings presenter;

    public final DeviceContext deviceContext;

    public final boolean updateTracking;

    public final boolean updateDetectRegion;

    public final boolean updateSensitivity;

    /**
     * The parameter order differs from the field order: updateTracking comes before deviceContext.
     * A part whose flag is false is ignored even when the reply carries it.
     */
    public MotionDetectResponseHandler(MotionDetectSettings presenter, boolean updateTracking, DeviceContextImpl deviceContext, boolean updateDetectRegion, boolean updateSensitivity) {
        this.presenter = presenter;
        this.updateTracking = updateTracking;
        this.deviceContext = deviceContext;
        this.updateDetectRegion = updateDetectRegion;
        this.updateSensitivity = updateSensitivity;
    }

    @Override
    public final void onSuccess(IOTResponse iotResponse) {
        SendMultiLinkieCommandResponse data = (SendMultiLinkieCommandResponse) iotResponse.getData();
        LinkieCameraCommand linkieCameraCommand = (LinkieCameraCommand) data.getLinkieCameraCommand();
        // The loading view is hidden before any part is parsed, so it goes away even when a later
        // part hits a null field.
        if (this.presenter.isViewAttached()) {
            ((MotionDetectCurrentActivity) this.presenter.getView()).loadingView.hide();
        }
        if (this.updateTracking) {
            try {
                // BooleanUtils.isTrue treats a null value as false, so a missing enable value
                // takes the disabled branch. A null motionTracking or get_enable object throws,
                // and the catch then skips storing anything for tracking.
                if (BooleanUtils.isTrue(linkieCameraCommand.motionTracking.get_enable.value)) {
                    // The setting is stored whether or not a view is attached; only the screen
                    // update depends on attachment.
                    MotionDetectSettings.updateTracking(this.deviceContext.getMacAddress(), true);
                    if (this.presenter.isViewAttached()) {
                        MotionDetectCurrentActivity activity = (MotionDetectCurrentActivity) this.presenter.getView();
                        activity.motionTracking = true;
                        activity.motionTrackingCb.setEnabled(true);
                        activity.motionTrackingCb.setChecked(true);
                        // Turning tracking on hides the normal layout; turning it off in the other
                        // branch shows it again.
                        activity.hideNormalLayout();
                    }
                } else {
                    MotionDetectSettings.updateTracking(this.deviceContext.getMacAddress(), false);
                    if (this.presenter.isViewAttached()) {
                        MotionDetectCurrentActivity activity = (MotionDetectCurrentActivity) this.presenter.getView();
                        activity.motionTracking = false;
                        activity.motionTrackingCb.setEnabled(true);
                        activity.motionTrackingCb.setChecked(false);
                        activity.showNormalLayout();
                    }
                }
            } catch (NullPointerException unused) {
            }
        }
        // The view is updated before the region is stored, both inside one try block. A
        // NullPointerException raised while updating the view therefore also skips updateRegion.
        if (this.updateDetectRegion) {
            try {
                if (this.presenter.isViewAttached()) {
                    MotionDetectCurrentActivity activity = (MotionDetectCurrentActivity) this.presenter.getView();
                    Integer[] detectRegion = linkieCameraCommand.motionDetect.get_detect_region.value;
                    activity.mDetectZoneLayout.setEnabled(true);
                    DetectionGridView detectionGridView = activity.mDetectionGridView;
                    detectionGridView.setDetectionArea(detectRegion);
                    detectionGridView.invalidate();
                    // The mask is drawn only once the grid reports it is initialized.
                    if (detectionGridView.initialized) {
                        detectionGridView.drawMask();
                    }
                }
                MotionDetectSettings.updateRegion(this.deviceContext.getMacAddress(), linkieCameraCommand.motionDetect.get_detect_region.value);
            } catch (NullPointerException ignored) {

            }
        }
        if (this.updateSensitivity) {
            try {
                if (this.presenter.isViewAttached()) {
                    MotionDetectCurrentActivity activity = (MotionDetectCurrentActivity) this.presenter.getView();
                    Sensitivity sensitivity = Sensitivity.fromValue(linkieCameraCommand.motionDetect.get_sensitivity.value);
                    SystemTools.enableRadioGroup(activity.sensitivityRg);
                    activity.sensitivity = sensitivity;
                    // Any value other than HIGH or MEDIUM, including whatever fromValue returns
                    // for an unknown input, checks the low button.
                    if (sensitivity == Sensitivity.HIGH) {
                        activity.sensitivityHighButton.setChecked(true);
                    } else if (sensitivity == Sensitivity.MEDIUM) {
                        activity.sensitivityNormalButton.setChecked(true);
                    } else {
                        activity.sensitivityLowButton.setChecked(true);
                    }
                }
                // The sensitivity is converted again here, so it is stored even when no view is
                // attached.
                MotionDetectSettings.updateSensitivity(this.deviceContext.getMacAddress(), Sensitivity.fromValue(linkieCameraCommand.motionDetect.get_sensitivity.value));
            } catch (NullPointerException ignored) {

            }
        }
    }

    /**
     * Neither failure nor error touches the stored settings or the checkbox and radio state. The
     * screen keeps whatever it showed before the request.
     */
    @Override
    public final void onFailure(IOTResponse iotResponse) {
        if (this.presenter.isViewAttached()) {
            ((MotionDetectCurrentActivity) this.presenter.getView()).loadingView.hide();
        }
    }

    @Override
    public final void onError(IOTResponse iotResponse) {
        if (this.presenter.isViewAttached()) {
            ((MotionDetectCurrentActivity) this.presenter.getView()).loadingView.hide();
        }
    }
}
