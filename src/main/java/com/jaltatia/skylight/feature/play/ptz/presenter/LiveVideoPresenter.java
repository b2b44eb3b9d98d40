/*
 * Presenter that sends camera PTZ moves and works out the pixel-to-step scales the surface view
 * needs. sendCoordinate takes one of two paths. With LAN preference it resolves a SmartDevice from
 * the camera's PTZ module version and invokes a typed request. Otherwise it queues a passthrough
 * JSON request, built by buildRequest, on a reused PassthroughClient. getPtzBasicInfo asks the
 * device for its PTZ basis and hands the reply to LiveVideoResponseHandler. The view must set
 * optInfo, viewWidth and viewHeight before setPtzInfo runs, or scaleX and scaleY keep their
 * previous values.
 */
package com.jaltatia.skylight.feature.play.ptz.presenter;

import requests.RequestHelper;

import com.google.gson.Gson;
import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.impl.GetPtzBasisRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateByOffsetRequest;
import com.jaltatia.iot.devices.camera.impl.SetPtzCoordinateRequest;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.play.ptz.model.PTZCoordinateBean;
import com.jaltatia.skylight.feature.play.ptz.model.PTZOffsetCoordinateBean;
import com.jaltatia.skylight.feature.play.ptz.model.PtzInfo;
import com.jaltatia.skylight.feature.play.ptz.model.PtzOptInfo;
import com.jaltatia.skylight.feature.play.ptz.model.PtzPayload;
import com.jaltatia.skylight.feature.play.ptz.view.LiveVideoView;
import com.jaltatia.tplink.appserver.internal.utils.AppDeviceUrlCompact;

import java.util.HashMap;
import java.util.Map;

import ptz.live.LiveVideoResponseHandler;
import ptz.live.PassthroughClient;
import ptz.live.PendingRequest;

public class LiveVideoPresenter extends BasePresenter<LiveVideoView> {
    public DeviceContextImpl deviceContext;
    public String deviceMac;
    /**
     * Remote client kept across calls while it is running; once it has stopped, the next remote
     * move creates a new one.
     */
    public PassthroughClient sender;
    public PtzInfo ptzInfo;
    public PtzOptInfo optInfo;
    /**
     * PTZ steps per view pixel on each axis; zero until setPtzInfo runs with optInfo set.
     */
    public double scaleX;
    public double scaleY;
    public int viewWidth;
    public int viewHeight;

    /**
     * Builds the passthrough envelope. fast sends a relative set_coordinate_by_offset, otherwise
     * an absolute set_coordinate, both with zero travel time. The body carries the whole payload
     * and the payload string only its params, so requestData appears in both.
     */
    public final PendingRequest buildRequest(int x, int y, boolean fast) {
        PtzPayload payload = new PtzPayload();
        payload.setMethod("passthrough");
        payload.addParams("token", AppContext.getLoginToken());
        payload.addParams("deviceId", deviceContext.getDeviceId());

        Map<String, Object> requestData = new HashMap<>();
        Map<String, Object> content = new HashMap<>();
        requestData.put("command", "LINKIE");

        if (fast) {
            PTZOffsetCoordinateBean offsetCoordinateBean = new PTZOffsetCoordinateBean();
            offsetCoordinateBean.setOffset_x(x);
            offsetCoordinateBean.setOffset_y(y);
            offsetCoordinateBean.setOffset_travel_milisecs(0);
            Map<String, Object> coordinate = new HashMap<>();
            coordinate.put("set_coordinate_by_offset", offsetCoordinateBean);
            content.put("smartlife.cam.ipcamera.PTZ", coordinate);
        } else {
            PTZCoordinateBean ptzCoordinateBean = new PTZCoordinateBean();
            ptzCoordinateBean.setX(x);
            ptzCoordinateBean.setY(y);
            ptzCoordinateBean.setOffset_travel_milisecs(0);
            Map<String, Object> coordinate = new HashMap<>();
            coordinate.put("set_coordinate", ptzCoordinateBean);
            content.put("smartlife.cam.ipcamera.PTZ", coordinate);
        }

        requestData.put("content", content);
        payload.addParams("requestData", requestData);
        Gson gson = new Gson();
        String body = gson.toJson(payload);
        String payloadString = gson.toJson(payload.getParams());

        PendingRequest request = new PendingRequest();
        request.body = body;
        request.payload = payloadString;
        return request;
    }

    public final void sendCoordinate(int x, int y, boolean fast,boolean isLanPrefer) {
        // Stopping a running passthrough sender first leaves the direct device call as the only
        // active path.
        if(isLanPrefer) {
            if (sender != null && sender.running) {
                sender.stop();
            }

            CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
            if(cameraModules != null) {
                SmartDevice device;
                try {
                    // If no device can be resolved, the stack trace is printed and the move is
                    // dropped.
                    device = DeviceFactory.resolve(cameraModules.getPtz().getModule().getVersion(), deviceContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if(fast) {
                    SetPtzCoordinateByOffsetRequest request = new SetPtzCoordinateByOffsetRequest();
                    request.setOffsetX(x);
                    request.setOffsetY(y);
                    request.setOffsetTravelMilisecs(0);
                    // The callback is null, so the result of the move is not observed.
                    device.invoke(IOTRequest.builder()
                                    .withRequest(request)
                                    .withUserContext(AppContext.getUserContext())
                                    .withDeviceContext(deviceContext)
                                    .build(),
                            null);
                } else {
                    SetPtzCoordinateRequest request = new SetPtzCoordinateRequest();
                    request.setX(x);
                    request.setY(y);
                    request.setTravelMilisecs(0);

                    device.invoke(IOTRequest.builder()
                                    .withRequest(request)
                                    .withUserContext(AppContext.getUserContext())
                                    .withDeviceContext(deviceContext)
                                    .build(),
                            null);
                }
            }
            // Returns even when the camera modules are missing, so a LAN-preferred move never
            // falls through to the server.
            return;
        }

        // The client is created only when none is running, and the server URL gets a trailing
        // slash first.
        if (sender == null || !sender.running) {
            String serverUrl = AppDeviceUrlCompact.getAppServerUrlCompact(AppContext.getCurrentLoginAccount(), deviceContext.getAppServerUrlV2()).concat("/");
            sender = new PassthroughClient(serverUrl);
        }
        try {
            // Any exception while building or queueing the request is swallowed, and that move is
            // lost.
            sender.enqueueRequest(buildRequest(x, y, fast));
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the PTZ basis only when the camera supports PTZ. On missing modules or a failed
     * resolve it calls hideLoadingView, which in LiveVideoSurfaceView clears ptzReady, so drags
     * then show the not-ready toast.
     */
    public void getPtzBasicInfo() {
        GetPtzBasisRequest request = new GetPtzBasisRequest();

        CameraModules cameraModules = LinkieManager.getInstance(AppContext.getUserContext()).getCameraModules(deviceContext);
        if (cameraModules == null) {
            if (isViewAttached()) {
                getView().hideLoadingView();
            }
            return;
        }
        if(cameraModules.isSupportPTZ()) {
            SmartDevice device;
            try {
                device = DeviceFactory.resolve(cameraModules.getPtz().getModule().getVersion(), deviceContext);
            } catch (Exception e) {
                e.printStackTrace();
                if (isViewAttached()) {
                    getView().hideLoadingView();
                }
                return;
            }

            // The handler gets request code 0; createPresenter uses 1 for the rotation query.
            device.invoke(RequestHelper.build(IOTRequest.builder()
                            .withRequest(request)
                            .withDeviceContext(deviceContext)),
                    new LiveVideoResponseHandler(this, 0));
        }
    }

    public void setPtzInfo(PtzInfo ptzInfo) {
        this.ptzInfo = ptzInfo;
        if (optInfo != null) {
            // derive the view's field of view from the lens angle to map pixels to PTZ steps
            double diagonal = Math.sqrt(viewHeight * viewHeight + viewWidth * viewWidth);
            // r is the radius at which the view's diagonal spans the lens angle. Example: a
            // 1600x1200 view has a diagonal of 2000. With lensAngle 64, sin 32° is about 0.53, so
            // r is about 1887, fovX about 50.2° and fovY about 37.1°.
            double r = diagonal / 2.0 / Math.sin(optInfo.lensAngle * Math.PI / 360);

            double fovX = 2 * Math.asin(viewWidth / (2 * r)) * 180 / Math.PI;
            double fovY = 2 * Math.asin(viewHeight / (2 * r)) * 180 / Math.PI;

            // Degrees per pixel times steps per degree. Example: fovX 50.2, an x range of 0 to
            // 3600 over angles -180 to 180, and width 1600 give 50.2*3600/(360*1600), about 0.31
            // steps per pixel.
            scaleX = fovX * (ptzInfo.maxX - ptzInfo.minX) / ((optInfo.rightAngle - optInfo.leftAngle) * viewWidth);
            scaleY = fovY * (ptzInfo.maxY - ptzInfo.minY) / ((optInfo.topAngle - optInfo.bottomAngle) * viewHeight);
        }
    }
}
