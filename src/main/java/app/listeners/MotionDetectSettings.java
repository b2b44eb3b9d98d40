/*
 * Writes single motion-detection settings for one device into the user's device cache. Each method
 * wraps one value in a new MotionDetect, nests it in a Detect inside a fresh DeviceContextImpl
 * keyed only by MAC address, and passes that context to putDevice. The methods are static, so no
 * presenter state is read or written.
 */
package app.listeners;

import com.jaltatia.camera.manage.DeviceCacheManagerImpl;
import com.jaltatia.iot.context.DeviceContextImpl;
import com.jaltatia.iot.devices.camera.Sensitivity;
import com.jaltatia.iot.devices.common.Detect;
import com.jaltatia.iot.devices.common.MotionDetect;
import com.jaltatia.skylight.AppContext;
import com.jaltatia.skylight.feature.base.BasePresenter;

public final class MotionDetectSettings extends BasePresenter {

    public static void updateRegion(String macAddress, Integer[] region) {
        DeviceContextImpl context = new DeviceContextImpl();
        context.setMacAddress(macAddress);
        Detect detect = new Detect();
        MotionDetect motionDetect = new MotionDetect();
        // Only the region is set; every other MotionDetect field keeps whatever a freshly built
        // instance holds, and the same holds for the two methods below.
        motionDetect.setDetectRegion(region);
        detect.setMotionDetect(motionDetect);
        context.setDetect(detect);
        // The cache is looked up from the current user context on each call.
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(context);
    }

    public static void updateSensitivity(String macAddress, Sensitivity sensitivity) {
        DeviceContextImpl context = new DeviceContextImpl();
        context.setMacAddress(macAddress);
        Detect detect = new Detect();
        MotionDetect motionDetect = new MotionDetect();
        motionDetect.setSensitivity(sensitivity);
        detect.setMotionDetect(motionDetect);
        context.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(context);
    }

    /**
     * SwitchChangeListener calls this with the new motion-tracking switch state.
     */
    public static void updateTracking(String macAddress, boolean enabled) {
        DeviceContextImpl context = new DeviceContextImpl();
        context.setMacAddress(macAddress);
        Detect detect = new Detect();
        MotionDetect motionDetect = new MotionDetect();
        motionDetect.setMotionTrackingIsEnable(enabled);
        detect.setMotionDetect(motionDetect);
        context.setDetect(detect);
        DeviceCacheManagerImpl.getInstance(AppContext.getUserContext()).putDevice(context);
    }
}
