/*
 * Turns the result of each detect-setting cloud request into bookkeeping on a shared
 * SendCommandsUtil. Each handler is built for one device and one numeric type, and all three
 * callbacks switch on that type, so a type number must mean the same command in onSuccess,
 * onFailure and onError. On success every branch calls handleSuccess and then clears one
 * DetectState flag, found under the device's MAC address. Failure and error call only handleFail,
 * with some types logging the response first. Type values without their own case fall to the
 * default branches, which treat the request as the sound-detect command.
 */
package devicecallback;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.feature.mode.SendCommandsUtil;
import com.jaltatia.skylight.feature.mode.dortaRa.DetectState;

import requests.RequestHelper;

/**
 * Callback for one detect-setting request, where type picks the request. On success, handleSuccess
 * runs and then the DetectState flag of that command is cleared, so a retry sends only the
 * commands still pending. Failures and errors call handleFail and leave the flag set.
 */
public final class DortaRaResponseHandler extends CloudResponseHandler {

    /**
     * Chooses both the DetectState flag cleared on success and which log line, if any, is written
     * on failure or error; values outside 0 to 13 use the default branches.
     */
    public final int type;
    /**
     * Gets handleSuccess or handleFail for every response, and holds detectStates, looked up with
     * the device's MAC address as key.
     */
    public final SendCommandsUtil utils;
    /**
     * Passed to handleSuccess and handleFail, and its MAC address is the key used to find the
     * DetectState to update.
     */
    public final DeviceContext device;

    public DortaRaResponseHandler(SendCommandsUtil sendCommandsUtil, DeviceContext deviceContext, int type) {
        super();
        this.type = type;
        this.utils = sendCommandsUtil;
        this.device = deviceContext;
    }

    @Override
    public final void onSuccess(IOTResponse response) {
        // Type to cleared flag: 0 emailNotification, 1 motionTracking, 2 motionArea, 3
        // motionSensitivity, 4 and 5 smtpConfig, 6 cryDetect, 10 soundSensitivity, 12
        // scheduleEnable, 13 motionDetect, and anything else soundDetect.
        switch (this.type) {
            case 0: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                // A DetectState must already be stored under this MAC address, or the cast result
                // below is null and the assignment throws; because handleSuccess runs first, the
                // success is still reported in that case.
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).emailNotification = false;
                break;
            }
            case 1: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).motionTracking = false;
                break;
            }
            case 2: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).motionArea = false;
                break;
            }
            case 3: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).motionSensitivity = false;
                break;
            }
            case 4: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).smtpConfig = false;
                break;
            }
            // Type 5 clears the same smtpConfig flag as type 4, so success of either leaves
            // smtpConfig false.
            case 5: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).smtpConfig = false;
                break;
            }
            case 6: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).cryDetect = false;
                break;
            }
            case 7: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).soundThreshold = false;
                // Types 7 and 11 both clear soundThreshold.
                break;
            }
            case 8: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).schedule = false;
                // Types 8 and 9 both clear schedule.
                break;
            }
            case 9: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).schedule = false;
                break;
            }
            case 10: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).soundSensitivity = false;
                break;
            }
            case 11: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).soundThreshold = false;
                break;
            }
            case 12: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).scheduleEnable = false;
                break;
            }
            case 13: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).motionDetect = false;
                break;
            }
            // Reached for any type other than 0 to 13, for example 14 or -1, and clears
            // soundDetect.
            default: {
                SendCommandsUtil utils = this.utils;
                DeviceContext device = this.device;
                utils.handleSuccess(device);
                ((DetectState) utils.detectStates.get(device.getMacAddress())).soundDetect = false;
            }
        }
    }

    @Override
    public final void onFailure(IOTResponse response) {
        // Every branch calls handleFail. Types 3 to 7 and the default also log through
        // RequestHelper.logResponseError with the label "DortaRa", and type 8 logs the response
        // message instead.
        switch (this.type) {
            case 0: {
                this.utils.handleFail(this.device);
                break;
            }
            case 1: {
                this.utils.handleFail(this.device);
                break;
            }
            case 2: {
                this.utils.handleFail(this.device);
                break;
            }
            case 3: {
                RequestHelper.logResponseError(response, new StringBuilder("sendMotionSensitivity"), "DortaRa");
                utils.handleFail(this.device);
                break;
            }
            case 4: {
                RequestHelper.logResponseError(response, new StringBuilder("sendMotionSensitivity"), "DortaRa");
                this.utils.handleFail(this.device);
                break;
            }
            case 5: {
                RequestHelper.logResponseError(response, new StringBuilder("sendMotionSensitivity"), "DortaRa");
                this.utils.handleFail(this.device);
                break;
            }
            case 6: {
                RequestHelper.logResponseError(response, new StringBuilder("sendCryDetectEnable"), "DortaRa");
                this.utils.handleFail(this.device);
                break;
            }
            case 7: {
                RequestHelper.logResponseError(response, new StringBuilder("sendThresholdAuto"), "DortaRa");
                this.utils.handleFail(this.device);
                break;
            }
            case 8: {
                // For type 8, handleFail runs first and the text from response.getMsg() is then
                // logged under "Schedule" rather than through RequestHelper.
                this.utils.handleFail(this.device);
                Log.logError("Schedule", response.getMsg());
                break;
            }
            case 9: {
                this.utils.handleFail(this.device);
                break;
            }
            case 10: {
                this.utils.handleFail(this.device);
                break;
            }
            case 11: {
                this.utils.handleFail(this.device);
                break;
            }
            case 12: {
                this.utils.handleFail(this.device);
                break;
            }
            case 13: {
                this.utils.handleFail(this.device);
                break;
            }
            // A type outside 0 to 13 is logged as the sound-detect request before handleFail.
            default: {
                RequestHelper.logResponseError(response, new StringBuilder("sendSoundDetectEnable"), "DortaRa");
                this.utils.handleFail(this.device);
            }
        }
    }

    @Override
    public final void onError(IOTResponse response) {
        // Same outcome as onFailure, handleFail for every type, but fewer types log here. Types 3
        // to 5 log only on failure, so a type-4 error calls handleFail with no log line, while
        // types 6, 7, 8 and the default log on both paths.
        switch (this.type) {
            case 0: {
                this.utils.handleFail(this.device);
                break;
            }
            case 1: {
                this.utils.handleFail(this.device);
                break;
            }
            case 2: {
                this.utils.handleFail(this.device);
                break;
            }
            case 3: {
                this.utils.handleFail(this.device);
                break;
            }
            case 4: {
                this.utils.handleFail(this.device);
                break;
            }
            case 5: {
                this.utils.handleFail(this.device);
                break;
            }
            case 6: {
                RequestHelper.logResponseError(response, new StringBuilder("sendCryDetectEnable"), "DortaRa");
                this.utils.handleFail(this.device);
                break;
            }
            case 7: {
                RequestHelper.logResponseError(response, new StringBuilder("sendThresholdAuto"), "DortaRa");
                this.utils.handleFail(this.device);
                break;
            }
            case 8: {
                this.utils.handleFail(this.device);
                Log.logError("Schedule", response.getMsg());
                break;
            }
            case 9: {
                this.utils.handleFail(this.device);
                break;
            }
            case 10: {
                this.utils.handleFail(this.device);
                break;
            }
            case 11: {
                this.utils.handleFail(this.device);
                break;
            }
            case 12: {
                this.utils.handleFail(this.device);
                break;
            }
            case 13: {
                this.utils.handleFail(this.device);
                break;
            }
            default: {
                RequestHelper.logResponseError(response, new StringBuilder("sendSoundDetectEnable"), "DortaRa");
                this.utils.handleFail(this.device);
            }
        }
    }

}
