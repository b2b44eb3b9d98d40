/*
 * Sends SMTP requests to a camera device on behalf of SmtpSettingView. Both request methods follow
 * one pattern. They look up the device context and camera modules by id and wrap the request with
 * user and device context. They then resolve a SmartDevice from a module version through
 * DeviceFactory and invoke it with a handler that reports back to this presenter. If resolution
 * throws, an attached view shows a network error hint and no request is sent. formatInterval turns
 * an interval count into a label.
 */
package com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting;

import android.content.Context;

import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.GetSmtpTestRequest;
import com.jaltatia.iot.devices.common.SetSmtpRequest;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.feature.base.BasePresenter;

import app.device2.DeviceHelper;
import app.smtp2.SmtpSendResponseHandler;
import app.smtp2.SmtpSettingView;

public class SmtpSettingPresenter extends BasePresenter<SmtpSettingView> {

    /**
     * Sends a GetSmtpTestRequest and resolves the device from the delivery module's version;
     * SmtpTestResponseHandler receives the reply.
     */
    public final void loadSmtpState(final String deviceId) {
        final DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(deviceId);
        final CameraModules modules = DeviceHelper.getCameraModules(deviceContext);
        GetSmtpTestRequest request = new GetSmtpTestRequest();
        final IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        final IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice smartDevice;
        try {
            // Any exception thrown while reading the module version or resolving the device ends
            // the call here.
            smartDevice = DeviceFactory.resolve(modules.getDelivery().getModule().getVersion(),
                    iotContext.getDeviceContext());
        } catch (Exception e) {
            // The hint is shown only while a view is attached; either way the method returns
            // without invoking.
            if (isViewAttached()) {
                ((SmtpSettingActivity) getView()).showSaveHint(R.string.network_error_msg);
            }
            return;
        }
        smartDevice.invoke(iotRequest, new SmtpTestResponseHandler(this));
    }

    /**
     * Builds a SetSmtpRequest from the given state; the response goes to SmtpSendResponseHandler.
     */
    public final void saveSmtpState(final String deviceId, final SmtpState currentState) {
        DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(deviceId);
        final CameraModules modules = DeviceHelper.getCameraModules(deviceContext);
        SetSmtpRequest request = new SetSmtpRequest();
        // Enable is always sent as true, whatever currentState holds.
        request.setEnable(true);
        request.setEncrypt(currentState.getEncrypt());
        request.setFrom(currentState.getFrom());
        // Only the addresses returned by getAllEnableToEmail are sent as recipients.
        request.setTo(currentState.getAllEnableToEmail());
        request.setInterval(currentState.getInterval());
        request.setMailHub(currentState.getMailHub());
        // This is the value SmtpInputWatcher stored: the Base64 result for a non-blank password,
        // or null when blank.
        request.setPasswordBase64(currentState.getPassword());
        request.setKeepPassword(false);
        final IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        final IOTRequest iotRequest = new IOTRequest<>(iotContext, request);
        SmartDevice smartDevice;
        try {
            // Resolves from the motion-detect module's version, unlike loadSmtpState, which uses
            // the delivery module.
            smartDevice = DeviceFactory.resolve(modules.getMotionDetect().getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            if (isViewAttached()) {
                ((SmtpSettingActivity) getView()).showSaveHint(R.string.network_error_msg);
            }
            return;
        }
        // The handler receives the device id and the state that was sent.
        SmtpSendResponseHandler handler = new SmtpSendResponseHandler(this, deviceId, currentState);
        smartDevice.invoke(iotRequest, handler);
    }

    /**
     * Treats the interval as seconds and picks the largest unit it reaches, using integer
     * division. For example, 59 gives the seconds text with 59, 90 gives the minutes text with 1
     * (the 30 s remainder is dropped), and 7200 gives the hours text with 2. Null gives an empty
     * string, and a negative value falls into the seconds branch.
     */
    public static String formatInterval(Context context, Integer interval) {
        if (interval == null) return "";
        if (interval < 60) return String.format(context.getString(R.string.smtp_setting_sender_internal_sec), interval);
        if (interval < 3600) return String.format(context.getString(R.string.smtp_setting_sender_internal_min), interval / 60);
        return String.format(context.getString(R.string.smtp_setting_sender_internal_hour), interval / 3600);
    }

}
