/*
 * Holds no fields, so its copy is just a new empty instance.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.cloud;

public class CloudOpts {
    public CloudOpts() {
    }

    @Override
    public CloudOpts clone() {
        return new CloudOpts();
    }
}
