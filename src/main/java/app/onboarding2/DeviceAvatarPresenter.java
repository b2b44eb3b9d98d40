/*
 * Drives several setup steps for a device: it pushes the phone's time zone to the device, binds
 * the device to the logged-in cloud account, and looks up the cloud service URLs for avatar and
 * device-config uploads. Each step sends one request with a callback that holds this presenter, so
 * a retry happens when the callback calls the same method again. The time zone and binding steps
 * carry their remaining-attempt count as an argument. The two URL lookups instead count attempts
 * in the shared fields avatarRetryCount and configRetryCount. When the lookups run out, or binding
 * cannot resolve the camera, the attached AlmostDoneView is told what to show.
 */
package app.onboarding2;

import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.linkie.modules.dateTime.DateTime;
import com.jaltatia.iot.devices.common.BindCloudRequest;
import com.jaltatia.iot.devices.common.SetTimeZoneRequest;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.common.utils.Log;
import com.jaltatia.skylight.common.utils.SystemTools;
import com.jaltatia.skylight.feature.base.BasePresenter;
import com.jaltatia.skylight.feature.onBoarding.almostDone.AlmostDoneView;
import com.jaltatia.tplink.appserver.AppServerService;
import com.jaltatia.tplink.appserver.impl.GetWebServiceInfoRequest;
import requests.RequestHelper;

import java.util.ArrayList;

public final class DeviceAvatarPresenter extends BasePresenter {
    /**
     * Attempt counters for the two URL lookups. They persist across calls, so the limit covers the
     * whole retry chain rather than a single call.
     */
    public int avatarRetryCount;
    public int configRetryCount;

    /**
     * A count of zero or less returns at once, which ends a retry chain. A positive count is
     * passed to TimeZoneCallback along with everything it needs to call this method again.
     */
    public final void setTimeZone(final DeviceContext deviceContext, final DateTime dateTime, int setTimeZoneRetryCount){
        if (setTimeZoneRetryCount <= 0) {
            return;
        }
        Log.logError("shy - 2", String.valueOf(setTimeZoneRetryCount));

        SetTimeZoneRequest setTimeZoneRequest = new SetTimeZoneRequest();
        // Area and GMT offset are read from the phone's current settings, so the device gets the
        // zone the phone is in now.
        setTimeZoneRequest.setArea(SystemTools.getCurrentTimeZoneArea());
        setTimeZoneRequest.setTimezone(SystemTools.getCurrentTimeZoneGMT());

        //set timezone source: for Android
        setTimeZoneRequest.setSource("Android" + AppContext.getOSVersion());

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<SetTimeZoneRequest> iotSetTimeZoneRequest = new IOTRequest<>(iotContext, setTimeZoneRequest);
        SmartDevice device;
        try {
            // The device implementation is chosen by the DateTime module's version. If resolving
            // throws, the step is dropped silently and the view is not updated.
            device = DeviceFactory.resolve(dateTime.getModule().getVersion(), iotContext.getDeviceContext());
        } catch (Exception e) {
            return;
        }

        device.invoke(iotSetTimeZoneRequest, new TimeZoneCallback(this, setTimeZoneRequest, setTimeZoneRetryCount, deviceContext, dateTime));

    }

    /**
     * Uses the same count rule as setTimeZone.
     */
    public final void bindCloud(final DeviceContext deviceContext,int bindCloudRetryCount){
        if (bindCloudRetryCount <= 0) {
            return;
        }
        Log.logError("shy - 1", String.valueOf(bindCloudRetryCount));

        // 绑定当前登录账号
        BindCloudRequest bindCloudRequest = new BindCloudRequest();
        bindCloudRequest.setUsername(AppContext.getCurrentLoginAccount());
        bindCloudRequest.setPassword(AppContext.getLoginPassword());

        IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), deviceContext);
        IOTRequest<BindCloudRequest> iotBindCloudRequest = new IOTRequest<>(iotContext, bindCloudRequest);
        Camera camera;
        try {
            // The device is resolved with no module version and then cast to Camera. Both steps
            // are inside the try, so a failure in either shows the bind-failed dialog instead.
            camera = (Camera) DeviceFactory.resolve(null, iotContext.getDeviceContext());
        } catch (Exception e) {
            if (isViewAttached()) {
                ((AlmostDoneView) getView()).showBindFailedDialog();
            }
            return;
        }
        // WifiInfoCallback gets this presenter and the count, so it can call bindCloud again.
        camera.invoke(iotBindCloudRequest, new WifiInfoCallback(this, bindCloudRetryCount, deviceContext, 0));

    }

    public final void fetchAvatarServiceUrl(String deviceId, String avatarName, String filePath) {
        // The counter is checked before it is incremented. Starting from 0, calls with counts 0 to
        // 3 each send a request, so four lookups run and the fifth call shows the complete page.
        if (avatarRetryCount > 3) {
            if (isViewAttached()) {
                ((AlmostDoneView) getView()).showCompletePage();
            }
            return;
        }

        avatarRetryCount++;

        GetWebServiceInfoRequest getWebServiceInfoRequest = new GetWebServiceInfoRequest();
        ArrayList<String> ids = new ArrayList<>(1);
        // Only the avatar service id is requested. AvatarUploadCallback carries the device id,
        // file path and name needed once the URL comes back.
        ids.add("device.avatar-v2");
        getWebServiceInfoRequest.setServiceIds(ids);

        AppServerService.getInstance().invoke(RequestHelper.build(IOTRequest.builder().withRequest(getWebServiceInfoRequest)),
                new AvatarUploadCallback(this, deviceId, filePath, avatarName));
    }

    /**
     * 获取服务器域名，准备上传设备配置信息
     * @param deviceId 设备id
     */
    public final void fetchConfigServiceUrl(String deviceId,String avatarName,boolean defaultAvatar) {
        // Same limit as the avatar lookup, but counted separately, so retries in one chain do not
        // use up the other's.
        if (configRetryCount > 3) {
            if (isViewAttached()) {
                ((AlmostDoneView) getView()).showCompletePage();
            }
            return;
        }

        configRetryCount++;

        GetWebServiceInfoRequest getWebServiceInfoRequest = new GetWebServiceInfoRequest();
        ArrayList<String> ids = new ArrayList<>(1);
        ids.add("device.config-v2");
        getWebServiceInfoRequest.setServiceIds(ids);

        // UploadAvatarHandler writes the avatar choice into the device's feature info and uploads
        // it. Its onFailure calls this method again, which is how configRetryCount bounds retries.
        AppServerService.getInstance().invoke(RequestHelper.build(IOTRequest.builder().withRequest(getWebServiceInfoRequest)),
                new UploadAvatarHandler(this,deviceId,avatarName,defaultAvatar));
    }


}
