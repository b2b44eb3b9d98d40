/*
 * Sends PTZ commands for one camera. Each command builds a request object, looks up the device
 * context, resolves a SmartDevice from the PTZ module version through DeviceFactory, and invokes
 * the request on it. The instance methods find the device through the deviceId field, so it must
 * be set first; moveToCoordinate is static and takes the id as an argument. Only requestPtzBasis
 * passes a response callback, and the other commands are sent with a null callback. If resolving
 * the device fails, the command returns silently without sending anything.
 */
package app.play.ptz;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.impl.GetPtzBasisRequest;
import com.jaltatia.iot.devices.camera.impl.SetBuildInPatrolRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzAllStopRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.play.ptz.model.PtzInfo;

import requests.RequestHelper;
import app.callback.ResponseDispatcher;
import app.device2.DeviceHelper;

public final class PtzPresenter extends BasePresenter {

    /**
     * Cached PTZ basis whose centerX and centerY feed moveToCenter. While it is null, moveToCenter
     * fetches the basis instead of moving. Nothing in this class assigns it.
     */
    public PtzInfo ptzInfo;
    /**
     * Starts as null. Every instance method passes it to DeviceCacheManagerImpl.getDevice, so it
     * has to be set before any of them run.
     */
    public String deviceId = null;

    /**
     * Moves the camera given by deviceId to (x, y) with a travel time of 0 ms. It looks the device
     * up through DeviceHelper.getDeviceContext rather than the cache manager the instance methods
     * use.
     */
    public static void moveToCoordinate(int x, int y, String deviceId) {
        DeviceContextImpl deviceContext = DeviceHelper.getDeviceContext(deviceId);
        CameraModules modules = DeviceHelper.getCameraModules(deviceContext);
        
        SmartDevice device;
        // The try covers the whole getPtz().getModule().getVersion() chain as well as resolve, so
        // an exception anywhere in it aborts the move silently.
        try {
            device = DeviceFactory.resolve(modules.getPtz().getModule().getVersion(), deviceContext);
        } catch (Exception e) {
            return;
        }

        SetPtzCoordinateRequest request = new SetPtzCoordinateRequest();
        request.setX(x);
        request.setY(y);
        request.setTravelMilisecs(0);
        device.invoke(
                IOTRequest.builder()
                        .withRequest(request)
                        .withUserContext(AppContext.getUserContext())
                        .withDeviceContext(deviceContext)
                        .build(),
                null);
    }

    /**
     * When ptzInfo is null, this call only starts a basis request and returns, and the camera does
     * not move. Another call is needed once ptzInfo is available.
     */
    public final void moveToCenter() {
        if (ptzInfo == null) {
            requestPtzBasis();
            return;
        }
        DeviceContextImpl deviceContext;
        SmartDevice device;
        SetPtzCoordinateRequest request = new SetPtzCoordinateRequest();
        request.setX(ptzInfo.centerX);
        request.setY(ptzInfo.centerY);
        request.setTravelMilisecs(0);

        // getCameraModules runs outside the try, so an exception from it reaches the caller;
        // failures in the version lookup or in resolve are swallowed instead.
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceId);
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        try {
            device = DeviceFactory.resolve(cameraModules.getPtz().getModule().getVersion(), deviceContext);
        } catch (Exception e) {
            return;
        }

        device.invoke(IOTRequest.builder()
                .withRequest(request)
                .withDeviceContext(deviceContext)
                .withUserContext(AppContext.getUserContext()).build(), null);
    }

    public final void requestPtzBasis() {
        GetPtzBasisRequest request = new GetPtzBasisRequest();

        IOTRequest iotRequest;
        DeviceContextImpl deviceContext;
        SmartDevice device;
        
        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceId);
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        // This is the only command that checks isSupportPTZ. A camera without PTZ gets no request,
        // and ptzInfo keeps whatever value it had.
        if (!cameraModules.isSupportPTZ()) {
            return;
        }
        
        try {
            device = DeviceFactory.resolve(cameraModules.getPtz().getModule().getVersion(), deviceContext);
        } catch (Exception e) {
            return;
        }

        // The builder goes through RequestHelper.prepareRequest instead of calling withUserContext
        // and build directly, as the other commands do.
        iotRequest = RequestHelper.prepareRequest(IOTRequest.builder()
                .withRequest(request)
                .withDeviceContext(deviceContext));
        // The response is routed to a ResponseDispatcher built with this presenter and the code
        // 12.
        device.invoke(iotRequest, new ResponseDispatcher(this, 12));
    }

    public final void setBuiltInPatrol(String target) {
        SetBuildInPatrolRequest request = new SetBuildInPatrolRequest();
        request.setValue(target);
        // The token is the current time in milliseconds as a decimal string, so two calls made in
        // different milliseconds carry different tokens.
        request.setToken(String.valueOf(System.currentTimeMillis()));

        IOTRequest iotRequest;
        DeviceContextImpl deviceContext;
        SmartDevice device;

        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceId);
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        
        try {
            device = DeviceFactory.resolve(cameraModules.getPtz().getModule().getVersion(), deviceContext);
        } catch (Exception e) {
            return;
        }

        iotRequest = IOTRequest.builder()
                .withRequest(request)
                .withDeviceContext(deviceContext)
                .withUserContext(AppContext.getUserContext())
                .build();

        device.invoke(iotRequest, null);
    }

    /**
     * Sends a single all-stop request with a null callback, so whether the camera stopped is not
     * reported back here.
     */
    public final void stopAllPtz() {
        SetPtzAllStopRequest request = new SetPtzAllStopRequest();

        IOTRequest iotRequest;
        DeviceContextImpl deviceContext;
        SmartDevice device;

        deviceContext = DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).getDevice(deviceId);
        CameraModules cameraModules = DeviceHelper.getCameraModules(deviceContext);
        
        try {
            device = DeviceFactory.resolve(cameraModules.getPtz().getModule().getVersion(), deviceContext);
        } catch (Exception e) {
            return;
        }

        iotRequest = IOTRequest.builder()
                .withRequest(request)
                .withDeviceContext(deviceContext)
                .withUserContext(AppContext.getUserContext())
                .build();

        device.invoke(iotRequest, null);
    }
}
