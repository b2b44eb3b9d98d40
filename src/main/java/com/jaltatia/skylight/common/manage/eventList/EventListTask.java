/*
 * Loads the detection zones a camera reports between a start and an end time and turns each one
 * into a DetectZoneVO. call() asks for pages of 50 zones through a SmartDevice resolved from the
 * camera's storage module. It gathers every page into detectZones and then gives the list to the
 * callback. It is meant to be submitted to an executor. The caller then passes the returned Future
 * to setResult so that cancel() can interrupt it. clearCallback() can run on another thread and
 * stops the list from being delivered.
 */
package com.jaltatia.skylight.common.manage.eventList;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.SmartDevice;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListResponse;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.play.control.eventList.DetectZoneVO;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Event list task that loads the detect zones of a device page by page.
 */
public class EventListTask implements Callable<Object> {

    public final DeviceContext deviceContext;
    public final Long startTime;
    public final Long endTime;
    public final ArrayList<DetectZoneVO> detectZones;

    /**
     * Stays null until setResult is called, so cancel() does nothing before the task's Future has
     * been passed in.
     */
    public Future<Boolean> result;

    /**
     * Event list task callback for callback results of the event list task.
     */
    public interface EventListTaskCallback {
        /**
         * Callback function when obtaining the zones.
         * @param detectZones all zones loaded by the task
         */
        void onZonesLoaded(ArrayList<DetectZoneVO> detectZones);
    }

    public EventListTaskCallback callback;

    public EventListTask(DeviceContextImpl deviceContext, Long startTime, Long endTime, EventListTaskCallback callback) {
        this.deviceContext = deviceContext;
        this.startTime = startTime;
        this.endTime = endTime;
        this.callback = callback;
        this.detectZones = new ArrayList<>();
    }

    /**
     * After this, call() still loads every page but finishes without delivering the zones.
     */
    public void clearCallback() {
        this.callback = null;
    }

    public void cancel() {
        // The field is read once into a local, so a setResult running at the same time cannot
        // change it between the null check and the cancel.
        Future<Boolean> running = this.result;
        if (running != null) {
            running.cancel(true);
        }
    }

    public void setResult(Future<Boolean> result) {
        this.result = result;
    }

    @Override
    public final Object call() throws InterruptedException {
        boolean loopFlag = true;
        SmartDevice smartDevice;
        LinkieManager linkieInstance = LinkieManager.getInstance(AppContext.getUserContext());
        CameraModules cameraModules = linkieInstance.getCameraModules(this.deviceContext);
        // Without a storage module there is no version to resolve a device with. The task reports
        // success and never calls the callback.
        if (cameraModules == null || cameraModules.getStorage() == null) {
            return true;
        }

        // This is unboxed here, so a null startTime throws NullPointerException.
        long localStartTime = this.startTime;

        while (true) {

            if (!loopFlag) break;

            IOTContextImpl iotContext = new IOTContextImpl(AppContext.getUserContext(), this.deviceContext);

            GetDetectZoneListRequest request = new GetDetectZoneListRequest();
            request.setStartTime(localStartTime);
            request.setEndTime(this.endTime);
            request.setNumberPerPage(50);


            IOTRequest iotRequest = new IOTRequest(iotContext, request);

            try {
                // The device is resolved again for each page. If resolving fails, the task returns
                // false and the callback is never called.
                smartDevice = DeviceFactory.resolve(cameraModules.getStorage().getModule().getVersion(),
                        iotContext.getDeviceContext());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            GetDetectZoneListResponse getDetectZoneListResponse =
                    (GetDetectZoneListResponse) smartDevice.invoke(iotRequest).getData();

            if (getDetectZoneListResponse != null) {

                List<VodZone> vodZones = getDetectZoneListResponse.getVodZoneList();
                for (VodZone vodZone : vodZones) {
                    DetectZoneVO detectZoneVO = new DetectZoneVO();
                    detectZoneVO.setSelected(false);
                    detectZoneVO.setZoneType(vodZone.zoneType);
                    detectZoneVO.setStartTime(vodZone.getStartTime());
                    detectZoneVO.setEndTime(vodZone.getEndTime());
                    detectZones.add(detectZoneVO);
                }

                // Another page is requested only while the reported total is above one page. For
                // example, a total of 120 keeps the loop going, and a total of 50 stops it after
                // this page.
                loopFlag = getDetectZoneListResponse.getTotalNumber() > 50;
                if (loopFlag) {
                    //计算新的开始时间
                    int listSize = vodZones.size();
                    // The next page starts just after the last zone received. If that zone ends at
                    // 1000, the next request starts at 1001, so that zone is not fetched twice.
                    localStartTime = vodZones.get(listSize - 1).getEndTime() + 1;
                }
            }else {
                // A null response is retried with the same start time after 3 seconds. An
                // interrupt from cancel(true) ends call() here with InterruptedException.
                Thread.sleep(3000);
            }

        }
        // The callback is read into a local first, so a clearCallback() running at the same time
        // cannot make it null between the check and the call.
        EventListTaskCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.onZonesLoaded(this.detectZones);
        }
        return true;
    }

}
