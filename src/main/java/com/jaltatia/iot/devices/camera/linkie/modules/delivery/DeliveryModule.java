/*
 * Delivery module description whose clone carries the version and name from BaseModuleBeen into a
 * new instance.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.delivery;

import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

public class DeliveryModule extends BaseModuleBeen {
    @Override
    public DeliveryModule clone() {
        DeliveryModule module = new DeliveryModule();
        module.setVersion(this.getVersion());
        module.setName(this.getName());
        return module;
    }
}
