/*
 * Adds no fields to the shared module base, so its copy carries over only the version and name
 * values.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.dateTime;

import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

public class DateTimeModule extends BaseModuleBeen {
    public DateTimeModule() {
    }

    @Override
    public DateTimeModule clone() {
        DateTimeModule module = new DateTimeModule();
        module.setVersion(this.getVersion());
        module.setName(this.getName());
        return module;
    }
}
