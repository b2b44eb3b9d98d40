/*
 * Option bean that adds nothing to BaseOptsBeen except a clone that returns this type.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.schedule;

import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

/**
 * The "count" option of the schedule module.
 */
public class ScheduleCountLimit extends BaseOptsBeen {
    @Override
    public ScheduleCountLimit clone() {
        // Creates the subclass and lets the inherited copyTo fill it, so the result is a
        // ScheduleCountLimit with its own copy of the opts list.
        ScheduleCountLimit clone = new ScheduleCountLimit();
        copyTo(clone);
        return clone;
    }
}
