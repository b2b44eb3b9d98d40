package com.jaltatia.iot.devices.camera.linkie.modules.motionTracking;

import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

/**
 * The "timeout" option of the motion tracking module.
 */
public class MotionTrackingTimeout extends BaseOptsBeen {
    @Override
    public MotionTrackingTimeout clone() {
        MotionTrackingTimeout clone = new MotionTrackingTimeout();
        copyTo(clone);
        return clone;
    }
}
