/*
 * Module entry for video control with no fields of its own; clone carries over only the inherited
 * version and name.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.videoControl;

import com.jaltatia.iot.devices.camera.linkie.BaseModuleBeen;

public class VideoControlModule extends BaseModuleBeen {
    @Override
    public VideoControlModule clone() {
        VideoControlModule beanNew = new VideoControlModule();
        beanNew.setVersion(getVersion());
        beanNew.setName(getName());
        return beanNew;
    }
}
