/*
 * Continues an SMTP save once the cloud call succeeds. It looks up the cached device, builds a
 * test-mail request from the SMTP state it was given, resolves the device implementation for the
 * camera's delivery module version and sends the request, with SmtpTestResponseHandler handling
 * the reply. Whatever happens in resolution, the state is then marked enabled and stored locally.
 * Failure and error replies only show a hint on the settings screen, and only when the presenter
 * still has a view attached.
 */
package app.smtp2;

import com.jaltatia.androidlib.CloudResponseHandler;
import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.SetSmtpTestRequest;
import com.jaltatia.iot.devices.common.SmtpState;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.R;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingActivity;
import com.jaltatia.skylight.feature.mode.emailSetting.smtpSetting.SmtpSettingPresenter;

import app.device2.DeviceHelper;

public final class SmtpSendResponseHandler extends CloudResponseHandler {
    public final String deviceId;

    public final SmtpSettingPresenter presenter;

    /**
     * Copied into the test request and then saved with enable set to true, so onSuccess modifies
     * this object.
     */
    public final SmtpState smtpState;

    public SmtpSendResponseHandler(SmtpSettingPresenter presenter, String deviceId, SmtpState smtpState) {
        this.presenter = presenter;
        this.deviceId = deviceId;
        this.smtpState = smtpState;
    }

    @Override
    public void onSuccess(IOTResponse response) {
        DeviceContextImpl deviceContext = DeviceCacheManagerImpl.getInstance(
                AppContext.getUserContext()
        ).getDevice(deviceId);

        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);

        SetSmtpTestRequest setSmtpTestRequest = new SetSmtpTestRequest();
        setSmtpTestRequest.setFrom(smtpState.getFrom());
        setSmtpTestRequest.setTo(smtpState.getAllEnableToEmail());
        setSmtpTestRequest.setEncrypt(smtpState.getEncrypt());
        setSmtpTestRequest.setInterval(smtpState.getInterval());
        setSmtpTestRequest.setMailHub(smtpState.getMailHub());
        setSmtpTestRequest.setPasswordBase64(smtpState.getPassword());
        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest request = new IOTRequest(iotContext, setSmtpTestRequest);

        SmartDevice smartDevice;
        // Resolution depends on the delivery module version reported by the camera modules. Any
        // exception here, such as a null in the module chain, shows the network error hint instead
        // of sending the test.
        try {
            smartDevice = DeviceFactory.resolve(
                    cameraModules.getDelivery().getModule().getVersion(), iotContext.getDeviceContext()
            );
        } catch (Exception e) {
            if (presenter.isViewAttached()) {
                ((SmtpSettingActivity) presenter.getView()).showSaveHint(R.string.network_error_msg);
            }
            // The state is still saved as enabled on this path, as on the success path below, so
            // local storage reflects the save even when the test cannot be sent.
            smtpState.setEnable(true);
            SystemTools.saveSmtpState(deviceId, smtpState);
            return;
        }
        smartDevice.invoke(request, new SmtpTestResponseHandler(presenter, deviceId));
        // Saving happens right after the test is dispatched, without waiting for its reply.
        smtpState.setEnable(true);
        SystemTools.saveSmtpState(deviceId, smtpState);
    }

    @Override
    public void onFailure(IOTResponse response) {
        BasePresenter basePresenter = presenter;
        if (basePresenter.isViewAttached()) {
            ((SmtpSettingActivity) basePresenter.getView()).showSaveHint(R.string.network_error_msg);
        }
    }

    @Override
    public void onError(IOTResponse response) {
        BasePresenter basePresenter = presenter;
        if (basePresenter.isViewAttached()) {
            ((SmtpSettingActivity) basePresenter.getView()).showSaveHint(R.string.smtp_setting_error_other);
        }
    }
}
