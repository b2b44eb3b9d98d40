/*
 * Loads brief detection zones and then brief recording zones for one device over
 * startTime..endTime, in consecutive seven-hour windows, on an executor thread. userContext,
 * deviceContext, startTime, endTime and listener must be set before the task is submitted;
 * VodZoneManager sets result afterwards so that it can cancel the task. A request that yields no
 * data is retried for the same window after three seconds, with no limit. The task therefore ends
 * only when both passes complete or when an interrupt from Future.cancel(true) or shutdownNow
 * breaks a sleep. Both lists are delivered in a single callback on this thread.
 */
package com.jaltatia.camera.manage.vod.task;

import com.jaltatia.camera.manage.LinkieManager;
import com.jaltatia.common.logging.SDKLogger;
import com.jaltatia.factory.device.DeviceFactory;
import com.jaltatia.iot.IOTRequest;
import com.jaltatia.iot.UserContext;
import com.jaltatia.iot.context.IOTContextImpl;
import com.jaltatia.iot.devices.DeviceContext;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefRequest;
import com.jaltatia.iot.devices.camera.impl.GetDetectZoneBriefResponse;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneBriefRequest;
import com.jaltatia.iot.devices.camera.impl.GetRecordZoneBriefResponse;
import com.jaltatia.iot.devices.camera.impl.VodZone;
import com.jaltatia.iot.devices.camera.linkie.CameraModules;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class ZoneBriefTask extends BaseZoneTask {

    public static final SDKLogger logger
            = SDKLogger.getInstance(ZoneBriefTask.class.getName());

    public UserContext userContext;
    public DeviceContext deviceContext;
    public Long startTime, endTime;
    /**
     * Read once both passes finish; VodZoneManager sets it to null to detach a superseded task.
     */
    public ZoneBriefListener listener;
    /**
     * Assigned after submission; call() itself never reads it.
     */
    public Future<Boolean> result;

    @Override
    public final Boolean call() throws InterruptedException {
        CameraModules cameraModules = LinkieManager.getInstance(userContext).getCameraModules(deviceContext);
        // Without camera modules or a storage module, the task returns true and never calls the
        // listener.
        if (null == cameraModules) return true;
        if (null == cameraModules.getStorage()) return true;

        long detectTaskStartTime = this.startTime;
        // A window spans 60*60*7 = 25200 seconds; for startTime 1000 and endTime 40000 the windows
        // are 1000..26200 and 26201..51401, and the second one ends the pass.
        long detectTaskEndTime = detectTaskStartTime + 60 * 60 * 7L;
        ArrayList<VodZone> detectZones = new ArrayList<>();
        while (true) {
            // A new request context is built for each attempt, retries included.
            IOTContextImpl iotContext = new IOTContextImpl(
                    userContext, deviceContext
            );
            GetDetectZoneBriefRequest request = new GetDetectZoneBriefRequest();
            request.setStartTime(detectTaskStartTime);
            request.setEndTime(detectTaskEndTime);
            request.setStep(0x384);
            logger.info("GetDetectZoneListRequest"
                    + "-startTime:" + detectTaskStartTime
                    + " endTime:" + detectTaskEndTime);
            // 查异动
            GetDetectZoneBriefResponse data = (GetDetectZoneBriefResponse) DeviceFactory.resolve(
                    cameraModules.getStorage().getModule().getVersion(), deviceContext).invoke(
                    new IOTRequest<>(iotContext, request)
            ).getData();
            // Null data means the attempt failed; the window is kept and retried after the sleep
            // below.
            if (null != data) {
                detectZones.addAll(data.getVodZoneList());
                // 异动查完，查录像
                if (detectTaskEndTime > this.endTime) {
                    long recordTaskStartTime = this.startTime;
                    long recordTaskEndTime = recordTaskStartTime + 60 * 60 * 7L;
                    ArrayList<VodZone> recordZones = new ArrayList<>();
                    while (true) {
                        IOTContextImpl recordContext = new IOTContextImpl(
                                userContext, deviceContext
                        );
                        GetRecordZoneBriefRequest recordRequest = new GetRecordZoneBriefRequest();
                        recordRequest.setStartTime(recordTaskStartTime);
                        recordRequest.setEndTime(recordTaskEndTime);
                        recordRequest.setStep(0x384);
                        logger.info("GetRecordZoneBriefRequest"
                                + "-startTime:" + recordTaskStartTime
                                + " endTime:" + recordTaskEndTime);
                        // 查录像
                        GetRecordZoneBriefResponse recordData = (GetRecordZoneBriefResponse) DeviceFactory.resolve(
                                cameraModules.getStorage().getModule().getVersion(), deviceContext).invoke(
                                new IOTRequest<>(recordContext, recordRequest)
                        ).getData();
                        if (null != recordData) {
                            // Same window stepping and stop rule as the detection pass.
                            recordZones.addAll(recordData.getVodZoneList());
                            // 全查完
                            if (recordTaskEndTime > this.endTime) break;

                            // 未查完，更新
                            recordTaskStartTime = recordTaskEndTime + 1;
                            // Later windows begin one second after the previous end, so no second
                            // is queried twice.
                            recordTaskEndTime = recordTaskStartTime + 60 * 60 * 7;
                        } else {
                            // An interrupt here throws InterruptedException out of call(), and
                            // both partial lists are discarded.
                            Thread.sleep(3000);
                        }
                    }
                    // 设置缓存
                    if (null != listener) {
                        // Reports the task's own startTime and endTime, which the manager records
                        // as the loaded range, not the end of the last window.
                        listener.onBriefZonesLoaded(this.startTime, this.endTime, detectZones, recordZones);
                    }
                    // Leaves the detection loop once the recording pass is done.
                    break;
                }
                // 未查完，更新
                detectTaskStartTime = detectTaskEndTime + 1;
                detectTaskEndTime = detectTaskStartTime + 60 * 60 * 7;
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

    public interface ZoneBriefListener {
        void onBriefZonesLoaded(Long startTime, Long endTime, ArrayList<VodZone> detect, ArrayList<VodZone> record);
    }

}
