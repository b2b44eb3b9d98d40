/*
 * Formats a camera's SD card and reads back the format state, each through the Camera
 * implementation chosen by the SD card module's version. Both methods follow the same steps: read
 * the user and device context from the agent's request, get the camera's module list from
 * LinkieManager, resolve the Camera with DeviceFactory, wrap a typed request in the same IOT
 * context, and throw FormatSdcardException on any non-success status.
 */
package com.jaltatia.camera.linkie.api.module;

import com.jaltatia.camera.AbstractFormatSdcardAgent;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.IOTResponse;
import com.jaltatia.iot.IOTResponseStatus;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.UserContextImpl;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.iot.devices.common.FormatSdcardRequest;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateRequest;
import com.jaltatia.iot.devices.common.GetSdcardFormatStateResponse;
import com.jaltatia.iot.devices.common.SetSdcardFormatRequest;
import com.jaltatia.iot.devices.common.SetSdcardFormatResponse;
import com.jaltatia.iot.exceptions.FormatSdcardException;

public class CameraFormatSdcardAgent extends AbstractFormatSdcardAgent {

    public CameraFormatSdcardAgent(IOTRequest<FormatSdcardRequest> iotRequest) {
        super(iotRequest);
    }

    /**
     * The file system named in the incoming FormatSdcardRequest is copied into the device request.
     * On success the whole response is returned, not just its data.
     */
    @Override
    public IOTResponse<SetSdcardFormatResponse> formatSdcard() {
        UserContextImpl userContext = iotRequest.getIotContext().getUserContext();
        DeviceContextImpl deviceContext = iotRequest.getIotContext().getDeviceContext();
        LinkieManager linkieManager = LinkieManager.getInstance(userContext);
        CameraModules cameraModules = linkieManager.getCameraModules(deviceContext);
        // The SD card module's version, not the upgrade module's, selects the implementation here.
        Camera camera = (Camera) DeviceFactory.resolve(cameraModules.getSdCard().getModule().getVersion(), deviceContext);
        SetSdcardFormatRequest setSdcardFormatRequest = new SetSdcardFormatRequest();
        setSdcardFormatRequest.setFileSystem(iotRequest.getData().getFileSystem());
        // The local iotRequest shadows the field, so the field has to be read through
        // this.iotRequest on this line.
        IOTRequest<SetSdcardFormatRequest> iotRequest = new IOTRequest<>(this.iotRequest.getIotContext(), setSdcardFormatRequest);
        IOTResponse<SetSdcardFormatResponse> iotResponse = camera.setSdcardFormat(iotRequest);
        if (iotResponse.getStatus() != IOTResponseStatus.SUCCESS) {
            throw new FormatSdcardException(iotResponse.getMsg());
        }
        return iotResponse;
    }

    /**
     * Returns only the payload of the format-state reply. The request sets no fields, so the
     * device decides what state to report.
     */
    @Override
    public GetSdcardFormatStateResponse getSdcardFormatState() {
        UserContextImpl userContext = iotRequest.getIotContext().getUserContext();
        DeviceContextImpl deviceContext = iotRequest.getIotContext().getDeviceContext();
        LinkieManager linkieManager = LinkieManager.getInstance(userContext);
        CameraModules cameraModules = linkieManager.getCameraModules(deviceContext);
        Camera camera = (Camera) DeviceFactory.resolve(cameraModules.getSdCard().getModule().getVersion(), deviceContext);
        GetSdcardFormatStateRequest getSdcardFormatStateRequest = new GetSdcardFormatStateRequest();
        IOTRequest<GetSdcardFormatStateRequest> iotRequest = new IOTRequest<>(this.iotRequest.getIotContext(), getSdcardFormatStateRequest);
        IOTResponse<GetSdcardFormatStateResponse> iotResponse = camera.getSdcardFormatState(iotRequest);
        if (iotResponse.getStatus() != IOTResponseStatus.SUCCESS) {
            throw new FormatSdcardException(iotResponse.getMsg());
        }
        return iotResponse.getData();
    }
}
