/*
 * Adds nothing to the shared module base; its copy is a new instance carrying the same version and
 * name values.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.dayNight;

import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

public class DayNightModule extends BaseModuleBeen {
    public DayNightModule() {
    }

    @Override
    public DayNightModule clone() {
        DayNightModule module = new DayNightModule();
        module.setVersion(this.getVersion());
        module.setName(this.getName());
        return module;
    }
}
