/*
 * Module entry for upgrade with no fields of its own; clone copies only the inherited version and
 * name.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.upgrade;

import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

public class UpgradeModule extends BaseModuleBeen {
    @Override
    public UpgradeModule clone() {
        UpgradeModule beanNew = new UpgradeModule();
        beanNew.setVersion(getVersion());
        beanNew.setName(getName());
        return beanNew;
    }
}
