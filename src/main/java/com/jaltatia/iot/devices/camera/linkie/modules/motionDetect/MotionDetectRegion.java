package com.jaltatia.iot.devices.camera.linkie.modules.motionDetect;

import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

/**
 * The "detect_region" option of the motion detection module; present when the camera supports zones.
 */
public class MotionDetectRegion extends BaseOptsBeen {
    @Override
    public MotionDetectRegion clone() {
        MotionDetectRegion clone = new MotionDetectRegion();
        copyTo(clone);
        return clone;
    }
}
