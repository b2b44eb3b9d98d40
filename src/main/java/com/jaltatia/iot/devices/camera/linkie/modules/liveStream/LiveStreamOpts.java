/*
 * Live stream options with no fields; clone just returns a new empty instance.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.liveStream;

public class LiveStreamOpts {
    @Override
    public LiveStreamOpts clone() {
        return new LiveStreamOpts();
    }
}
