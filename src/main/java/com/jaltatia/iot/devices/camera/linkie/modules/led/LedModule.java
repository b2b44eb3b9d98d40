/*
 * LED module description whose clone carries the inherited version and name into a new instance.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.led;

import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

public class LedModule extends BaseModuleBeen {

    @Override
    public LedModule clone() {
        LedModule module = new LedModule();
        module.setVersion(this.getVersion());
        module.setName(this.getName());
        return module;
    }
}
