/*
 * Callable that fetches one device's module capabilities and stores them under a key built from
 * the device's model, hardware version and software version. call finds the device in
 * DeviceCacheManagerImpl and stops early if it is missing, is neither local nor remote, or already
 * has a non-empty value under cacheKey in LinkieCacheManager. Otherwise it asks the camera for its
 * module names, requests their options in batches of five, merges every batch into one
 * CameraModules and saves that through LinkieManager. The optional TaskCommandCallback receives
 * the device id whenever call ends.
 */
package com.jaltatia.camera.manage;

import com.jaltatia.common.utils.TextUtils;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.Camera;
import com.jaltatia.iot.devices.camera.impl.GetModuleAndOptsRequest;
import com.jaltatia.iot.devices.camera.impl.GetModuleAndOptsResponse;
import com.jaltatia.iot.devices.camera.impl.GetSystemModuleNamesRequest;
import com.jaltatia.iot.devices.camera.impl.GetSystemModuleNamesResponse;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.lang.BooleanUtils;

/**
 * 用于异步获取设备的模块能力集
 */
public class LinkieTaskCommand implements Callable {

    public final UserContext userContext;
    public final String deviceId;
    /**
     * Key checked in LinkieCacheManager; a non-empty stored value means no request is sent to the
     * device.
     */
    public final String cacheKey;
    public Future future;
    /**
     * Set through setOnCommandCallback and may stay null, in which case call notifies no one.
     */
    public TaskCommandCallback commandCallback;

    public LinkieTaskCommand(UserContext userContext, String deviceId, String cacheKey) {
        this.userContext = userContext;
        this.deviceId = deviceId;
        this.cacheKey = cacheKey;

    }

    public void setResult(Future<Boolean> future) {
        this.future = future;
    }

    @Override
    public final Object call() {
        try {
            DeviceContext requestContext = DeviceCacheManagerImpl.getInstance(userContext).getDevice(deviceId);
            if (requestContext == null) {
                return false;
            } else if (!BooleanUtils.isTrue(requestContext.isLocal()) && !BooleanUtils.isTrue(requestContext.isRemote())) {
                return false;
            }
            String json = LinkieCacheManager.getInstance().readEncryptedValue(cacheKey);
            if (!TextUtils.isEmpty(json)) {
                return true;
            }
            GetSystemModuleNamesRequest getSystemModuleNamesRequest = new GetSystemModuleNamesRequest();
            IOTContextImpl context = new IOTContextImpl(userContext, requestContext);
            IOTRequest request = new IOTRequest(context, getSystemModuleNamesRequest);
            Camera smartDevice = (Camera) DeviceFactory.resolve("0.0", requestContext);
            GetSystemModuleNamesResponse systemModuleNamesResponse = (GetSystemModuleNamesResponse) smartDevice.invoke(request).getData();
            if (systemModuleNamesResponse == null) {
                return false;
            }
            List<String> modulesNames = systemModuleNamesResponse.getModulesNames();
            // A null name list ends the call with true without storing any modules.
            if (modulesNames == null) {
                return true;
            }

            ArrayList<String> subList = new ArrayList<>();
            CameraModules cameraModules = new CameraModules();
            int size = modulesNames.size();
            // 每 5 个模块请求一次能力集
            for (int j = 0; j < size; j++) {
                String name = modulesNames.get(j);
                subList.add(name);
                // A batch is sent when it holds five names or the last name has just been added:
                // with 12 names, requests go out after indexes 4, 9 and 11, carrying 5, 5 and 2
                // names.
                if ((j + 1) % 5 == 0 || (j + 1) == size) {
                    GetModuleAndOptsRequest getModuleAndOptsRequest = new GetModuleAndOptsRequest();
                    getModuleAndOptsRequest.setModules(subList);
                    GetModuleAndOptsResponse moduleAndOptsResponse = (GetModuleAndOptsResponse) smartDevice.invoke(new IOTRequest(context, getModuleAndOptsRequest)).getData();
                    // A missing batch response or modules object returns at once, so the batches
                    // merged so far are never stored.
                    if (moduleAndOptsResponse == null) {
                        return true;
                    }
                    CameraModules modules = moduleAndOptsResponse.getCameraModules();
                    if (modules == null) {
                        return true;
                    }
                    LinkieManager.mergeModules(modules, cameraModules);
                    // Cleared after merging so the next batch starts empty, because the same list
                    // object is passed to every request.
                    subList.clear();
                }

            }
            // Reached only after every batch has merged; devices that share model, hardware
            // version and software version share this one entry.
            LinkieManager.getInstance(userContext).putCameraModules(LinkieManager.buildModelKey(requestContext.getModel(), requestContext.getHardwareVersion(), requestContext.getSoftwareVersion()), cameraModules);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            if (commandCallback != null) {
                commandCallback.onCommand(deviceId);
            }
        }
    }

    public interface TaskCommandCallback {
        void onCommand(String deviceId);
    }

    public void setOnCommandCallback(TaskCommandCallback callback) {
        this.commandCallback = callback;
    }
}
