/*
 * Loads detailed detection zones and then recording zones for one device over startTime..endTime
 * on an executor thread. Each request asks for a page of 30, and each next page starts one second
 * after the end of the last zone returned. A pass stops when a response reports a total of 30 or
 * fewer. As in ZoneBriefTask, the fields must be set before submission, and a null response is
 * retried for the same page after three seconds without limit. Only an interrupt from
 * Future.cancel(true) or shutdownNow ends the task early; both lists go to the listener in one
 * callback on this thread.
 */
package com.jaltatia.camera.manage.vod.task;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneListResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneListRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneListResponse;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class ZoneTask extends BaseZoneTask {

    public static final SDKLogger logger
            = SDKLogger.getInstance(ZoneTask.class.getName());

    public UserContext userContext;
    public DeviceContext deviceContext;
    public Long startTime, endTime;
    public ZoneListener listener;
    public Future<Boolean> result;

    @Override
    public final Boolean call() throws InterruptedException {
        CameraModules cameraModules = LinkieManager.getInstance(userContext).getCameraModules(deviceContext);
        // Returns without calling the listener when no camera modules or storage module are
        // available.
        if (null == cameraModules) return true;
        if (null == cameraModules.getStorage()) return true;

        // Only the page start moves; every request keeps endTime as its upper bound.
        long detectTaskStartTime = this.startTime;
        ArrayList<VodZone> detectZones = new ArrayList<>();
        while (true) {
            IOTContextImpl iotContext = new IOTContextImpl(
                    userContext, deviceContext
            );
            GetDetectZoneListRequest request = new GetDetectZoneListRequest();
            request.setStartTime(detectTaskStartTime);
            request.setEndTime(this.endTime);
            // Page size 30, matched by the totalNumber checks below.
            request.setNumberPerPage(30);
            logger.info("GetDetectZoneListRequest"
                    + "-startTime:" + detectTaskStartTime
                    + " endTime:" + this.endTime);
            // 查异动
            GetDetectZoneListResponse data = (GetDetectZoneListResponse) DeviceFactory.resolve(
                    cameraModules.getStorage().getModule().getVersion(), deviceContext).invoke(
                    new IOTRequest<>(iotContext, request)
            ).getData();
            // Null data means the same page is retried after the sleep.
            if (null != data) {
                List<VodZone> vodZoneList = data.getVodZoneList();
                // The pass ends when totalNumber is at most 30; otherwise a page whose last zone
                // ends at 5000 makes the next request start at 5001.
                detectZones.addAll(vodZoneList);
                // 异动查完，查录像
                if (data.getTotalNumber() <= 30) {
                    // The recording pass starts over from the task's startTime with the same
                    // paging.
                    long recordTaskStartTime = this.startTime;
                    ArrayList<VodZone> recordZones = new ArrayList<>();
                    while (true) {
                        IOTContextImpl recordContext = new IOTContextImpl(
                                userContext, deviceContext
                        );
                        GetRecordZoneListRequest recordRequest = new GetRecordZoneListRequest();
                        recordRequest.setStartTime(recordTaskStartTime);
                        recordRequest.setEndTime(this.endTime);
                        recordRequest.setNumberPerPage(30);
                        logger.info("GetRecordZoneListRequest"
                                + "-startTime:" + recordTaskStartTime
                                + " endTime:" + this.endTime);
                        // 查录像
                        GetRecordZoneListResponse recordData = (GetRecordZoneListResponse) DeviceFactory.resolve(
                                cameraModules.getStorage().getModule().getVersion(), deviceContext).invoke(
                                new IOTRequest<>(recordContext, recordRequest)
                        ).getData();
                        if (null != recordData) {
                            List<VodZone> recordZoneList = recordData.getVodZoneList();
                            // Same stop rule and next-page start as the detection pass.
                            recordZones.addAll(recordZoneList);
                            // 全查完
                            if (recordData.getTotalNumber() <= 30) break;

                            // 未查完，更新
                            recordTaskStartTime = recordZoneList.get(recordZoneList.size() - 1).getEndTime() + 1;
                        } else {
                            // An interrupt here throws out of call() and drops both partial lists.
                            Thread.sleep(3000);
                        }
                    }
                    // 设置缓存
                    if (null != listener) {
                        // Passes the task's startTime and endTime, which the manager records as
                        // the loaded range.
                        listener.onZonesLoaded(this.startTime, this.endTime, detectZones, recordZones);
                    }
                    break;
                }
                // 未查完，更新
                detectTaskStartTime = vodZoneList.get(vodZoneList.size() - 1).getEndTime() + 1;
            } else {
                // An interrupt during this sleep ends the task without any callback.
                Thread.sleep(3000);
            }
        }
        // Reached after both passes, whether or not a listener was set.
        return true;
    }

    public void setResult(Future<Boolean> result) {
        this.result = result;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public interface ZoneListener {
        void onZonesLoaded(Long startTime, Long endTime, ArrayList<VodZone> detect, ArrayList<VodZone> record);
    }

}
