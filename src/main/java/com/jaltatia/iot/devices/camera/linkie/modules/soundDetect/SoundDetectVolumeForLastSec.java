/*
 * Option bean that adds only a clone returning this type; all its data lives in BaseOptsBeen.
 */
package com.jaltatia.iot.devices.camera.linkie.modules.soundDetect;

import com.jaltatia.iot.devices.camera.linkie.BaseOptsBeen;

/**
 * The "volume_for_last_sec" option of the sound detection module.
 */
public class SoundDetectVolumeForLastSec extends BaseOptsBeen {
    @Override
    public SoundDetectVolumeForLastSec clone() {
        // Creating the subclass here keeps the runtime type, and copyTo fills the fields and
        // copies the opts list.
        SoundDetectVolumeForLastSec clone = new SoundDetectVolumeForLastSec();
        copyTo(clone);
        return clone;
    }
}
